/*
 * Opens a bank password popup when the continue button is tapped. The popup's input layout, edit
 * text and enter button are stored on the activity. Each listener attached here receives the
 * activity, so the watcher, editor action, enter, close and key listeners all work through those
 * shared fields. The built dialog is also kept in activity.alertDialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ManageAccountsActivity;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Show Bank Password Click Listener
 *
 */

public class ShowBankPasswordClickListener extends ThrottledClickListener {

    public final ManageAccountsActivity activity;

    public ShowBankPasswordClickListener(ManageAccountsActivity activity) {
        this.activity = activity;
    }

    /**
     * Single Click 2
     *
     * @param v
     */
    @Override
    public void onSingleClick(View v) {
        activity.logger.log(Logger.LogLevel.I, "buttonContinue.onSingleClick()");
        // Builds and shows the bank password popup
        activity.logger.log(Logger.LogLevel.I, "showBankPasswordPopup()");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The inflater is looked up as a system service, and the message text is set only when it
        // is found.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = null;
        if (inflater != null) {
            popupView = inflater.inflate(R.layout.element_bank_password_popup, null);
            ((TextView) popupView.findViewById(R.id.passwordPopupMessage)).setText(R.string.manage_account_password_message);
        }
        activity.passwordInputLayout = (TextInputLayout) popupView.findViewById(R.id.passwordInputLayout);
        activity.passwordEditText = (TextInputEditText) popupView.findViewById(R.id.passwordEdit);
        activity.dialogButton = (Button) popupView.findViewById(R.id.enterButton);
        // The listeners are attached before the dialog is built, so input is handled from the
        // first keystroke.
        activity.passwordEditText.addTextChangedListener(new ManageAccountsTextWatcher(activity));
        activity.passwordEditText.setOnEditorActionListener(new PasswordEditorActionListener(activity));
        // The new filter array replaces any filters set in the layout, leaving only the one from
        // BTUtils.
        activity.passwordEditText.setFilters(new InputFilter[]{BTUtils.createInputFilter()});
        activity.dialogButton.setOnClickListener(new PasswordEnterClickListener(activity));
        popupView.findViewById(R.id.imageViewClose).setOnClickListener(new PasswordCloseClickListener(activity));
        builder.setView(popupView);
        // Because the dialog is not cancelable, outside touches and the back key do not close it.
        // The close icon and the key listener remain as ways out.
        builder.setCancelable(false);
        activity.alertDialog = builder.create();
        activity.alertDialog.setOnKeyListener(new ManageAccountsKeyListener(activity));
        activity.alertDialog.show();
        // Window attributes are changed after show, and the current ones are copied first so that
        // only the width changes. For example, a screen width of 1080 gives a width of 1080.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (activity.alertDialog.getWindow() != null) {
            params.copyFrom(activity.alertDialog.getWindow().getAttributes());
            params.width = (int) (activity.getScreenWidth() * 1.0);
            activity.alertDialog.getWindow().setAttributes(params);
        }
    }

}
