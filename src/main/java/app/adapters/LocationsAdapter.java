/*
 * A ListView adapter that shows a row per place, with a tinted background and a check icon when
 * that position is selected. The list shows at most limit rows until expanded is true, then shows
 * all of them. Selection is kept per position in a SparseBooleanArray, which the constructor fills
 * with false for every place.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Place;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

import app.core.AppConstants;

public class LocationsAdapter extends BaseAdapter implements AppConstants {

    public LocationsListener listener;

    public ArrayList<Place> places;
    public SparseBooleanArray selectedItems;
    /**
     * -1 means unset. getView treats any value above zero as a color resource id to use instead of
     * color_accent.
     */
    public int selectedColor;

    public int limit;
    public boolean expanded = false;

    public LocationsAdapter(ArrayList<Place> places, int limit) {
        this.places = places;
        this.limit = limit;
        this.selectedItems = new SparseBooleanArray();
        this.selectedColor = -1;

        initSelection();
    }

    /**
     * Keys are positions, not place identities, so if places is reordered or replaced the
     * selection stays with the positions.
     */
    public final void initSelection() {
        for(int i = 0; i < places.size(); i++) {
            selectedItems.put(i, false);
        }
    }

    @Override
    public int getCount() {
        // Example: 10 places with limit 3 give 3 rows when collapsed and 10 when expanded; 2
        // places with limit 3 give 2 rows either way.
        return places == null ? 0 : expanded ? places.size() : Math.min(places.size(), limit);
    }

    @Override
    public Object getItem(int position) {
        return places == null ? null : places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder viewHolder;
        // A fresh row is inflated and its child views are cached in its tag. A recycled row reuses
        // the cached holder, so every field must be set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_location_item, parent, false);
            viewHolder = new LocationViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.textViewLocationName);
            viewHolder.backgroundView = convertView.findViewById(R.id.iconSelectedBackground);
            viewHolder.checkView = convertView.findViewById(R.id.iconChecked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LocationViewHolder) convertView.getTag();
        }

        Place place = places.get(position);

        viewHolder.nameView.setText(place.getPlace());
        // Selected rows use selectedColor when it is above zero, otherwise color_accent.
        // Unselected rows use blue_disabled. The chosen resource id is resolved to a color through
        // BTUtils.getColor.
        viewHolder.backgroundView.setBackgroundTintList(
                ColorStateList.valueOf(BTUtils.getColor(parent.getContext(),
                        selectedItems.get(position) ?
                                selectedColor > 0 ? selectedColor : R.color.color_accent
                                : R.color.blue_disabled)));

        viewHolder.checkView.setVisibility(selectedItems.get(position) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    public interface LocationsListener {
        void onSelectionChanged(int currentSelection);
    }

    public static class LocationViewHolder {
        public TextView nameView;
        public View backgroundView;
        public ImageView checkView;
    }
}
