/*
 * Shows the user's profile as a vertical list of rows and lets each row be edited. initialize
 * builds one row per key of fieldTitleIds and tags the row with that key. updateRowViews2 later
 * fills the rows from ProfileData and inserts read-only rows. onResume clears profileData and asks
 * the presenter's sessionManager to refresh, unless skipNextRefresh is set, and the results come
 * back through the ProfileCallbacks methods. Edits go out through checkAndUpdate2 and
 * sessionManager.submitAction, while lastRow tracks the row in edit mode until the keyboard
 * closes.
 */
package com.cyrenix.consumer;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.NonEditableField;
import com.cyrenix.network.models.ProfileData;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.base.GenericDialog;
import app.listeners.DeleteConfirmPositiveListener;
import app.listeners.ProfileBackClickListener;
import app.listeners.ProfileClickListener2;
import app.listeners.ProfileContentClickListener;
import app.listeners.ProfileDismissListener;
import app.listeners.ProfileMenuClickListener;
import app.listeners.ProfileRowClickListener;
import app.listeners.ProfileScrollListener;
import app.profile.ProfileCallbacks;
import app.profile.ProfilePresenter;
import app.location.EventsManager;
import app.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Profile screen activity; the listener classes reach its public fields and static helpers.
 */
public class ProfileActivity extends BTActionActivity implements ProfileCallbacks {

    /**
     * Both dialogs are cancelled in hideDialogs when onDestroy runs, if they are still showing.
     */
    public GenericDialog deleteDialogFragment, confirmDialogFragment;

    /**
     * Cached profile. updateRowViews2 adopts a passed instance only while this is null, so callers
     * clear it before a refresh to let the next loaded profile replace it.
     */
    public ProfileData profileData;
    public Calendar calendar = Calendar.getInstance();

    public ScrollView scrollView;
    public CircleImageView avatarImage;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Insertion order fixes the order of the rows in fieldsLayout. Each key is also the row's view
     * tag and the field name passed to getField and submitAction, and each value is the string
     * resource for the row title.
     */
    public LinkedHashMap<String, Integer> fieldTitleIds = new LinkedHashMap<String, Integer>() {{
        put("big_id", R.string.big_id_title);
        put("first_name", R.string.first_name_title);
        put("last_name", R.string.last_name_title);
        put("email", R.string.email_title);
        put("phone_number", R.string.phone_number_title);
        put("gender", R.string.gender_title);
        put("birthday", R.string.birthdate_title);
        put("referral_id", R.string.invited_by_title);
        put("address", R.string.address_title);
        put("country", R.string.country_title);
        put("city", R.string.city_title);
        put("zip_code", R.string.zip_code_title);
    }};

    /**
     * Rebuilt from the profile's gender options on each update; it keeps its previous contents, or
     * stays null, when the profile has none.
     */
    public CharSequence[] genderOptions;

    /**
     * Created lazily by getRequestCanceller; read it through that method rather than directly.
     */
    public ProfilePresenter presenterWrapper;

    /**
     * A single listener shared by every row, including the read-only rows added later.
     */
    public View.OnClickListener rowClickListener;
    public LinearLayout fieldsLayout;
    /**
     * The row currently in edit mode, or null; onKeyboardChanged and onActionError put it back in
     * display mode.
     */
    public View lastRow;

    /**
     * One-shot flag that onResume consumes. It is set after a country pick so the refresh on
     * return does not replace the country that was just shown and submitted.
     */
    public boolean skipNextRefresh = false;
    /**
     * closeAfterRequestCode is taken from the launching intent and defaults to -1; when it equals
     * 10101, a confirmed phone closes this screen. scrollPosition holds the last scroll offset
     * recorded by onKeyboardChanged.
     */
    public int closeAfterRequestCode = -1, scrollPosition = 0;

    /**
     * Must run after setContentView, since every view it wires up is looked up in that layout.
     */
    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        findViewById(android.R.id.content).setOnClickListener(new ProfileContentClickListener(this));

