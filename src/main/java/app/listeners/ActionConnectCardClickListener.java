/*
 * Click handler, built on ThrottledClickListener, that hands each single click to the activity's
 * static helper for opening the bank password popup.
 */
package app.listeners;

import android.view.View;

import com.cyrenix.consumer.ActionConnectCardActivity;

import app.util.ThrottledClickListener;

public class ActionConnectCardClickListener extends ThrottledClickListener {

    public final ActionConnectCardActivity activity;

    public ActionConnectCardClickListener(ActionConnectCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        ActionConnectCardActivity.showBankPasswordPopup(activity);
    }
}
