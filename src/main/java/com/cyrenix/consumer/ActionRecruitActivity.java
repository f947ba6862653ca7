/*
 * Runs the invite-friends screen as the ClaimView of one lazily created ClaimPresenter. Each user
 * action shows the progress dialog and then calls a presenter method: setting the inviter's code,
 * sending typed e-mails or checking phone contacts. The presenter answers through the view
 * callbacks, and every one of them hides the dialog before it updates the screen. Views are wired
 * to separate listener classes that receive this activity, and the activity exposes public fields
 * and static helpers that take it as an argument. showPair stores the referral link that
 * shareReferralLink later uses, and the contacts dialog feeds its picks back through
 * addSelectedEmails2 and updateSelectAll.
 */
package com.cyrenix.consumer;

import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

import app.adapters.PhoneContactsAdapter;
import app.base.BaseActivity;
import app.claim.ClaimPresenter;
import app.claim.ClaimView;
import app.listeners.ActionRecruitBackListener;
import app.listeners.ActionRecruitCancelClickListener;
import app.listeners.ActionRecruitClickListener;
import app.listeners.ActionRecruitClickListener2;
import app.listeners.ActionRecruitContactsClickListener;
import app.listeners.ActionRecruitFocusListener;
import app.listeners.ActionRecruitListener;
import app.listeners.ActionRecruitSecondaryClickListener;
import app.listeners.ActionRecruitSendClickListener;
import app.listeners.ActionRecruitSubmitClickListener;
import app.listeners.ActionRecruitTextWatcher;
import app.listeners.RecruitClickListener;
import app.listeners.RecruitCloseClickListener;
import app.listeners.RecruitDismissRunnable;
import app.listeners.RecruitTextWatcher;
import app.listeners.ToggleAllItemsListener;
import app.survey.model.KeyValue;
import app.util.Logger;

/**
 * Invite-friends screen: shows the user's referral code and share link, sets the code of the
 * friend who invited the user, and sends e-mail invitations, typed or picked from the phone's
 * contacts. Requests go through ClaimPresenter.
 */
public class ActionRecruitActivity extends BaseActivity implements ClaimView, PhoneContactsAdapter.ContactsListener {

    /**
     * Null until getRequestCanceller first runs, so reach it through that method rather than
     * reading the field directly.
     */
    public ClaimPresenter presenter;

    /**
     * Both stay null until showPair runs; while referralLink is null, shareReferralLink does
     * nothing.
     */
    public String referralCode;
    public String referralLink;
    public TextView referralCodeText;
    public TextView referralLinkText;

    // Code of the friend who invited the user
    public EditText referralCodeInput;
    public View setCodeButton;
    public ImageView codeResultImage;
    public TextView codeResultText;
    /**
     * True while the code input is shown; toggleReferralCodeEdit2 flips it, and showReward reads
     * it to close the input after a success.
     */
    public boolean referralCodeEditing;

