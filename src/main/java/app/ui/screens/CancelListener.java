package app.ui.screens;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {
    public final QuestionFragment owner;

    public CancelListener(QuestionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog empties the answer field, discarding earlier text.
        owner.answerInput.setText("");
    }
}
