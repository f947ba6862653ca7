/*
 * Shows one data point passed in intent extras (value, time, source method, opt-in and editable
 * flags) and lets the user edit its description, switch its opt-in state or delete it. Clicks and
 * text changes are handled by listener objects built with this activity. Replies come back through
 * the ContentView callbacks, which swap the edit icon, show toasts, adjust user properties and set
 * RESULT_OK. isEditing is the shared edit-mode flag: it starts false, and showLoading and
 * changeElements apply it to the icon, save button and description field. getRequestCanceller
 * lazily creates the single ContentPresenter and reuses it.
 */
package com.cyrenix.consumer;

import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.cyrenix.utils.BTUtils;

import common.helpers.StringBuilders;
import app.base.BaseActivity;
import app.base.GenericDialog;
import app.location.EventsManager;
import app.listeners.InsightsEditCloseClickListener;
import app.listeners.InsightsEditDismissListener;
import app.listeners.InsightsEditItemClickListener;
import app.listeners.InsightsEditItemSaveListener;
import app.listeners.InsightsEditPositiveListener;
import app.listeners.InsightsEditTextWatcher;
import app.listeners.InsightsEditorActionListener;
import app.listeners.InsightsOptInChangeListener;
import app.listeners.InsightsToggleClickListener;
import app.content.ContentPresenter;
import app.content.ContentView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class InsightsEditItemActivity extends BaseActivity implements ContentView {

    public boolean isEditing;
    public EditText dataDescription;
    public Button saveButton;
    public ContentPresenter optInHelper;
    public long dataPointUserId;
    public String time, method, value;
    public boolean optedIn, editable;
    public TextView optedMessage;
    public ImageView editImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_item);
        final Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults: id 0, null strings and both flags false.
        if (bundle != null) {
            dataPointUserId = bundle.getLong("EXTRA_DATA_POINT_USER_ID");
            time = bundle.getString("EXTRA_TIME");
            method = bundle.getString("EXTRA_METHOD");
            value = bundle.getString("EXTRA_VALUE");
            optedIn = bundle.getBoolean("EXTRA_OPTED");
            editable = bundle.getBoolean("EXTRA_EDITABLE");
        }
        initialize();
    }

    private void initialize() {
        logger.log(I,"initialize()");
        isEditing = false;
        findViewById(R.id.imageViewBack).setOnClickListener(new InsightsEditCloseClickListener(this));
        saveButton = findViewById(R.id.save_button);
        // The save button starts disabled and hidden. changeElements only changes its visibility,
        // not its enabled state.
        saveButton.setEnabled(false);
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(new InsightsEditItemSaveListener(this));

        TextView dataHeader = findViewById(R.id.dataHeader);
        dataHeader.setText(value);
        TextView timeHeader = findViewById(R.id.timeHeader);

        String outputDateStr = "";
        String inputDateStr = time;
        // The input time is read as UTC in "yyyy-MM-dd HH:mm:ss" and printed in the device zone as
        // "dd-MMM-yy HH:mm". The zone's short name follows, picking the daylight or standard name
        // for that instant; for example, 14:30:00 UTC appears as 16:30 in a zone two hours ahead.
        SimpleDateFormat inputDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        inputDateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputDateFormatter = new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.US);
        outputDateFormatter.setTimeZone(TimeZone.getDefault());
        try {
            Date date = inputDateFormatter.parse(inputDateStr);
            if(date != null){
                outputDateStr = outputDateFormatter.format(date) + " " + TimeZone.getDefault().getDisplayName(TimeZone.getDefault().inDaylightTime(date), TimeZone.SHORT);
            } else{
                outputDateStr = DateFormat.format("dd-MMM-yy HH:mm", inputDateFormatter.parse(inputDateStr)).toString() + " " +TimeZone.getTimeZone("UTC").getDisplayName(true, TimeZone.SHORT);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            final Bundle errorData = new Bundle();
            errorData.putString("class", "InsightsEditItemActivity");
            errorData.putString("method", "timeFormat");
            errorData.putString("error_message", e.getMessage());
            errorData.putString("date_string", inputDateStr);
            errorData.putString("date_format", "dd-MMM-yy HH:mm");
            EventsManager.logException(errorData, e, null);
        }
        timeHeader.setText(outputDateStr);

        TextView sourceHeader = findViewById(R.id.sourceHeader);
        sourceHeader.setText(method);

        dataDescription = findViewById(R.id.dataDescription);
        dataDescription.setEnabled(isEditing);
        dataDescription.setText(value);
        dataDescription.addTextChangedListener(new InsightsEditTextWatcher(this));
        dataDescription.setOnEditorActionListener(new InsightsEditorActionListener(this));
        dataDescription.setFilters(new InputFilter[]{ BTUtils.createEmojiFilter() });


        editImage = findViewById(R.id.imageViewEdit);
        editImage.setBackgroundResource(R.drawable.ic_edit);
        // A non-editable item gets a half-transparent edit icon and no click listener, so tapping
        // it does nothing.
        if(!editable){
            editImage.setAlpha((float)0.5);
        } else {
            editImage.setOnClickListener(new InsightsToggleClickListener(this));
        }

        optedMessage = findViewById(R.id.opted_message);

        SwitchCompat optInSwitch = findViewById(R.id.switchOptedIn);
        // The switch label, the message text and its color all follow the initial opt-in value;
        // the change listener receives the switch itself.
        optInSwitch.setChecked(optedIn);
        optInSwitch.setText(optedIn ? R.string.opted_in : R.string.opted_out);
        optedMessage.setText(optedIn ? R.string.opted_in_on : R.string.opted_in_off);
        optedMessage.setTextColor(getConfigInt(optedIn ? R.color.font_secondary_color : R.color.font_color));
        optInSwitch.setOnCheckedChangeListener(new InsightsOptInChangeListener(this, optInSwitch));

        findViewById(R.id.deleteText).setOnClickListener(new InsightsEditItemClickListener(this));
    }

    @Override
    public ContentPresenter getRequestCanceller() {
        if (optInHelper == null) {
            optInHelper = new ContentPresenter(this);
        }
        return optInHelper;
    }

    /**
     * Applies the current isEditing to the icon (the check mark while editing, the edit icon
     * otherwise), then to the save button and the field. It also marks the result RESULT_OK for
     * the caller.
     */
    @Override
    public void showLoading() {
        logger.log(I, "onUpdateMyData()");
        if(isEditing){
            editImage.setBackgroundResource(R.drawable.ic_checked);
        } else {
            editImage.setBackgroundResource(R.drawable.ic_edit);
        }
        changeElements(isEditing);
        setResult(RESULT_OK);
    }

    /**
     * All three error callbacks share one shape: close the progress dialog, then pass the code to
     * handleErrorCode with their own message string, here the update-data one.
     */
    @Override
    public void showDescription(String errorCode) {
        logger.log(E, StringBuilders.concatString("onUpdateMyDataError() errorCode: ", errorCode));
        hideProgressDialog();
        handleErrorCode(errorCode, R.string.error_update_data);
    }

    /**
     * Counts the deletion in the "data_delete" user property, confirms with a toast and closes
     * with RESULT_OK through finishWithoutCancelRequests.
     */
    @Override
    public void hideLoading() {
        logger.log(I, "onDeleteMyData()");
        EventsManager.increaseUserProperty("data_delete", 1);
        showToast(getString(R.string.success_delete), Toast.LENGTH_SHORT);
        setResult(RESULT_OK);
        finishWithoutCancelRequests();
    }

    /**
     * Same handling as the other error callbacks, with the delete-data message.
     */
    @Override
    public void showTitle(String errorCode) {
        logger.log(E, StringBuilders.concatString("onDeleteMyDataError() errorCode: ", errorCode));
        hideProgressDialog();
        handleErrorCode(errorCode, R.string.error_delete_data);
    }

    /**
     * The "data_optout" property moves by -1 when the flag is true and by +1 when it is false, so
     * switching on and then off nets zero. Unlike deletion, it sets RESULT_OK but keeps the screen
     * open.
     */
    @Override
    public void setEnabled2(boolean isVisible) {
        logger.log(I, StringBuilders.concatBoolean("onUpdateMyDataOpt() status: ", isVisible));
        EventsManager.increaseUserProperty("data_optout", isVisible ? -1 : 1);
        showToast(getString(R.string.success_update), Toast.LENGTH_SHORT);
        setResult(RESULT_OK);
    }

    /**
     * Same handling as the other error callbacks, with the update-setting message.
     */
    @Override
    public void showWarning(String errorCode) {
        logger.log(E, StringBuilders.concatString("onUpdateMyDataOptError() errorCode: ", errorCode));
        hideProgressDialog();
        handleErrorCode(errorCode, R.string.error_update_setting);
    }

    /**
     * In edit mode the save button shows, the field is enabled and it uses the accent color.
     * Otherwise the button is gone and the field is disabled in the secondary font color.
     */
    public final void changeElements(boolean isEditable){
        logger.log(I, StringBuilders.concatBoolean("changeElements() isVisible: ", isEditable));
        saveButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        dataDescription.setEnabled(isEditable);
        dataDescription.setTextColor(getConfigInt(isEditable ? R.color.color_accent : R.color.font_secondary_color));
    }

    /**
     * Dims the screen through the alphaGreyBackground layout, since the dialog's own dimming is
     * switched off. The dialog cannot be cancelled except through its buttons, and both button
     * listeners receive the dialog and that layout.
     */
    public static void showDeleteDialog(InsightsEditItemActivity activity) {
        activity.logger.log(I, "showDeleteDialog()");
        final View alphaBackgroundLayout = activity.findViewById(R.id.alphaGreyBackground);
        alphaBackgroundLayout.setBackgroundColor(activity.getConfigInt(R.color.background_alpha));
        final GenericDialog genericDialog = new GenericDialog(activity);
        genericDialog.headerImageRes = R.drawable.ic_delete_data;
        genericDialog.setMessageRes(R.string.delete_data_message);
        genericDialog.setPositiveButtonRes(R.string.button_yes_continue);
        genericDialog.dimBackground = false;
        genericDialog.setCancelable(false);
        genericDialog.positiveListener = new InsightsEditPositiveListener(activity, genericDialog, alphaBackgroundLayout);
        genericDialog.setNegativeButtonRes(R.string.button_cancel);
        genericDialog.negativeListener = new InsightsEditDismissListener(activity, genericDialog, alphaBackgroundLayout);
        genericDialog.show(activity.getSupportFragmentManager(), "deleteDialog");
    }
}
