/*
 * Shows one row per stream group, with a level-based name, a pluralized member count and formatted
 * earnings. Callers replace or change the public groups list and notify the adapter themselves. A
 * null list gives zero rows.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConstants;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.StreamGroup;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

public class StreamGroupsAdapter extends RecyclerView.Adapter implements AppConstants {
    public ArrayList<StreamGroup> groups = new ArrayList<>();

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StreamGroupViewHolder holder = (StreamGroupViewHolder) viewHolder;
        StreamGroup group = groups.get(i);

        // The group's level is placed into the stream_group_name format string.
        String name = String.format(holder.itemView.getContext().getString(R.string.stream_group_name), group.getLevel());
        holder.nameView.setText(name);

        // The plural form is picked from the count, so for example 1 and 5 can select different
        // wordings.
        String size = BTUtils.getPluralString(holder.itemView.getContext(), R.plurals.stream_group_size, group.getCount());
        holder.sizeView.setText(size);

        holder.earningsView.setText(BTUtils.formatDecimal(group.getAmount()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_stream_group_row, parent, false);
        return new StreamGroupViewHolder(itemView);
    }

    /**
     * Static, so a holder keeps no reference to the adapter. It only caches the three text views,
     * which are filled on each bind.
     */
    private static class StreamGroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, sizeView, earningsView;

        StreamGroupViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.groupName);
            sizeView = (TextView) itemView.findViewById(R.id.groupSize);
            earningsView = (TextView) itemView.findViewById(R.id.groupEarnings);
        }
    }
}
