/*
 * Confirms skipping in the ranking question's skip dialog: it logs the press, dismisses the
 * dialog, and then reports onSkip to the fragment's listener when one is set.
 */
package app.ui.screens;

import android.view.View;

import app.util.Logger;
import app.util.ThrottledClickListener;

/** Positive button click listener of the skip dialog */
public class PositiveButtonClickListener extends ThrottledClickListener
{
    public final RankingQuestionFragment owner;

    public PositiveButtonClickListener(RankingQuestionFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(final View v)
    {
        owner.logger.log(Logger.LogLevel.I, "buttonPositive.onSingleClick()");
        owner.skipDialog.dismiss();

        if (owner.listener != null)
            owner.listener.onSkip();
    }
}