    // E-mail invitations
    public EditText emailInput;
    public View emailContactsButton;
    public AlertDialog contactsDialog;
    /**
     * Assigned only in showList, so updateSelectAll must not be called before a contacts dialog
     * has been built.
     */
    public CheckedTextView selectAllOption;
    /**
     * Kept so that a later success can dismiss a dialog that is still showing before a new one is
     * built.
     */
    public AlertDialog invitationSentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(I, "onCreate()");
        // The layout has to be set before initialize looks up any view by id.
        setContentView(R.layout.activity_action_recruit);
        initialize();
        // Every ClaimView callback in this class calls hideProgressDialog, and that is what closes
        // this dialog.
        showProgressDialog(-1);
        // Going through getRequestCanceller creates the presenter on this first use.
        getRequestCanceller().retry();
    }

    private void initialize() {
        logger.log(I, "initialize()");
        findViewById(R.id.imageViewBack).setOnClickListener(new ActionRecruitBackListener(this));

        // The views are kept in fields because later callbacks fill them with the loaded code and
        // link.
        referralCodeText = findViewById(R.id.textViewReferralCode);
        referralLinkText = findViewById(R.id.textViewReferralLink);
        findViewById(R.id.buttonCopyCode).setOnClickListener(new ActionRecruitSubmitClickListener(this));
        findViewById(R.id.buttonCopyLink).setOnClickListener(new ActionRecruitSecondaryClickListener(this));
        findViewById(R.id.buttonShareLink).setOnClickListener(new ActionRecruitListener(this));

        referralCodeInput = findViewById(R.id.editTextReferralCode);
        referralCodeInput.addTextChangedListener(new RecruitTextWatcher(this));
        referralCodeInput.setOnFocusChangeListener(new ActionRecruitFocusListener(this));
        setCodeButton = findViewById(R.id.buttonSetCode);
        setCodeButton.setOnClickListener(new RecruitClickListener(this));
        codeResultImage = findViewById(R.id.imageViewCodeResult);
        codeResultText = findViewById(R.id.textViewCodeResult);
        findViewById(R.id.imageViewEditCode).setOnClickListener(new ActionRecruitClickListener2(this));

        emailInput = findViewById(R.id.editTextEmails);
        emailInput.addTextChangedListener(new ActionRecruitTextWatcher(this));
        emailContactsButton = findViewById(R.id.buttonSendEmails);
        emailContactsButton.setOnClickListener(new ActionRecruitClickListener(this));
        findViewById(R.id.buttonPhoneContacts).setOnClickListener(new ActionRecruitContactsClickListener(this));
    }

    /**
     * Created on first use and reused afterwards.
     */
    @Override
    public ClaimPresenter getRequestCanceller() {
        // Lazy creation: repeated calls return the same presenter, so every request and callback
        // uses one instance.
        if (presenter == null) {
            presenter = new ClaimPresenter(this);
        }
        return presenter;
    }

    /**
     * Each of these three static getters returns the same logger instance.
     */
    public static Logger getLogger(ActionRecruitActivity activity) {
        return activity.logger;
    }

    public static Logger getLoggerForCopy(ActionRecruitActivity activity) {
        return activity.logger;
    }

    public static Logger getLoggerForSetCode(ActionRecruitActivity activity) {
        return activity.logger;
    }

    // Referral code and link

    @Override
    public void showPair(String name, String description) {
        // name is the referral code and description the link; both are stored for sharing and
        // shown as text.
        logger.log(I, "onReferralCodeLoaded() code: " + name + " link: " + description);
        hideProgressDialog();
        referralCode = name;
        referralLink = description;
        referralCodeText.setText(name);
        referralLinkText.setText(description);
    }

    @Override
    public void showError(String message) {
        // Same pattern as the other error callbacks: close the progress dialog, then pass the code
        // to the shared showRequestError.
        logger.log(E, "onReferralCodeError() errorCode: " + message);
        hideProgressDialog();
        showRequestError(message);
    }

    /**
     * Copies the given text (the referral code or the link) to the clipboard.
     */
    public static void copyReferralCode(ActionRecruitActivity activity, String text) {
        activity.logger.log(I, "copyToClipboard() text: " + text);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        // A missing clipboard service or null text skips both the copy and the confirmation toast.
        if (clipboard != null && text != null) {
            // The clip is plain text with the label "referral".
            clipboard.setPrimaryClip(ClipData.newPlainText("referral", text));
            activity.showToast(activity.getString(R.string.recruit_copied), Toast.LENGTH_SHORT);
        }
    }

    public static void shareReferralLink(ActionRecruitActivity activity) {
        activity.logger.log(I, "shareReferralLink() link: " + activity.referralLink);
        // Until showPair has set the link, a tap on share starts nothing.
        if (activity.referralLink != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.referralLink);
            // createChooser asks the user to pick the target app each time, with share_new_title
            // as its heading.
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_new_title)));
        }
    }

    // Code of the friend who invited the user

    public boolean isReferralCodeEditing() {
        return referralCodeEditing;
    }

    /**
     * Shows or hides the code input. The flag flips first, so the focus loss caused by hiding the
     * input does not toggle again.
     */
    public void toggleReferralCodeEdit2() {
        referralCodeEditing = !referralCodeEditing;
        logger.log(I, "toggleReferralCodeEdit() editing: " + referralCodeEditing);
        if (referralCodeEditing) {
            referralCodeInput.setVisibility(View.VISIBLE);
            // Opening only shows and focuses the input; the set-code button is hidden on close but
            // not shown here.
            referralCodeInput.requestFocus();
        } else {
            // The keyboard is hidden before the input goes GONE.
            hideKeyboard();
            referralCodeInput.setVisibility(View.GONE);
            setCodeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the result of the last attempt.
     */
    public void resetReferralEdit() {
        codeResultImage.setVisibility(View.GONE);
        codeResultText.setVisibility(View.GONE);
    }

    public static void resetReferralEditFromActivity(ActionRecruitActivity activity) {
        activity.resetReferralEdit();
    }

    public static void setReferralCodeFromInput(ActionRecruitActivity activity) {
        // Null text becomes an empty string and surrounding spaces are dropped. Unlike
        // sendEmailInvites, an empty code is still passed to fetchItem.
        String code = activity.referralCodeInput.getText() != null ? activity.referralCodeInput.getText().toString().trim() : "";
        activity.logger.log(I, "setReferralCode() code: " + code);
        activity.hideKeyboard();
        // The progress dialog stays until a callback such as showReward or showMessage hides it.
        activity.showProgressDialog(-1);
        activity.getRequestCanceller().fetchItem(code);
    }

    /**
     * Shared by success and error, which differ only in the icon and the text.
     */
    private void showCodeResult(int imageResId, String message) {
        codeResultImage.setImageResource(imageResId);
        codeResultImage.setVisibility(View.VISIBLE);
        codeResultText.setText(message);
        codeResultText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReward() {
        logger.log(I, "onReferralCodeSet()");
        hideProgressDialog();
        // The input is closed only if it is still open; calling the toggle while it is closed
        // would reopen it.
        if (referralCodeEditing) {
            toggleReferralCodeEdit2();
        }
        showCodeResult(R.drawable.ic_requirement_ok, getString(R.string.recruit_code_set));
    }

    /**
     * Referral errors are shown under the input; any other code goes to the shared handler.
     */
    @Override
    public void showMessage(String message) {
        logger.log(E, "onReferralCodeSetError() errorCode: " + message);
        hideProgressDialog();
        int messageId;
        // A switch on a String compares with equals. For example, "INVALID_FORMAT" picks
        // error_referral_invalid_format and is shown under the input with the fail icon, while an
        // unlisted code such as "TIMEOUT" reaches the default branch.
        switch (message) {
            case "INVALID_PARENT_REFERRAL":
                messageId = R.string.error_referral_already_belongs;
                break;
            case "INVALID_REFERRAL_MAX":
                messageId = R.string.error_referral_max_length;
                break;
            case "INVALID_FORMAT":
                messageId = R.string.error_referral_invalid_format;
                break;
            case "INVALID_REFERRAL":
                messageId = R.string.error_referral_invalid;
                break;
            case "INVALID_EXISTS":
                messageId = R.string.error_referral_not_exists;
                break;
            case "UNAVAILABLE_REFERRAL":
                messageId = R.string.error_referral_already_set;
                break;
            // The early return skips showCodeResult, so the result row under the input keeps
            // whatever it showed before.
            default:
                showRequestError(message);
                return;
        }
        showCodeResult(R.drawable.ic_requirement_fail, getString(messageId));
    }

    // E-mail invitations

    /**
     * Sends one invitation per address in the e-mail field; addresses may be separated by commas,
     * semicolons or spaces.
     */
    public static void sendEmailInvites(ActionRecruitActivity activity) {
        // A null Editable is read as an empty string, the same as in setReferralCodeFromInput.
        String text = activity.emailInput.getText() != null ? activity.emailInput.getText().toString().trim() : "";
        activity.logger.log(I, "sendEmailInvites() emails: " + text);
        // With a blank field nothing is sent and no progress dialog appears.
        if (text.isEmpty()) {
            return;
        }
        activity.hideKeyboard();
        activity.showProgressDialog(-1);
        activity.getRequestCanceller().fetchCodes(text.split("[,;\\s]+"));
    }

    @Override
    public void onRecruitSuccess() {
        logger.log(I, "onRecruitByEmailSuccess()");
        hideProgressDialog();
        // The field is cleared only on success; on an error the typed addresses stay for
        // correction.
        emailInput.setText("");
        showInvitationSentDialog();
    }

    @Override
    public void showWarning(String message) {
        logger.log(E, "onRecruitByEmailError() errorCode: " + message);
        hideProgressDialog();
        // equals is called on the constant, so a null message goes to showRequestError instead of
        // throwing.
        if ("INVALID_EMAIL".equals(message)) {
            showErrorMessage(R.string.error_invalid_email, Toast.LENGTH_LONG);
        } else {
            showRequestError(message);
        }
    }

    private void showInvitationSentDialog() {
        logger.log(I, "showInvitationSentDialog()");
        // A dialog still on screen from an earlier success is dismissed first, so only one is
        // visible at a time.
        if (invitationSentDialog != null && invitationSentDialog.isShowing()) {
            invitationSentDialog.dismiss();
        }
        View dialogView = getLayoutInflater().inflate(R.layout.element_invitation_sent_popup, null);
        dialogView.findViewById(R.id.closeImage).setOnClickListener(new RecruitCloseClickListener(this));
        ((TextView) dialogView.findViewById(R.id.invitationSentTitle)).setText(R.string.invitation_sent_dialog_title);
        // Not cancelable, so the back key and taps outside leave the dialog open.
        invitationSentDialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();
        invitationSentDialog.show();
        // Handler() binds to the calling thread's Looper and runs RecruitDismissRunnable 2000 ms
        // later.
        new Handler().postDelayed(new RecruitDismissRunnable(this), 2000);
    }

    // Phone contacts

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.log(I, "onRequestPermissionsResult() requestCode: " + requestCode);
        // Contacts load only for request code 737 with the first permission granted. A denial, or
        // an empty result from an interrupted request, does nothing.
        if (requestCode == 737 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            retrieveEmailContacts();
        }
    }

    /**
     * Reads every contact e-mail (name as key, address as value) and asks the server which of
     * them can still be invited.
     */
    public void retrieveEmailContacts() {
        logger.log(I, "retrieveEmailContacts()");
        ArrayList<KeyValue> contacts = new ArrayList<>();
        // Projection index 0 is the display name and index 1 the address, which matches the
        // getString calls below; rows come sorted by name, ascending.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS},
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String email = cursor.getString(1);
                // Blank addresses are skipped, so every KeyValue carries an address.
                if (BTUtils.isNotBlank(email)) {
                    contacts.add(new KeyValue(cursor.getString(0), email));
                }
            }
            // The cursor is closed once every row has been read.
            cursor.close();
        }
        // With no usable address, or a null cursor, the no-contacts message shows and the server
        // is not called.
        if (contacts.isEmpty()) {
            showEmpty();
        } else {
            showProgressDialog(-1);
            getRequestCanceller().fetchList(contacts);
        }
    }

    @Override
    public void showList(ArrayList<KeyValue> actives) {
        // Builds a new dialog on every call from the list the presenter passes in.
        logger.log(I, "showContactsDialog() contacts: " + actives.size());
        hideProgressDialog();
        PhoneContactsAdapter adapter = new PhoneContactsAdapter(actives);
        // The adapter reports back through this activity as its ContactsListener.
        adapter.listener = this;
        View dialogView = getLayoutInflater().inflate(R.layout.element_phone_contacts_popup, null);
        ((ListView) dialogView.findViewById(R.id.listViewContacts)).setAdapter(adapter);
        selectAllOption = dialogView.findViewById(R.id.checkedTextSelectAll);
        // The select-all option and the send button get the same adapter, so both work on this
        // dialog's list.
        selectAllOption.setOnClickListener(new ToggleAllItemsListener(this, adapter));
        dialogView.findViewById(R.id.buttonCancel).setOnClickListener(new ActionRecruitCancelClickListener(this));
        dialogView.findViewById(R.id.buttonSend).setOnClickListener(new ActionRecruitSendClickListener(this, adapter));
        // Unlike the invitation dialog, this one keeps the builder's default and can be cancelled.
        contactsDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        contactsDialog.show();
    }

    @Override
    public void showEmpty() {
        logger.log(I, "onNoContactsToInvite()");
        hideProgressDialog();
        showErrorMessage(R.string.recruit_no_contacts, Toast.LENGTH_LONG);
    }

    @Override
    public void showFailure(String message) {
        logger.log(E, "onContactsCheckError() errorCode: " + message);
        hideProgressDialog();
        showRequestError(message);
    }

    public void updateSelectAll(boolean allChecked) {
        // Relies on selectAllOption having been set by showList.
        selectAllOption.setChecked(allChecked);
    }

    public static void updateSelectAllOptionFromActivity(ActionRecruitActivity activity, boolean allChecked) {
        activity.updateSelectAll(allChecked);
    }

    /**
     * Appends the addresses picked in the contacts dialog to the e-mail field.
     */
    public static void addSelectedEmails2(ActionRecruitActivity activity, ArrayList<String> emails) {
        activity.logger.log(I, "addSelectedEmails() count: " + emails.size());
        StringBuilder text = new StringBuilder(activity.emailInput.getText() != null ? activity.emailInput.getText().toString().trim() : "");
        for (String email : emails) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(email);
        }
        activity.emailInput.setText(text);
        // The cursor is moved to the end so that further typing appends to the list.
        activity.emailInput.setSelection(activity.emailInput.length());
    }
}
