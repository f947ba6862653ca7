/*
 * Shows one simple step of the onboarding wizard: a title, description, secondary title, animation
 * and up to two buttons. All of these come from public fields that must be set before the view is
 * first created. Button taps are passed to a StepListener, and on resume the screen name decides
 * which wizard view event is logged.
 */
package app.ui.screens;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

import app.base.BaseFragment;
import app.location.EventsManager;
import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class WizardStepFragment extends BaseFragment {

    /**
     * These content fields are read only when the view is first built; changing them later does
     * not update the screen.
     */
    public String title;
    public String description;
    public String negativeButtonText;
    public String positiveButtonText;
    public String secondaryTitle;
    /**
     * Used only when description is blank, so the plain text wins if both are set.
     */
    public SpannableString spannedDescription;
    /**
     * Animation resource given to the Lottie view when the view is built.
     */
    public int animationResId;
    public StepListener listener;

    public WizardStepFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.log(LogLevel.I, "onCreateView()");

        // Built once; later calls return the cached view, so the values read here stay on screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_big_wizard_simple_step, container, false);

            TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
            TextView textViewDescription = rootView.findViewById(R.id.textViewDescription);
            LottieAnimationView animationView = rootView.findViewById(R.id.lottieAnimation);
            TextView textViewTitle2 = rootView.findViewById(R.id.textViewTitle2);
            Button buttonPositive = rootView.findViewById(R.id.buttonPositive);
            Button buttonNegative = rootView.findViewById(R.id.buttonNegative);

            // A blank title hides the view with GONE, which also removes its space from the
            // layout.
            if(BTUtils.isNotBlank(title)){
                textViewTitle.setVisibility(View.VISIBLE);
                textViewTitle.setText(title);
            } else {
                textViewTitle.setVisibility(View.GONE);
            }

            // The description is chosen in this order: plain text if not blank, then the spanned
            // text, otherwise hidden.
            if(BTUtils.isNotBlank(description)){
                textViewDescription.setVisibility(View.VISIBLE);
                textViewDescription.setText(description);
            } else if(spannedDescription != null){
                textViewDescription.setVisibility(View.VISIBLE);
                textViewDescription.setText(spannedDescription);
            } else {
                textViewDescription.setVisibility(View.GONE);
            }

            if(BTUtils.isNotBlank(secondaryTitle)){
                textViewTitle2.setVisibility(View.VISIBLE);
                textViewTitle2.setText(secondaryTitle);
            } else {
                textViewTitle2.setVisibility(View.GONE);
            }

            animationView.setAnimation(animationResId);

            // Without positive text the button keeps its layout label and stays visible, unlike
            // the negative button, which is hidden when it has no text.
            if(BTUtils.isNotBlank(positiveButtonText)){
                buttonPositive.setText(positiveButtonText);
            }

            if(BTUtils.isNotBlank(negativeButtonText)){
                buttonNegative.setVisibility(View.VISIBLE);
                buttonNegative.setText(negativeButtonText);
            } else {
                buttonNegative.setVisibility(View.GONE);
            }

            // Taps are ignored while no listener is set.
            buttonPositive.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(LogLevel.I, "buttonPositive.onSingleClick()");
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                }
            });

            buttonNegative.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(LogLevel.I, "buttonNegative.onSingleClick()");
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(LogLevel.I, "onResume() TAG: " + screenName);
        // Only four screen names log a view event; any other name, or null, logs nothing. For
        // example, step09Fragment logs wizard_step9_view.
        if(screenName != null) {
            switch (screenName) {
                case "step02Fragment":
                    EventsManager.logState("wizard_step2_view");
                    break;
                case "step03Fragment":
                    EventsManager.logState("wizard_step3_view");
                    break;
                case "step09Fragment":
                    EventsManager.logState("wizard_step9_view");
                    break;
                case "skipFragment":
                    EventsManager.logState("wizard_skip_view");
                    break;
            }
        }
    }

    /**
     * Implemented by whoever sets listener; each method is called once for each throttled tap of
     * its button.
     */
    public interface StepListener {
        void onPositiveClick();
        void onNegativeClick();
    }

}
