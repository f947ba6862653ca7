/*
 * Gathers the e-mail values of contacts marked as selected in the adapter and hands them to the
 * recruit activity through addSelectedEmails2. It then closes the contacts dialog.
 */
package app.listeners;

import android.util.SparseBooleanArray;
import android.view.View;

import app.adapters.PhoneContactsAdapter;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.ActionRecruitActivity;

import java.util.ArrayList;

/**
 * This listener adds the selected emails from the phone contacts.
 */
public class ActionRecruitSendClickListener extends ThrottledClickListener {

    private final ActionRecruitActivity activity;
    private final PhoneContactsAdapter contacts;

    public ActionRecruitSendClickListener(ActionRecruitActivity activity, PhoneContactsAdapter contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public void onSingleClick(View v) {
        PhoneContactsAdapter.logger.log(Logger.LogLevel.I, "getSelectedContactsEmail()");
        ArrayList emails = new ArrayList<>();
        // The loop runs over the entries stored in selectedPositions, not over all items. Each
        // entry whose value is true adds the e-mail at items index i. For example, with three
        // stored entries where only the second is true, only items.get(1).value is added.
        for (int i = 0; i < contacts.selectedPositions.size(); i++) {
            SparseBooleanArray selected = contacts.selectedPositions;
            if (selected.get(selected.keyAt(i))) {
                PhoneContactsAdapter.logger.log(Logger.LogLevel.I,
                        "contact: " + contacts.items.get(i).key + ", " + contacts.items.get(i).value);
                emails.add(contacts.items.get(i).value);
            }
        }
        // The list is passed on even when it is empty; the dialog is dismissed after the hand-off.
        ActionRecruitActivity.addSelectedEmails2(activity, emails);
        activity.contactsDialog.dismiss();
    }
}
