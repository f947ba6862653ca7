/*
 * Handles a throttled tap on a negative button by logging the tap and dismissing the answer
 * fragment's skip dialog; nothing else on the fragment changes.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

public class ConfirmNegativeClickListener extends ThrottledClickListener {
    public final AnswerFragment fragment;

    public ConfirmNegativeClickListener(final AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleClick(View view) {
        fragment.logger.log(Logger.LogLevel.I, "buttonNegative.onSingleClick()");
        fragment.skipDialog.dismiss();
    }
}
