/*
 * Watches the password field of the connect-rewards dialog. Each change clears the earlier error
 * from the field layout and its error icon. The enter button is enabled only while the text has at
 * least 8 characters.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrenix.consumer.ActionConnectRewardsActivity;
import com.cyrenix.consumer.R;

public class ConnectRewardsTextWatcher implements TextWatcher {
    public final ActionConnectRewardsActivity activity;

    public ConnectRewardsTextWatcher(ActionConnectRewardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.passwordLayout.setError(null);
        // 8 is View.GONE, so the error image is hidden, not just made transparent.
        this.activity.passwordDialog.findViewById(R.id.errorImage).setVisibility(8);
        this.activity.enterButton.setEnabled(s.length() >= 8);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
