/*
 * Takes the date picked in a dialog, stores it in the answer fragment's calendar and writes it
 * into the answer field, formatted with the question's input format.
 */
package app.ui.screens;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.cyrenix.utils.BTUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final AnswerFragment owner;

    public DateSetListener(AnswerFragment owner) { this.owner = owner; }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        owner.calendar.set(Calendar.YEAR, year);
        // DatePicker months are zero-based like Calendar.MONTH, so the value goes in unchanged.
        owner.calendar.set(Calendar.MONTH, monthOfYear);
        owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // A blank or missing input format falls back to yyyy-MM-dd, giving a four-digit year and
        // zero-padded month and day.
        String format = BTUtils.isNotBlank(owner.question.getInputFormat()) ? owner.question.getInputFormat() : "yyyy-MM-dd";
        // Locale.US keeps digits and month names fixed whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat( format , Locale.US);
        owner.answerInput.setText(sdf.format(owner.calendar.getTime()));
    }
}
