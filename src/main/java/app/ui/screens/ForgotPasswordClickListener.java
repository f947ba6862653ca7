/*
 * Hides the soft keyboard of the given ForgotPasswordFragment each time onSingleClick runs,
 * logging the click at warning level first.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class ForgotPasswordClickListener extends ThrottledClickListener
{
    public final ForgotPasswordFragment activity;

    public ForgotPasswordClickListener(ForgotPasswordFragment activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v)
    {
        activity.logger.log(Logger.LogLevel.W, "forgotPasswordLayout.onSingleClick()");
        activity.hideSoftKeyboard();
    }
}
