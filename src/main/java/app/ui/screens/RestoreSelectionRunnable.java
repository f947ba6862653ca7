/*
 * Restores earlier answers into the AnswerFragment adapter's checked state. For non-matrix
 * questions each answered value checks the first unchecked answer with the same data point value;
 * a value matching none checks the first open answer with an empty data point value and is put
 * into the fragment's otherEdit. The next button is refreshed afterwards.
 */
package app.ui.screens;

import com.cyrenix.network.models.QuestionAnswer;

import app.adapters.AnswersAdapter;
import app.util.Logger;

public class RestoreSelectionRunnable implements Runnable
{
	public final AnswerFragment fragment;

	public RestoreSelectionRunnable(AnswerFragment answerFragment) {
        this.fragment = answerFragment;
	}
	
	@Override
	public void run()
	{
        fragment.logger.log(Logger.LogLevel.I, "recyclerViewAnswers.post run()");
        AnswersAdapter adapter = fragment.answerAdapter;
        AnswersAdapter.logger.log(Logger.LogLevel.I, "loadAnswers()");
        // Without saved values nothing runs, not even the next-button update.
        if (adapter.answeredValues != null) {
            // Matrix answers are not restored here; only the next button is updated.
            if (!adapter.answerType.equals("matrix")) {
                // Position of the first empty open answer, used for values that match no predefined answer.
                int openAnswerPosition = -1;
                for (String value : adapter.answeredValues) {
                    boolean found = false;
                    for (int position = 0; position < adapter.answers.size(); position++) {
                        QuestionAnswer answer = adapter.answers.get(position);
                        if (answer.isOpen() && answer.getDataPointValue().length() == 0 && openAnswerPosition == -1) {
                            openAnswerPosition = position;
                        }
                        // Skipping checked positions lets duplicates check separate answers:
                        // values "A", "A" against answers [A, A] check positions 0 and 1.
                        if (value.equals(answer.getDataPointValue()) && !adapter.checkedAnswers.get(position)) {
                            adapter.checkedAnswers.put(position, true);
                            found = true;
                            break;
                        }
                    }
                    // An unmatched value scans every answer, so the open position is known by now
                    // if one exists; several unmatched values each overwrite otherEdit, leaving
                    // the last.
                    if (!found && openAnswerPosition >= 0) {
                        adapter.checkedAnswers.put(openAnswerPosition, true);
                        AnswersAdapter.AnswersListener listener = adapter.answersListener;
                        if (listener != null) {
                            // The listener is cast to AnswerFragment without a check.
                            AnswerFragment answerFragment = (AnswerFragment) listener;
                            answerFragment.logger.log(Logger.LogLevel.I, "onOpenAnswerValueFound() value: " + value);
                            answerFragment.otherEdit.setText(value);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
            adapter.updateNextButton();
        }
	}
}
