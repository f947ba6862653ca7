/*
 * Turns a tap on a profile row into one of several outcomes: closing the row being edited, opening
 * country selection, starting the phone-number flow, showing a date picker or gender list, or
 * swapping the row into inline editing. Before any new row opens, the previously open row is reset
 * through resetRow2. Values from the keyboard's Done action, a focus change, the date picker or
 * the gender list all reach ProfileActivity.checkAndUpdate2 with the same row, EditText and value
 * TextView.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import app.adapters.ConfigurableDialog;
import app.adapters.DialogConfig;
import app.util.Logger;
import app.util.ThrottledClickListener;
import common.helpers.StringBuilders;

import com.cyrenix.consumer.CountrySelectionActivity;
import com.cyrenix.consumer.ProfileActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Handles taps on profile rows, keyed by each row's tag. At most one row is in inline edit mode at
 * a time, and that row is tracked in activity.lastRow.
 */
public class ProfileRowClickListener extends ThrottledClickListener {

    /**
     * The listener keeps no state of its own; it reads and writes the activity's lastRow, calendar
     * and dateSetListener fields.
     */
    public final ProfileActivity activity;

    public ProfileRowClickListener(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(final View clickedView) {
        // The row tag is logged before any branching, so every tap is logged, including taps that
        // only close a row.
        ProfileActivity.getLoggerAlt(activity).log(Logger.LogLevel.I, StringBuilders.startMessage("onSingleClick() ").append(clickedView.getTag()).toString());
        // A second tap on the row that is already open closes it: the row is reset, lastRow
        // cleared and the keyboard hidden, and no editor opens.
        if (clickedView == activity.lastRow) {
            activity.resetRow2(activity.lastRow);
            activity.lastRow = null;
            activity.hideKeyboard();
            return;
        }
        // Tapping a different row while one is open resets the open row first, which keeps at most
        // one row in edit mode.
        if (activity.lastRow != null) {
            activity.resetRow2(activity.lastRow);
        }

        // Rows matched in the switch never enter inline editing; the flag sends them to the early
        // return below, which also clears lastRow. Tags not listed, such as first_name or
        // birthday, go on to the editing code.
        boolean isDisabledRowClick = false;
        switch (clickedView.getTag().toString()) {
            // These rows are read-only, so a tap on them only closes any open row.
            case "big_id":
            case "referral_id":
            case "non_editable":
            case "email":
            case "position":
                isDisabledRowClick = true;
                break;
            case "country":
                // The picker is launched with EXTRA_SHOW_COUNTRY_CODES set to false, and its
                // result returns to the activity's onActivityResult under request code 901.
                activity.logger.log(Logger.LogLevel.I, "launchCountrySelectionActivity()");
                final Intent intent = new Intent(activity, CountrySelectionActivity.class);
                intent.putExtra("EXTRA_SHOW_COUNTRY_CODES", false);
                activity.startActivityForResult(intent, 901);
                isDisabledRowClick = true;
                break;
            case "phone_number":
                // When closeAfterRequestCode is anything other than -1, the change has to be
                // confirmed in a dialog whose positive button is handled by ProfileClickListener;
                // at -1 the confirm-phone screen opens at once.
                if (activity.closeAfterRequestCode != -1) {
                    activity.logger.log(Logger.LogLevel.I, "showConfirmChangePhoneNumber()");
                    final DialogConfig dialogBuilder = new DialogConfig();
                    dialogBuilder.imageResId = R.drawable.ic_update_number;
                    dialogBuilder.titleResId = R.string.coinsph_setup_confirm_dialog_title;
                    dialogBuilder.messageResId = R.string.coinsph_setup_confirm_dialog_message;
                    dialogBuilder.cancelable = true;
                    dialogBuilder.positiveText = activity.getString(R.string.button_continue);
                    dialogBuilder.positiveListener = new ProfileClickListener(activity);
                    activity.showPrompt(new ConfigurableDialog(dialogBuilder));
                } else {
                    ProfileActivity.launchConfirmPhoneActivity2(activity);
                }
                isDisabledRowClick = true;
                break;
        }
        if (isDisabledRowClick) {
            activity.hideKeyboard();
            activity.lastRow = null;
            return;
        }
        // From here the tapped row becomes the tracked open row; both views are looked up inside
        // it, and if either id is missing findViewById returns null and the code below throws.
        activity.lastRow = clickedView;
        final TextView viewRowValue = (TextView) activity.lastRow.findViewById(R.id.textViewRowValue);
        final EditText editTextRow = (EditText) activity.lastRow.findViewById(R.id.editTextRow);
        // A visible value TextView means the row is in display mode, so it is swapped for the
        // EditText; otherwise the tap resets the row.
        if (viewRowValue.getVisibility() == View.VISIBLE) {
            viewRowValue.setVisibility(View.GONE);
            editTextRow.setVisibility(View.VISIBLE);
            // Pressing Done saves the value and resets the row; returning false leaves the action
            // unconsumed, so the IME's default handling still runs.
            editTextRow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        ProfileActivity.checkAndUpdate2(activity, clickedView, editTextRow, viewRowValue);
                        activity.resetRow2(clickedView);
                    }
                    return false;
                }
            });
            // The value is saved on every focus change, gained or lost, so leaving the field by
            // tapping elsewhere also commits the text.
            editTextRow.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(final View focusedView, boolean hasFocus) {
                    ProfileActivity.getLoggerSecond(activity).log(Logger.LogLevel.D, "onFocusChange() hasFocus: " + hasFocus + " tag: " + ((View) focusedView.getParent()).getTag());
                    ProfileActivity.checkAndUpdate2(activity, clickedView, editTextRow, viewRowValue);
                }
            });
            // Name, address, city and zip rows get the BTUtils emoji filter plus a length cap read
            // from integer resources through getConfigFlag; rows with any other tag keep their
            // existing filters.
            if (clickedView.getTag().equals("first_name") || clickedView.getTag().equals("last_name")) {
                editTextRow.setFilters(new InputFilter[]{BTUtils.createEmojiFilter(), new InputFilter.LengthFilter(activity.getConfigFlag(R.integer.name_max_length))});
            } else if (clickedView.getTag().equals("address")) {
                editTextRow.setFilters(new InputFilter[]{BTUtils.createEmojiFilter(), new InputFilter.LengthFilter(activity.getConfigFlag(R.integer.address_max_length))});
            } else if (clickedView.getTag().equals("country") || clickedView.getTag().equals("city")) {
                editTextRow.setFilters(new InputFilter[]{BTUtils.createEmojiFilter(), new InputFilter.LengthFilter(activity.getConfigFlag(R.integer.city_country_max_length))});
            } else if (clickedView.getTag().equals("zip_code")) {
                editTextRow.setFilters(new InputFilter[]{BTUtils.createEmojiFilter(), new InputFilter.LengthFilter(activity.getConfigFlag(R.integer.zip_code_max_length))});
            }
            // Birthday and gender are picked from dialogs rather than typed, so lastRow is
            // cleared, the EditText hidden and the keyboard closed; the EditText then only carries
            // the picked text into checkAndUpdate2.
            if (clickedView.getTag().equals("birthday")) {
                activity.lastRow = null;
                editTextRow.setVisibility(View.GONE);
                activity.hideKeyboard();
                // On a pick, the date goes into activity.calendar, the row is reset, and the date
                // is written to the EditText using the US-locale pattern "MMM dd, yyyy"
                // (three-letter English month, two-digit day) before it is saved.
                activity.dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        activity.calendar.set(Calendar.YEAR, year);
                        activity.calendar.set(Calendar.MONTH, monthOfYear);
                        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        activity.resetRow2(clickedView);
                        editTextRow.setText(new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(activity.calendar.getTime()));
                        ProfileActivity.checkAndUpdate2(activity, clickedView, editTextRow, viewRowValue);
                    }
                };
                // Latest selectable birthday is 18 years ago
                activity.calendar = Calendar.getInstance();
                // If the current year is Y, the calendar moves to Y-18 on the same month and day;
                // that instant becomes both the picker's starting date and its maximum date
                // through setMaxDate.
                activity.calendar.set(Calendar.YEAR, activity.calendar.get(Calendar.YEAR) - 18);
                activity.calendar.set(Calendar.MONTH, activity.calendar.get(Calendar.MONTH));
                activity.calendar.set(Calendar.DAY_OF_MONTH, activity.calendar.get(Calendar.DAY_OF_MONTH));

                final DatePickerDialog datePickerDialog = new DatePickerDialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog,
                    activity.dateSetListener, activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(activity.calendar.getTimeInMillis());
                // Cancelling calls ProfileActivity.resetRowOf for the row, and checkAndUpdate2 is
                // not called.
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ProfileActivity.resetRowOf(activity, clickedView);
                    }
                });
                datePickerDialog.show();
            } else if (clickedView.getTag().equals("gender")) {
                activity.lastRow = null;
                editTextRow.setVisibility(View.GONE);
                activity.hideKeyboard();
                final AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setTitle(R.string.gender_title);
                // The items come from activity.genderOptions and which is the tapped item's index
                // into that same array, so the chosen label is logged and written to the EditText
                // before checkAndUpdate2 runs.
                b.setItems(activity.genderOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        ProfileActivity.getLoggerThird(activity).log(Logger.LogLevel.D, StringBuilders.startMessage("genderOptions.onClick() selected: ").append(activity.genderOptions[which]).toString());
                        activity.resetRow2(clickedView);
                        editTextRow.setText(activity.genderOptions[which]);
                        ProfileActivity.checkAndUpdate2(activity, clickedView, editTextRow, viewRowValue);
                    }
                });
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ProfileActivity.resetRowOf(activity, clickedView);
                    }
                });
                b.show();
            } else {
                // For plain text rows, ProfileActivity.simulateClick on the EditText is posted on
                // the row view with a 100 ms delay rather than run during this click.
                clickedView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProfileActivity.simulateClick(activity, editTextRow);
                    }
                }, 100L);
            }
        } else {
            // The row is not showing its value, so this tap resets it and hides the keyboard
            // instead of opening an editor.
            activity.resetRow2(clickedView);
            activity.hideKeyboard();
        }
    }
}
