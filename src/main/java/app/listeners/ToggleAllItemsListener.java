/*
 * On a throttled tap, switches every contact in PhoneContactsAdapter between all checked and none
 * checked. It then redraws the list and updates the activity's select-all option to the new state.
 */
package app.listeners;

import android.view.View;

import app.adapters.PhoneContactsAdapter;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.ActionRecruitActivity;

/**
 * Listener for toggling all contacts (checking or unchecking).
 */
public class ToggleAllItemsListener extends ThrottledClickListener {

    public final ActionRecruitActivity activity;
    public final PhoneContactsAdapter adapter;

    public ToggleAllItemsListener(ActionRecruitActivity activity, PhoneContactsAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }
    @Override
    public void onSingleClick(View v) {
        PhoneContactsAdapter.LOGGER.log(Logger.LogLevel.I, "toggleAllItems()");
        // allChecked picks the direction. When it is true the checks are cleared. Otherwise every
        // position from 0 to items.size()-1 is put into checkedItems as true, so 5 items give keys
        // 0 to 4.
        if (adapter.allChecked) {
            adapter.clearChecked();
        } else {
            for (int i = 0; i < adapter.items.size(); i++) {
                adapter.checkedItems.put(i, true);
            }
        }
        // The flag is flipped after the change and read again below, so
        // updateSelectAllOptionFromActivity receives the new state.
        adapter.allChecked = !adapter.allChecked;
        adapter.notifyDataSetChanged();
        ActionRecruitActivity.updateSelectAllOptionFromActivity(activity, adapter.allChecked);
    }

}
