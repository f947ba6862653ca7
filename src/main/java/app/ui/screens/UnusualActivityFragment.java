/*
 * Shows an unusual-activity notice that is built once per view lifetime. Its OK button and contact
 * button are each wired to a click handler that receives this fragment. UnusualActivityListener
 * declares the close and contact-support callbacks a host can implement.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrenix.consumer.R;

import app.base.BaseFragment;
import app.util.Logger;

public class UnusualActivityFragment extends BaseFragment {

    public UnusualActivityListener listener;

    public UnusualActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated and wired only on the first call; later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_unusual_activity, container, false);

            logger.log(Logger.LogLevel.I, "initialize()");

            // Initialize view
            rootView.findViewById(R.id.okButton).setOnClickListener(new CloseClickListener(this));
            rootView.findViewById(R.id.contactButton).setOnClickListener(new SponsoredSurveysClickListener(this));
        }

        return rootView;
    }

    public interface UnusualActivityListener {
        void onClose();

        void onContactSupport();
    }

    @Override
    public Object getViewModel() {
        return null;
    }
}
