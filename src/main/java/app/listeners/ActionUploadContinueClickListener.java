/*
 * Starts a file upload from the upload screen. The click only acts when a file URI, a MIME type
 * and an action with an option UUID are all present; otherwise it does nothing. It locks the
 * navigation controls, hides the file preview and plays a one-shot Lottie loading animation with
 * an UploadAnimatorListener attached. It then submits the file through the presenter's repository.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;

import app.presenter.actions.UploadPresenter;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.ActionUploadFileActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Action;
import com.cyrenix.utils.BTUtils;

public class ActionUploadContinueClickListener extends ThrottledClickListener {

    private final ActionUploadFileActivity activity;

    public ActionUploadContinueClickListener(ActionUploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "buttonContinue.onSingleClick()");
        activity.logger.log(Logger.LogLevel.I, "uploadFile()");
        // The URI and MIME type describe the file, and the option UUID checked below names the
        // action it is submitted for; all three must be present.
        if (activity.selectedFileUri != null && BTUtils.isNotEmpty(activity.mimeType)) {
            Action action = activity.action;
            if (action != null && BTUtils.isNotEmpty(action.getOptionUuid())) {
                // Continue, back and menu are disabled together, which keeps the user from
                // resubmitting or leaving while the upload runs.
                activity.continueButton.setEnabled(false);
                activity.findViewById(R.id.imageViewBack).setEnabled(false);
                activity.findViewById(R.id.menuDots).setEnabled(false);
                activity.findViewById(R.id.fileLayout).setVisibility(View.GONE);
                activity.logger.log(Logger.LogLevel.I, "initAnimation()");
                activity.loadingAnimation.setVisibility(View.VISIBLE);
                activity.loadingAnimation.setAnimation(R.raw.anim_attach_file_1);
                // A repeat count of 0 makes the animation play once instead of looping.
                activity.loadingAnimation.setRepeatCount(0);
                LottieAnimationView animationView = activity.loadingAnimation;
                // register the listener on the animation's underlying animator
                animationView.addAnimatorListener(new UploadAnimatorListener(activity));
                activity.loadingAnimation.playAnimation();
                // The presenter returned by getRequestCanceller holds the repository that performs
                // the submission.
                UploadPresenter presenter = activity.getRequestCanceller();
                Uri uri = activity.selectedFileUri;
                String mimeType = activity.mimeType;
                String optionUuid = activity.action.getOptionUuid();
                presenter.repository.submitAction(uri, mimeType, optionUuid);
            }
        }
    }
}
