/*
 * Shows the DatePickerDialog passed in at construction each time the bound view gets a throttled
 * tap. The same dialog instance is reused across taps.
 */
package app.ui.screens;

import android.app.DatePickerDialog;
import android.view.View;

import app.util.ThrottledClickListener;

public class ShowDatePickerListener extends ThrottledClickListener {

    public final DatePickerDialog dialog;

    public ShowDatePickerListener(AnswerFragment owner,
                                  DatePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSingleClick(View view) {
        dialog.show();
    }
}