        avatarImage = findViewById(R.id.avatarImage);
        // The cast assumes the avatar sits directly in a ConstraintLayout. The width is 30% of
        // getDisplayMetricTwo(), so a value of 1080 gives 324 px.
        ViewGroup.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) avatarImage.getLayoutParams();
        layoutParams.width = (int)(0.3 * getDisplayMetricTwo());
        avatarImage.setLayoutParams(layoutParams);
        avatarImage.setOnClickListener(new ProfileClickListener2(this));

        findViewById(R.id.imageViewBack).setOnClickListener(new ProfileBackClickListener(this));
        findViewById(R.id.deleteText).setOnClickListener(new ProfileMenuClickListener(this));

        scrollView = findViewById(R.id.scrollViewProfile);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ProfileScrollListener(this));

        rowClickListener = new ProfileRowClickListener(this);

        fieldsLayout = findViewById(R.id.fieldsLayout);

        // Rows are appended in key order, so with twelve keys the children end up at positions 0
        // to 11 in the same order as fieldTitleIds.
        int index = 0;
        for (String field : fieldTitleIds.keySet()) {
            // Inflated without a parent and then added through addView, which attaches it.
            final View rowView = getLayoutInflater().inflate(R.layout.element_profile_row, null);
            rowView.setTag(field);
            rowView.setOnClickListener(rowClickListener);

            // Every key maps to a resource id, so each row gets a title and a prompt; the phone
            // row shows its own add-phone prompt.
            if (fieldTitleIds.get(field) != null) {
                ((TextView)rowView.findViewById(R.id.textViewRowTitle)).setText(fieldTitleIds.get(field));
                ((TextView)rowView.findViewById(R.id.textViewRowValue)).setLines(2);
                ((TextView)rowView.findViewById(R.id.textViewRowValue)).setText(getString(field.equals("phone_number") ? R.string.tap_to_add_phone : R.string.tap_to_edit));
            }

            fieldsLayout.addView(rowView, index++);
        }

        closeAfterRequestCode = getIntent().getIntExtra("EXTRA_CLOSE_AFTER_REQUEST_CODE", -1);
    }

    /**
     * Closing the keyboard while a row is being edited returns that row to display mode. Any other
     * change, whether opening or closing with no row being edited, records the current scroll
     * offset.
     */
    @Override
    public void onKeyboardChanged(boolean opened, int keyboardHeight) {
        super.onKeyboardChanged(opened, keyboardHeight);

        logger.log(Logger.LogLevel.I, "onKeyboardStatusChanged() - " + (opened ? "OPENED" : "CLOSED") + " height: " + keyboardHeight);

        if (!opened && lastRow != null) {
            resetRow2(lastRow);
            lastRow = null;
        } else
            scrollPosition = scrollView.getScrollY();
    }

    /**
     * Shows the value text again, hides the editor and empties it, so the next edit of this row
     * starts blank.
     */
    public final void resetRow2(View rowView) {
        logger.log(Logger.LogLevel.D, "resetRow() tag: " + rowView.getTag());
        rowView.findViewById(R.id.textViewRowValue).setVisibility(View.VISIBLE);
        rowView.findViewById(R.id.editTextRow).setVisibility(View.GONE);
        ((TextView)rowView.findViewById(R.id.editTextRow)).setText("");
    }

    /**
     * A blank URL sets the default avatar directly. Otherwise Picasso loads the URL and uses the
     * default avatar as both the placeholder and the error image.
     */
    public final void setAvatar3(String avatarUrl) {
        logger.log(Logger.LogLevel.I, "setAvatar() avatarUrl: " + avatarUrl);
        if(BTUtils.isNotBlank(avatarUrl)) {
            Picasso.with(this).load(avatarUrl)
                    .placeholder(R.drawable.ic_profile_avatar)
                    .error(R.drawable.ic_profile_avatar)
                    .into(avatarImage, null);
        } else {
            avatarImage.setImageResource(R.drawable.ic_profile_avatar);
        }
    }

    /**
     * Builds a delete-account dialog that cannot be dismissed by tapping outside it and shows it
     * under the tag "deleteDialog". The positive button goes to DeleteConfirmPositiveListener and
     * the negative one to ProfileDismissListener. The dialog is kept in the field so hideDialogs
     * can cancel it.
     */
    public static void showDeleteDialog3(ProfileActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "showDeleteDialog()");

        activity.deleteDialogFragment = new GenericDialog(activity);
        activity.deleteDialogFragment.setTitleRes(R.string.delete_information_option);
        activity.deleteDialogFragment.headerImageRes = R.drawable.ic_delete_account;
        activity.deleteDialogFragment.setMessageRes(R.string.delete_dialog_message);
        activity.deleteDialogFragment.setPositiveButtonRes(R.string.delete_account_option);
        activity.deleteDialogFragment.setNegativeButtonRes(R.string.button_cancel);
        activity.deleteDialogFragment.setCancelable(false);
        activity.deleteDialogFragment.positiveListener = new DeleteConfirmPositiveListener(activity);
        activity.deleteDialogFragment.negativeListener = new ProfileDismissListener(activity);
        activity.deleteDialogFragment.show(activity.getSupportFragmentManager(), "deleteDialog");
    }

    /**
     * Shows a progress dialog, then starts the avatar screen with request code 434, which
     * onActivityResult matches. Nothing here hides that dialog; on return, the refresh started in
     * onResume ends in onProfileLoaded or onSessionError, and both of them hide it.
     */
    public static void launchAvatarActivity2(ProfileActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchAvatarActivity()");
        activity.showProgressDialog(-1);

        Intent intent = new Intent(activity, AvatarActivity.class);
        activity.startActivityForResult(intent, 434);
    }

    /**
     * Request code 10101 is handled in onActivityResult and compared with closeAfterRequestCode.
     */
    public static void launchConfirmPhoneActivity2(ProfileActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchConfirmPhoneActivity()");
        Intent intent = new Intent(activity, ActionConfirmPhoneActivity.class);
        activity.startActivityForResult(intent, 10101);
    }

    /**
     * A null argument changes nothing. Once this.profileData is set, row values come from the
     * cached instance and not from the argument, while the avatar, gender options and read-only
     * rows still come from the argument.
     */
    public final void updateRowViews2(ProfileData profileData) {
        logger.log(Logger.LogLevel.I, "updateRowViews()");

        if (profileData == null)
            return;
        if (this.profileData == null)
            this.profileData = profileData;

        setAvatar3(profileData.getProfilePicture());

        for (String field : fieldTitleIds.keySet()) {
            // Relies on initialize having created a row tagged with every key.
            TextView valueText = (TextView) fieldsLayout.findViewWithTag(field).findViewById(R.id.textViewRowValue);

            String value = this.profileData.getField(field);
            // A blank value falls back to the tap prompt. Blank referral_id is the exception and
            // shows "none", because the second setText replaces the prompt.
            String hint = field.equals("phone_number") ?
                    getString(R.string.tap_to_add_phone) :
                    getString(R.string.tap_to_edit);

            if(BTUtils.isNotBlank(value)) {
                hint = value;
            }
            valueText.setText(hint);
            if (field.equals("referral_id")) {
                if (!BTUtils.isNotBlank(value)) {
                    valueText.setText(R.string.none);
                }
            }

            // The server sends yyyy-MM-dd and the row shows MMM dd, yyyy. If parsing fails, the
            // row keeps the raw string and the exception is logged with the offending text and
            // format.
            if (field.equals("birthday") && BTUtils.isNotBlank(value)) {
                SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                SimpleDateFormat outFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                try {
                    Date date = inFormat.parse(value);
                    if (date != null) {
                        valueText.setText(outFormat.format(date));
                    }
                } catch (ParseException e) {
                    logger.log(Logger.LogLevel.E, "ParseException e: " + e.getLocalizedMessage());
                    Bundle parameters = new Bundle();
                    parameters.putString("class", "ProfileActivity");
                    parameters.putString("method", "updateRowViews");
                    parameters.putString("error_message", e.getMessage());
                    parameters.putString("date_string", value);
                    parameters.putString("date_format", "yyyy-MM-dd");
                    EventsManager.logException(parameters, e, null);
                }
            }
        }

        // Copies the options into the array so they can be used as CharSequence items.
        if (profileData.getGenderOptions() != null) {
            genderOptions = new CharSequence[profileData.getGenderOptions().size()];
            for (int i = 0; i < profileData.getGenderOptions().size(); i++) {
                genderOptions[i] = profileData.getGenderOptions().get(i);
            }
        }

        // Requires a non-null list. When the list is empty, read-only rows from an earlier update
        // stay in place.
        if (!profileData.getNonEditableList().isEmpty()) {
            for (int i = 0; i < fieldsLayout.getChildCount(); i++) {
                View view = fieldsLayout.getChildAt(i);
                if (view != null && view.getTag() != null && view.getTag().equals("non_editable")) {
                    // The i-- keeps the loop from skipping the child that slides into the removed
                    // position.
                    fieldsLayout.removeViewAt(i--);
                }
            }

            int index = 0;
            // Only entries with a non-blank value get a row. The rows go in after the first four
            // children, so two entries land at positions 4 and 5 and push the phone row from 4 to
            // 6.
            for (NonEditableField nef : profileData.getNonEditableList()) {
                if (BTUtils.isNotBlank(nef.getValue())) {
                    final View rowView = getLayoutInflater().inflate(R.layout.element_profile_row, null);
                    rowView.setTag("non_editable");
                    rowView.setOnClickListener(rowClickListener);

                    ((TextView) rowView.findViewById(R.id.textViewRowTitle)).setText(nef.getTitle());
                    ((TextView) rowView.findViewById(R.id.textViewRowValue)).setText(nef.getValue());

                    fieldsLayout.addView(rowView, 4 + index++);
                }
            }
        }
    }

    /**
     * Each case matches a request code used by this screen's launches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(Logger.LogLevel.I, "onActivityResult() - requestCode: " + requestCode + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 434:
                // The avatar is reset to the default before the new URL loads, so the old picture
                // does not stay visible while the load runs.
                if (resultCode == RESULT_OK && data.hasExtra("EXTRA_AVATAR_SERVER_URL")) {
                    avatarImage.setImageResource(R.drawable.ic_profile_avatar);
                    setAvatar3(data.getStringExtra("EXTRA_AVATAR_SERVER_URL"));
                }

                break;
            case 901:
                // Needs both a name and a positive id. The row text is updated at once, and the id
                // is submitted as a decimal string, so an id of 42 goes out as "42".
                if (resultCode == RESULT_OK && data != null && data.hasExtra("EXTRA_COUNTRY_NAME") && data.getLongExtra("EXTRA_COUNTRY_ID", -1) > 0) {

                    ((TextView)fieldsLayout.findViewWithTag("country").findViewById(R.id.textViewRowValue)).setText(data.getStringExtra("EXTRA_COUNTRY_NAME"));
                    ProfilePresenter profilePresenter = getRequestCanceller();
                    profilePresenter.sessionManager.submitAction("country_id", new Long(data.getLongExtra("EXTRA_COUNTRY_ID", -1)).toString());
                    // onResume runs after this method on return, so the flag stops the refresh
                    // that would otherwise clear profileData.
                    skipNextRefresh = true;
                }

                break;
            case 10101:
                if (resultCode == RESULT_OK) {
                    // When the caller asked to close after phone confirmation, the screen finishes
                    // with RESULT_OK and does no refresh.
                    if (closeAfterRequestCode == 10101) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Otherwise the cache is cleared and the session refreshed, so the
                        // confirmed phone shows up through onProfileLoaded.
                        refreshOnResume = false;
                        showProgressDialog(-1);
                        profileData = null;
                        getRequestCanceller().sessionManager.refreshSession();
                    }
                }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the keyboard; the screen closes on a back press made
        // while the keyboard is hidden.
        if (keyboardOpen)
            hideKeyboard();
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        initialize();
    }

    @Override
    public void onDestroy() {
        logger.log(Logger.LogLevel.I, "onDestroy()");

        // Cancels any dialog still showing before the activity is torn down.
        hideDialogs();

        super.onDestroy();
    }

    private void hideDialogs() {
        logger.log(Logger.LogLevel.I, "hideDialogs()");

        // The dialog is cancelled only if its fragment is attached and has created its dialog.
        if (deleteDialogFragment != null && deleteDialogFragment.isAdded() && deleteDialogFragment.getDialog() != null)
            deleteDialogFragment.getDialog().cancel();
        if (confirmDialogFragment != null && confirmDialogFragment.isAdded() && confirmDialogFragment.getDialog() != null)
            confirmDialogFragment.getDialog().cancel();
    }

    /**
     * Success path of a refresh: hides the progress dialog, sets refreshOnResume back to true and
     * renders the rows.
     */
    @Override
    public void onProfileLoaded(ProfileData profileData) {
        logger.log(Logger.LogLevel.I, "onGetProfileResponse() profileData: " + profileData);

        hideProgressDialog();
        refreshOnResume = true;

        updateRowViews2(profileData);
    }

    /**
     * Same cleanup as a successful load, then the error is shown instead of the rows.
     */
    @Override
    public void onSessionError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetProfileError() errorCode: " + errorCode);

        hideProgressDialog();
        refreshOnResume = true;

        showRequestError(errorCode);
    }

    /**
     * Unlike onSessionError, this leaves refreshOnResume unchanged.
     */
    @Override
    public void onProfileError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onDeleteUserError() errorCode: " + errorCode);

        hideProgressDialog();

        showRequestError(errorCode);
    }

    /**
     * The new value is written to the cached profile, so a later updateRowViews2 shows it without
     * a refetch. When a level is reached or DAB is unlocked, the value is stored only if the
     * prompt is confirmed; dismissing it opens DABActivity and finishes this screen. reward must
     * be non-null.
     */
    @Override
    public void onActionRewarded(String field, String value, RewardData reward) {
        logger.log(Logger.LogLevel.I, "onFieldUpdated() field: " + field + " value: " + value);

        if (reward.hasNewLevelReached() || reward.getDABUnlocked()) {
            showRewardPromptsFromData(reward, new RewardCallback() {
                @Override
                public void onConfirmed() {
                    if (profileData != null) {
                        profileData.setField(field, value);
                    }
                }
                @Override
                public void onDismissed() {
                    Intent intent = new Intent(ProfileActivity.this, DABActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else if (profileData != null) {
            profileData.setField(field, value);
        }
    }

    @Override
    public void onActionError(String errorCode, String field) {
        logger.log(Logger.LogLevel.E, "onFieldUpdateError() errorCode: " + errorCode + " field: " + field);

        // Known codes map to specific messages and any other code goes to showRequestError. A null
        // errorCode would throw here, because switching on a null String throws
        // NullPointerException.
        switch (errorCode) {
            case "INVALID_UNKNOWN":
                showErrorMessage(R.string.error_gender_invalid, Toast.LENGTH_LONG);
                break;
            case "INVALID_PARENT_REFERRAL":
                showErrorMessage(R.string.error_referral_already_belongs, Toast.LENGTH_LONG);
                break;
            case "INVALID_DATE_FORMAT":
            case "INVALID_ALPHA":
            case "INVALID_DIGITS":
            case "INVALID_FORMAT":
                showErrorMessage(R.string.error_invalid_format_again, Toast.LENGTH_LONG);
                break;
            case "INVALID_FIRST_NAME_MAX":
                showErrorMessage(R.string.error_first_name_max_length, Toast.LENGTH_LONG);
                break;
            case "INVALID_LAST_NAME_MAX":
                showErrorMessage(R.string.error_last_name_max_length, Toast.LENGTH_LONG);
                break;
            case "INVALID_REFERRAL_MAX":
                showErrorMessage(R.string.error_referral_max_length, Toast.LENGTH_LONG);
                break;
            case "INVALID_ADDRESS_MAX":
                showErrorMessage(R.string.error_address_max_length, Toast.LENGTH_LONG);
                break;
            case "INVALID_CITY_MAX":
                showErrorMessage(R.string.error_city_max_length, Toast.LENGTH_LONG);
                break;
            case "INVALID_COUNTRY_MAX":
                showErrorMessage(R.string.error_country_max_length, Toast.LENGTH_LONG);
                break;
            case "INVALID_DATE_BEFORE_OR_EQUAL":
                showErrorMessage(R.string.error_birthdate_invalid, Toast.LENGTH_LONG);
                break;
            case "INVALID_REFERRAL":
                showErrorMessage(R.string.error_referral_invalid, Toast.LENGTH_LONG);
                break;
            case "INVALID_URL":
                showErrorMessage(R.string.error_upload_profile_picture, Toast.LENGTH_LONG);
                break;
            case "INVALID_EXISTS":
                showErrorMessage(R.string.error_referral_not_exists, Toast.LENGTH_LONG);
                break;
            case "UNAVAILABLE_REFERRAL":
                showErrorMessage(R.string.error_referral_already_set, Toast.LENGTH_LONG);
                break;
            default:
                showRequestError(errorCode);
        }

        // lastRow is reset but not cleared here, so keyboard closing later resets it again.
        logger.log(Logger.LogLevel.D, "lastRow: " + (lastRow == null ? "null" : lastRow.getTag().toString()));

        if (lastRow != null)
            resetRow2(lastRow);

        // checkAndUpdate2 already put the rejected text in the row. Re-rendering from profileData
        // brings back the stored value, because failed edits are never written to the cache. If
        // profileData is null, this returns early and the rejected text stays.
        updateRowViews2(profileData);
    }

    @Override
    public void onResume() {
        // Clearing profileData before the refresh lets updateRowViews2 adopt the freshly loaded
        // profile. A skipped refresh consumes the flag, so only one resume is skipped. The
        // screen-view event is logged on each resume.
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();

// ONLY for update action
        if (skipNextRefresh)
            skipNextRefresh = false;
        else {
            showProgressDialog(-1);
            profileData = null;
            getRequestCanceller().sessionManager.refreshSession();
        }
        EventsManager.logState("profilescreen_view");
    }

    /**
     * Focuses the view, then dispatches a down event and an up event at view-local (0,0) with the
     * current uptime. A view handles the pair like a tap. The activity argument is not read.
     */
    public static void simulateClick(ProfileActivity profileActivity, View view) {
        view.requestFocus();

        view.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                0,
                0,
                0
        ));

        view.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                0,
                0,
                0
        ));
    }

    /**
     * Takes the trimmed text from the editor. A blank value, or one equal to what the row already
     * shows, sends no request.
     */
    public static void checkAndUpdate2(ProfileActivity activity, View editingRow, EditText editText, TextView textView) {
        String value = editText.getText().toString().trim();

        activity.logger.log(Logger.LogLevel.D, "checkAndUpdate() tag: " + editingRow.getTag() + " newValue: " + value);

        if (!BTUtils.isNotBlank(value) || value.equals(textView.getText().toString()))
            return;

        // The server expects the birthday as yyyy-MM-dd, the row keeps showing the typed text
        String submittedValue = value;
        // For a birthday, text typed as MMM dd, yyyy is converted before it is submitted.
        if (editingRow.getTag().equals("birthday")) {
            SimpleDateFormat inFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date date = inFormat.parse(value);
                if (date != null) {
                    submittedValue = outFormat.format(date);
                }
            } catch (ParseException e) {
                // An unparseable birthday is logged with its text and expected format, and nothing
                // is submitted.
                activity.logger.log(Logger.LogLevel.E, "ParseException e: " + e.getLocalizedMessage());
                Bundle parameters = new Bundle();
                parameters.putString("class", "ProfileActivity");
                parameters.putString("method", "checkAndUpdate");
                parameters.putString("error_message", e.getMessage());
                parameters.putString("date_string", value);
                parameters.putString("date_format", "MMM dd, yyyy");
                EventsManager.logException(parameters, e, null);
                return;
            }
        } else if (editingRow.getTag().equals("zip_code") && value.length() < 5) {
            // Zip codes shorter than five characters are refused with a format message, so "123"
            // (length 3) sends no request.
            activity.showErrorMessage(R.string.error_invalid_format_again, Toast.LENGTH_LONG);
            return;
        }

        // The row's tag is the field name the server receives.
        String field = editingRow.getTag().toString();

        activity.logger.log(Logger.LogLevel.I, "updateField() field: " + field + "  value: " + submittedValue);

        activity.getRequestCanceller().sessionManager.submitAction(field, submittedValue);

        // The row shows the typed text right away; onActionError re-renders from the cache if the
        // server rejects it.
        textView.setText(value);
    }

    /**
     * Exposes the inherited keyboard flag to code outside this class.
     */
    public static boolean isKeyboardOpen(ProfileActivity activity) {
        return activity.keyboardOpen;
    }

    /**
     * Static entry point to resetRow2 for code outside this class.
     */
    public static void resetRowOf(ProfileActivity activity, View view) {
        activity.resetRow2(view);
    }

    /**
     * Returns the activity's logger.
     */
    public static Logger getLogger(ProfileActivity profileActivity) {
        return profileActivity.logger;
    }

    /**
     * Returns the same logger as getLogger.
     */
    public static Logger getLoggerSecond(ProfileActivity profileActivity) {
        return profileActivity.logger;
    }

    /**
     * Returns the same logger as getLogger.
     */
    public static Logger getLoggerThird(ProfileActivity profileActivity) {
        return profileActivity.logger;
    }

    /**
     * Returns the same logger as getLogger.
     */
    public static Logger getLoggerAlt(ProfileActivity profileActivity) {
        return profileActivity.logger;
    }

    /**
     * The first call creates the presenter from this activity, and later calls return that same
     * instance, so every submit and refresh goes through one presenter.
     */
    @Override
    public ProfilePresenter getRequestCanceller() {
        if (presenterWrapper == null)
            presenterWrapper = new ProfilePresenter(this);
        return presenterWrapper;
    }
}
