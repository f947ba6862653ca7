/*
 * This expandable-list adapter treats each FAQ item as a group. An item with an empty answer is a
 * section header with no children. Any other item is a question with exactly one child, which
 * shows the answer as HTML. Question rows change their text color, divider visibility and "+"/"-"
 * indicator to match whether the group is expanded.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.FaqItem;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

public class SupportFaqAdapter extends BaseExpandableListAdapter {

    public Context curContext;
    public ArrayList<FaqItem> faqItems;

    public SupportFaqAdapter(Context context, ArrayList<FaqItem> items) {
        curContext = context;
        faqItems = items;
    }

    public FaqItem getItem(int index) {
        // This returns the item at the given index directly and throws for an out-of-range index.
        return faqItems.get(index);
    }

    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because a question has at most one child, and that child is the
        // group's own item.
        return faqItems.get(groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        FaqItem item = faqItems.get(groupPosition);

        // Answer rows all use one layout, so a recycled convertView can be reused safely.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(curContext);
            convertView = inflater.inflate(R.layout.element_support_answer, parent, false);
        }

        TextView answerText = (TextView) convertView.findViewById(R.id.supportAnswer);
        // Html.fromHtml renders markup in the answer. The same is done for questions in
        // getGroupView.
        answerText.setText(Html.fromHtml(item.getAnswer()));
        return convertView;
    }


    public int getChildrenCount(int groupPosition) {
        FaqItem item = faqItems.get(groupPosition);
        // An empty answer gives 0 children, so section headers cannot expand. getAnswer() has to
        // return non-null here and in getGroupView.
        if (!item.getAnswer().isEmpty()) return 1;
        else return 0;
    }

    public Object getGroup(int groupPosition) {
        return faqItems.get(groupPosition);
    }

    public int getGroupCount() {
        return faqItems.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        FaqItem item = faqItems.get(groupPosition);
        boolean isSection = item.getAnswer().isEmpty();
        LayoutInflater inflater = LayoutInflater.from(curContext);

        // A new view is inflated on every call because sections and questions use different
        // layouts. A recycled convertView might have the wrong one.
        convertView = inflater.inflate(isSection ? R.layout.element_support_section : R.layout.element_support_question,
                parent, false);

        TextView textView = (TextView) convertView.findViewById(R.id.supportQuestion);
        textView.setText(Html.fromHtml(item.getQuestion()));

        if (!isSection) {
            // Expanded questions use font_secondary_color, and collapsed ones use color_accent.
            textView.setTextColor(BTUtils.getColor(parent.getContext(), isExpanded ? R.color.font_secondary_color : R.color.color_accent));

            View dividerView = convertView.findViewById(R.id.supportDividerQuestion);
            // The divider is null-checked because the layout may not contain it.
            if (dividerView != null) {
                dividerView.setVisibility(isExpanded ? View.INVISIBLE : View.VISIBLE);
            }

            TextView groupIndicator = (TextView) convertView.findViewById(R.id.groupIndicator);
            groupIndicator.setTextColor(ContextCompat.getColor(parent.getContext(), isExpanded ? R.color.font_secondary_color : R.color.color_accent));
            groupIndicator.setText(isExpanded ? "-" : "+");
        }

        return convertView;
    }

    public boolean hasStableIds() {
        // Positions serve as IDs, so the IDs change whenever the list changes.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
