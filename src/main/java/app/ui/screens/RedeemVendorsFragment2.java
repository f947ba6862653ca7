/*
 * Shows gift-card vendors in a two-column grid with a back button, and logs a view state event
 * each time the screen resumes. vendors must be set before the view is created, because the list
 * is handed to the adapter only when the root view is first built. The adapter's listener is an
 * empty subclass of an inner class that only keeps a reference to this fragment.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VendorsAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemVendor;

import java.util.ArrayList;

public class RedeemVendorsFragment2 extends BaseFragment {
    public RedeemVendorsListener listener;
    public RecyclerView recyclerView;
    public ArrayList<RedeemVendor> vendors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; later calls reuse the root view and keep the adapter and list they were
        // given the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeeem_gift_card_vendor, container, false);
            // Back defers to the activity's own back handling and does nothing while the fragment
            // is detached.
            rootView.findViewById(R.id.imageViewBack).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            recyclerView = rootView.findViewById(R.id.recyclerViewVendors);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContextSafe(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The anonymous subclass adds no behaviour to VendorSelectionListener.
            VendorsAdapter vendorsAdapter = new VendorsAdapter(new VendorSelectionListener() {
            });
            // The adapter gets this fragment's list reference rather than a copy, and the data
            // change is signalled before the adapter is attached to the grid.
            vendorsAdapter.vendors = vendors;
            vendorsAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(vendorsAdapter);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        // Runs on every resume, so returning to this screen logs the state again.
        EventsManager.logState("redeemgiftcardbrands_view");
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    public interface RedeemVendorsListener {
        void onSelectVendor(int position);
    }

    public class VendorSelectionListener implements VendorsAdapter.VendorsListener {
        /**
         * Captures the enclosing fragment when the listener is created.
         */
        public final RedeemVendorsFragment2 fragment = RedeemVendorsFragment2.this;
    }
}
