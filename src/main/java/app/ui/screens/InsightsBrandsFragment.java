/*
 * Shows a static brands insights layout with no view model attached.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;
import com.cyrenix.consumer.R;

public class InsightsBrandsFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the cached root view, so the layout is inflated only on the first
        // onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_insights_brands, container, false);
        }

        return rootView;
    }

    @Override
    public Object getViewModel() {
        return null;
    }
}
