/*
 * Handles drags on one matrix answer's seek bar in the answers adapter. While the thumb moves,
 * onSeeking maps the progress to an answer option and only updates the row's value label. When the
 * touch ends, the same lookup also stores the choice in the adapter's selectedMatrixValues slot
 * for this row and asks the adapter to refresh its next button. Holder, answer and row index are
 * fixed at construction, so one listener serves one bound row.
 */
package app.adapters;

import com.cyrenix.network.models.QuestionAnswer;
import com.cyrenix.network.models.QuestionAnswerOption;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import app.util.Logger;

/**
 * SeekBar click/change listener for AnswerViewHolder matrix
 */
public class AnswerSeekBarListener implements OnSeekChangeListener {

    public final AnswersAdapter.AnswerViewHolder holder;
    public final QuestionAnswer answer;
    public final int position;

    public AnswerSeekBarListener(AnswersAdapter.AnswerViewHolder holder, QuestionAnswer answer,
                          int position) {
        this.holder = holder;
        this.answer = answer;
        this.position = position;
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        AnswersAdapter.LOG.log(Logger.LogLevel.I, "onSeeking() progress: " + seekParams.progress);

        // The raw progress is passed as the option index, so the seek bar's range has to line up
        // with the answer's options.
        QuestionAnswerOption option = answer.getAnswerOption(seekParams.progress);
        holder.valueLabel.setText(option.getValue());
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
        AnswersAdapter.LOG.log(Logger.LogLevel.I, "onStopTrackingTouch() seekBar: " + indicatorSeekBar.getProgress());

        // Update global answer array/enable next button if needed
        QuestionAnswerOption option = answer.getAnswerOption(indicatorSeekBar.getProgress());
        holder.valueLabel.setText(option.getValue());
        // Stored as option key, a colon, then the answer's data point value; key 3 with data point
        // 17 gives "3:17".
        holder.adapter.selectedMatrixValues[position] = option.getKey() + ":" +
                answer.getDataPointValue();

        AnswersAdapter.LOG.log(Logger.LogLevel.D, "Answer option selected: " + holder.adapter.selectedMatrixValues[position]);
        holder.adapter.updateNextButton();
    }
}
