/*
 * Confirms skipping a question: it dismisses the answer fragment's skip dialog, then tells the
 * callback, if one is set, to skip.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger.LogLevel;
import app.util.ThrottledClickListener;

public class PositiveClickListener extends ThrottledClickListener {

    private final AnswerFragment fragment;

    public PositiveClickListener(AnswerFragment inputFragment) {
        fragment = inputFragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(LogLevel.I, "buttonPositive.onSingleClick()");
        // The dialog is dismissed before the callback check, so it closes even when no callback is
        // set.
        fragment.skipDialog.dismiss();
        if (fragment.callback != null) {
            fragment.callback.onSkip();
        }
    }
}
