/*
 * Mirrors an IndicatorSeekBar on the AnswerFragment. While the thumb moves, the rating label shows
 * the current progress, and on release the final progress is shown again and the continue button
 * is enabled. Touch start needs no handling.
 */
package app.ui.screens;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import static app.util.Logger.LogLevel.I;

public class IndicatorSeekBarListener implements OnSeekChangeListener {

    public final AnswerFragment fragment;

    public IndicatorSeekBarListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        fragment.logger.log(I, "onSeeking() progress: " + seekParams.progress);
        // Runs on every change during a drag, so the label follows the thumb live.
        fragment.ratingValue.setText(String.valueOf(seekParams.progress));
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        fragment.logger.log(I, "onStopTrackingTouch() seekBar: " + seekBar.getProgress());
        // This rewrites the label from the bar itself, so it ends on the value where the thumb was
        // released.
        fragment.ratingValue.setText(String.valueOf(seekBar.getProgress()));
        // Continue becomes usable only once a drag ends. Changes reported only through onSeeking
        // leave it as it was.
        fragment.continueButton.setEnabled(true);
    }
}
