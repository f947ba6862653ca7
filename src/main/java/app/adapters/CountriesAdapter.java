/*
 * Shows a live Realm collection of countries in a RecyclerView, one row per country with its flag,
 * name and phone code, and attaches a CountryClickListener to each bound row. Passing true to the
 * Realm adapter makes it refresh rows automatically when the collection changes.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.Country;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import app.core.AppConstants;
import app.util.Logger;
import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

public class CountriesAdapter extends RealmRecyclerViewAdapter<Country, RecyclerView.ViewHolder> implements AppConstants {

    public static final Logger logger = new Logger("CountriesAdapter", false);

    /**
     * Read only when a view holder is created. Changing it later affects only rows created
     * afterwards, and recycled rows keep their old code visibility.
     */
    public boolean showAll;
    public CountriesListener listener;

    public CountriesAdapter(OrderedRealmCollection<Country> data) {
        super(data, true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.element_country_item, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CountryViewHolder holder = (CountryViewHolder) viewHolder;
        // A null item skips the bind, so the row keeps whatever an earlier bind set on it.
        Country country = getItem(position);
        if (country != null) {
            // Flag image
            if (BTUtils.isNotBlank(country.getFlag())) {
                // Picasso shows flag_no_country if the download fails. A blank flag URL skips the
                // request and sets the same drawable directly.
                com.squareup.picasso.RequestCreator requestCreator = Picasso.with(holder.itemView.getContext()).load(country.getFlag());
                requestCreator.error(R.drawable.flag_no_country);
                requestCreator.into(holder.flagView, null);
            } else {
                holder.flagView.setImageResource(R.drawable.flag_no_country);
            }

            // Title
            holder.nameView.setText(country.getName());
            // plus_country_code is used as a format string, with the phone code as its only
            // argument.
            holder.codeView.setText(String.format(holder.itemView.getContext().getString(R.string.plus_country_code), country.getPhoneCode()));

            // A new listener is made on every bind, capturing the country at this position.
            holder.itemView.setOnClickListener(new CountryClickListener(this, country));
        }
    }

    public interface CountriesListener {
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public ImageView flagView;
        public TextView nameView;
        public TextView codeView;

        public CountryViewHolder(View view) {
            super(view);
            flagView = view.findViewById(R.id.flagImage);
            nameView = view.findViewById(R.id.countryName);
            codeView = view.findViewById(R.id.countryCode);
            // INVISIBLE, unlike GONE, keeps the code's space in the row layout while it is hidden.
            codeView.setVisibility(showAll ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
