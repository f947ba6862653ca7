/*
 * When the answer fragment's dialog is cancelled, clears the answer input so no earlier value
 * stays shown.
 */
package app.ui.screens;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnCancelListener {
    public final AnswerFragment owner;

    public CancelListener(AnswerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.answerInput.setText("");
    }
}
