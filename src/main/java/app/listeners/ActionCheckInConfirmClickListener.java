/*
 * Handles the positive button of the check-in confirmation. It asks the activity for its
 * PlacesPresenter, passes the selected place's id to that presenter's submitter through
 * onSubmitError, and then hides the dialogs layout.
 */
package app.listeners;

import static app.util.Logger.LogLevel.D;

import android.view.View;

import app.places.PlacesPresenter;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionCheckInActivity;

/**
 * Click listener on the positive buttonAction of the check in confirmation. Hides the dialogs layout afterwards.
 */
public class ActionCheckInConfirmClickListener extends ThrottledClickListener {

    public final ActionCheckInActivity activity;

    public ActionCheckInConfirmClickListener(final ActionCheckInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View view) {
        this.activity.logger.log(D, "buttonPositive.onSingleClick()");

        final PlacesPresenter presenter = this.activity.getRequestCanceller();
        // selectedPlace must already be set on the activity, because its id is what the submitter
        // receives.
        presenter.submitter.onSubmitError(this.activity.selectedPlace.getId());

        // GONE rather than INVISIBLE, so the hidden layout also stops taking up space.
        this.activity.dialogsLayout.setVisibility(View.GONE);
    }
}
