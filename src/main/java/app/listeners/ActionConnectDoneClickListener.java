/*
 * Closes the social connect screen when its done button is tapped, and reports success to the
 * activity that started it.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionConnectSocialActivity;

/**
 * Action Connect Done ClickListener
 *
 */

public class ActionConnectDoneClickListener extends ThrottledClickListener {

    public final ActionConnectSocialActivity activity;

    public ActionConnectDoneClickListener(ActionConnectSocialActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "doneButton.onSingleClick()");
        // The result is set before finish so that the caller receives RESULT_OK in its activity
        // result callback.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
