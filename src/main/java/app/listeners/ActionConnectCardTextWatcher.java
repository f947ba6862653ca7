/*
 * Watches the bank password field. On each text change it clears any error shown on the layout and
 * in the dialog, then rechecks whether the enter button may be used.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cyrenix.consumer.ActionConnectCardActivity;
import com.cyrenix.consumer.R;

public class ActionConnectCardTextWatcher implements TextWatcher {

    public final ActionConnectCardActivity activity;

    public ActionConnectCardTextWatcher(ActionConnectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.passwordLayout.setError(null);
        activity.passwordDialog.findViewById(R.id.errorImage).setVisibility(View.GONE);
        // The button turns on at eight or more characters, so seven characters leave it disabled
        // and an eighth enables it.
        activity.enterButton.setEnabled(s.length() >= 8);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
