/*
 * Connects a spinner on the answer screen to its answer adapter: each selected position toggles
 * that answer's checked state, and an empty selection is only logged.
 */
package app.ui.screens;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final AnswerFragment owner;

    public SpinnerItemSelectedListener(AnswerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.logger.info("onItemSelected() position: " + position);

        // The position goes straight to the adapter, so it must index the same list the adapter
        // holds.
        owner.answerAdapter.toggleAnswerChecked(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        owner.logger.info("onNothingSelected()");
    }

}
