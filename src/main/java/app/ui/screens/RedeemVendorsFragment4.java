/*
 * Shows a two-column grid of cash payment services to choose from during redemption. The adapter
 * is created in the constructor, before any view exists. The RecyclerView is wired to that adapter
 * once, on the first onCreateView, and the inflated root view is reused after that. The vendors
 * list and the listener are public fields on the fragment, and a chosen position is reported
 * through VendorSelectListener.onSelectVendor.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RedeemPayServiceAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemPayService;

import java.util.ArrayList;

public class RedeemVendorsFragment4 extends BaseFragment {

    public ArrayList<RedeemPayService> vendors;
    public RedeemPayServiceAdapter adapter;
    public VendorSelectListener listener;

    public interface VendorSelectListener {
        void onSelectVendor(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeem_vendors, container, false);

            TextView textViewRedeemVendorTitle = rootView.findViewById(R.id.textViewRedeemVendorTitle);
            // The title text is set from a string resource each time the layout is inflated, which
            // happens once per instance.
            textViewRedeemVendorTitle.setText(getString(R.string.redeem_choose_cash_method));

            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewVendors);
            // A span count of 2 lays out the services two per row, so five services take three
            // rows.
            recyclerView.setLayoutManager(new GridLayoutManager(getContextSafe(), 2));
            // Uses the adapter built in the constructor, so the grid shares that one instance.
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view state is logged each time the screen resumes.
        EventsManager.logState("redeem_cash_vendor_view");
    }

    @Override
    public Object getViewModel() {
        // No view model backs this screen.
        return null;
    }

    public RedeemVendorsFragment4() {
        if (adapter == null) {
            // The adapter receives an anonymous PayServiceItemListener whose fragment field points
            // back at this instance.
            adapter = new RedeemPayServiceAdapter(new PayServiceItemListener() {
            });
        }
    }

    /**
     * Inner class whose fragment field holds the RedeemVendorsFragment4 instance that created it.
     */
    public class PayServiceItemListener implements RedeemPayServiceAdapter.RedeemPayServiceListener {
        public final RedeemVendorsFragment4 fragment = RedeemVendorsFragment4.this;
    }
}
