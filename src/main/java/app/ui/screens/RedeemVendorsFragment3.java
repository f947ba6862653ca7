/*
 * Shows a fixed title above a vertical RecyclerView bound to a RedeemOfferAdapter. The constructor
 * creates that adapter with an OfferSelectionListener. The view is inflated once and cached in
 * rootView, and each time the fragment resumes a view state is logged through EventsManager.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemOfferVendor;

import app.adapters.RedeemOfferAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;

import java.util.ArrayList;

/**
 * Lists offer vendors through adapter and logs a view state each time it is shown.
 */
public class RedeemVendorsFragment3 extends BaseFragment {
    /**
     * Callback that receives the position of the chosen vendor.
     */
    public interface VendorSelectListener {
        void onSelectVendor(int position);
    }

    public RedeemOfferAdapter adapter;

    public ArrayList<RedeemOfferVendor> vendors;

    public VendorSelectListener listener;

    /**
     * The adapter is built when the fragment is constructed, before any view exists, so
     * onCreateView attaches this same instance.
     */
    public RedeemVendorsFragment3() {
        if (adapter == null)
            adapter = new RedeemOfferAdapter(new OfferSelectionListener() {

            });
    }


    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and wired only on the first call; later calls return the cached view, still
        // bound to the same adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeem_vendors, container, false);

            TextView textViewRedeemVendorTitle = rootView.findViewById(R.id.textViewRedeemVendorTitle);
            textViewRedeemVendorTitle.setText(getString(R.string.redeem_choose_an_offer));
            RecyclerView recyclerViewVendors = rootView.findViewById(R.id.recyclerViewVendors);
            recyclerViewVendors.setLayoutManager(new LinearLayoutManager(getContextSafe()));
            recyclerViewVendors.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged each time the screen is shown, not just once.
        EventsManager.logState("redeemoffer_select_view");
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    /**
     * As an inner class, each instance holds its enclosing fragment; the fragment field exposes
     * that reference to the adapter's callbacks.
     */
    public class OfferSelectionListener implements RedeemOfferAdapter.OfferItemListener {
        public final RedeemVendorsFragment3 fragment = RedeemVendorsFragment3.this;
    }
}
