/*
 * A ListView adapter for phone contacts, shown as name and email rows with a selection icon,
 * keeping a checked flag per position. The first getView call on a ListView installs an item-click
 * listener on it. That listener toggles the tapped position, refreshes the list and reports
 * allChecked to the listener, cast as ActionRecruitActivity. The fields items and
 * selectedPositions point to the same objects as contacts and checkedItems, so a change made
 * through either name shows through the other.
 */
package app.adapters;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrenix.consumer.ActionRecruitActivity;
import com.cyrenix.consumer.R;

import java.util.ArrayList;

import app.core.AppConstants;
import app.survey.model.KeyValue;
import app.util.Logger;

public class PhoneContactsAdapter extends BaseAdapter implements AppConstants {

    public static final Logger logger = new Logger("PhoneContactsAdapter", false);
    /**
     * A second name for the same Logger instance.
     */
    public static final Logger LOGGER = logger;

    public ContactsListener listener;

    public ArrayList<KeyValue> contacts;
    public SparseBooleanArray checkedItems;
    /**
     * A toggle that unchecks a row sets this to false; nothing in this adapter sets it back to
     * true.
     */
    public boolean allChecked;
    // Same list and same checked state under the names the recruit listeners use
    public ArrayList<KeyValue> items;
    public SparseBooleanArray selectedPositions;

    public PhoneContactsAdapter(ArrayList<KeyValue> contacts) {
        this.contacts = contacts;
        checkedItems = new SparseBooleanArray();
        items = contacts;
        selectedPositions = checkedItems;
        allChecked = false;
        resetCheckedItems();
    }

    /**
     * Writes false only for positions below the current size, so entries left from a longer list
     * remain. It does not call notifyDataSetChanged, so the icons update only on the next refresh.
     * allChecked is not changed.
     */
    public final void resetCheckedItems() {
        logger.log(Logger.LogLevel.I, "resetCheckedItems()");
        for(int i = 0; i < contacts.size(); i++) {
            checkedItems.put(i, false);
        }
    }

    /**
     * Behaves exactly like resetCheckedItems.
     */
    public final void clearChecked() {
        resetCheckedItems();
    }

    @Override
    public KeyValue getItem(int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder;
        // The ListView's tag marks that the click listener is already installed, so it is set once
        // per ListView rather than on every row bind. The ListView's tag must therefore be null
        // beforehand and not used for anything else.
        if (parent instanceof ListView && parent.getTag() == null) {
            ((ListView) parent).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    logger.log(Logger.LogLevel.I, "toggleItemChecked() - " + position);
                    // SparseBooleanArray.get returns false for a missing key, so the first tap on
                    // any position checks it.
                    checkedItems.put(position, !checkedItems.get(position));
                    if (!checkedItems.get(position)) allChecked = false;
                    notifyDataSetChanged();

                    // The listener must be an ActionRecruitActivity for this cast and the
                    // updateSelectAll call to work.
                    ActionRecruitActivity activity = (ActionRecruitActivity) listener;
                    activity.logger.log(Logger.LogLevel.I, "onToggleItemChecked() allChecked: " + allChecked);
                    activity.updateSelectAll(allChecked);
                }
            });
            parent.setTag("listenerSet");
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_friend_search_item, parent, false);
            viewHolder = new ContactViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.textViewName);
            viewHolder.emailView = convertView.findViewById(R.id.textViewEmail);
            viewHolder.selectedIcon = convertView.findViewById(R.id.imageViewSelected);
            // The invite button is hidden and made neither focusable nor clickable, so it cannot
            // take the row's clicks away from the ListView's item listener.
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            viewHolder.inviteButton = convertView.findViewById(R.id.buttonInvite);
            viewHolder.inviteButton.setFocusable(false);
            viewHolder.inviteButton.setClickable(false);
            viewHolder.inviteButton.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        // The icon state is set from checkedItems on every bind, because rows are recycled.
        viewHolder.selectedIcon.setSelected(checkedItems.get(position));
        viewHolder.nameView.setText(getItem(position).key);
        viewHolder.emailView.setText(getItem(position).value);

        return convertView;
    }

    public interface ContactsListener {
    }

    public static class ContactViewHolder {
        public TextView nameView;
        public TextView emailView;
        public ImageView selectedIcon;
        public Button inviteButton;
    }

}
