/*
 * Lists the organizations a user can redeem with, shown through a RedeemCharitiesAdapter in a
 * vertical RecyclerView, and logs a state event each time the screen resumes. The adapter is made
 * when the fragment is constructed and attached when the view is first inflated; the fragment has
 * no view model.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.RedeemCharitiesAdapter;
import app.base.BaseFragment;
import app.location.EventsManager;

import com.cyrenix.consumer.R;
import com.cyrenix.network.models.RedeemOrganization;

import java.util.ArrayList;

public class RedeemVendorsFragment extends BaseFragment {

    public RedeemCharitiesAdapter vendorAdapter;
    public VendorFragmentListener vendorListener;
    public ArrayList<RedeemOrganization> vendors;

    public RedeemVendorsFragment() {
        super();
        // The adapter exists before any view does, so other code can fill it before onCreateView
        // runs.
        if (vendorAdapter == null) {
            // The click handler adds no methods and only keeps a reference back to this fragment.
            vendorAdapter = new RedeemCharitiesAdapter(new CharityClickHandler() {});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated once; later calls return the same view with the adapter already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeem_vendors, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewVendors);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContextSafe());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(vendorAdapter);
            TextView tvTitle = rootView.findViewById(R.id.textViewRedeemVendorTitle);
            tvTitle.setText(getString(R.string.redeem_select_organization));
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventsManager.logState("redeemcharitybrands_view");
    }

    @Override
    public Object getViewModel() {
        // The fragment has no view model, so callers get null.
        return null;
    }

    public interface VendorFragmentListener {
        void onSelectCharity(int position);
    }

    /**
     * An inner class, so each instance holds its enclosing fragment, which it also exposes as a
     * field.
     */
    public class CharityClickHandler implements RedeemCharitiesAdapter.CharitySelectionListener {
        public final RedeemVendorsFragment fragment = RedeemVendorsFragment.this;
    }
}
