/*
 * ListView adapter showing each team requirement's text with an ok or fail icon chosen by isFound.
 * getView uses the convertView pattern: a row is inflated only when no recycled view is passed in.
 * The row's two child views are then cached in a RequirementViewHolder kept as the view's tag, so
 * reused rows skip the findViewById lookups.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.TeamRequirement;

import java.util.ArrayList;

import app.core.AppConstants;
import common.helpers.StringBuilders;

public class TeamRequirementAdapter extends BaseAdapter implements AppConstants {

    public ArrayList<TeamRequirement> requirements;

    public TeamRequirementAdapter(ArrayList<TeamRequirement> requirements) {
        this.requirements = requirements;
    }

    @Override
    public int getCount() {
        return requirements == null ? 0 : requirements.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null here instead of throwing; with a list, a position outside it
        // throws from ArrayList.get.
        return requirements == null ? null : requirements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RequirementViewHolder holder;

        if(convertView == null) {
            convertView = StringBuilders.inflateLayout(parent, R.layout.element_team_requirement, parent, false);
            holder = new RequirementViewHolder();
            holder.nameText = convertView.findViewById(R.id.requirementName);
            holder.statusImage = convertView.findViewById(R.id.statusImage);
            convertView.setTag(holder);
        } else {
            holder = (RequirementViewHolder)convertView.getTag();
        }

        // Text and icon are set on every call, new or recycled, so a reused row never keeps the
        // previous requirement's values.
        holder.nameText.setText(requirements.get(position).getText());
        holder.statusImage.setImageResource(requirements.get(position).isFound() ? R.drawable.ic_requirement_ok : R.drawable.ic_requirement_fail);

        return convertView;
    }

    public static class RequirementViewHolder {
        public TextView nameText;
        public ImageView statusImage;
    }
}
