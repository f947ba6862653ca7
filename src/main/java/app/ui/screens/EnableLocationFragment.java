/*
 * Shows a screen with a message and two buttons: back, which passes a back press to the host
 * activity, and a positive button, which calls the confirm listener. The factory stores the
 * message and listener on the new instance, and onCreateView reads them while building the view
 * once. No view model is used.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.cyrenix.consumer.R;
import com.cyrenix.utils.BTUtils;

public class EnableLocationFragment extends BaseFragment {
    public ConfirmListener confirmListener;
    public String message;

    public static EnableLocationFragment newInstance(String msg, ConfirmListener confirmListener) {
        EnableLocationFragment enableLocationFragment = new EnableLocationFragment();
        enableLocationFragment.message = msg;
        enableLocationFragment.confirmListener = confirmListener;
        enableLocationFragment.shouldCloseOnDestroy = true;
        return enableLocationFragment;
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in rootView, so a later call returns it as is, and the
        // listeners and text are set only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_enable_location, container, false);
            rootView.findViewById(R.id.imageViewBack).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.I, "imageViewBack.onSingleClick()");
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            // Otherwise the layout's own text stays.
            if (BTUtils.isNotBlank(message)) {
                ((TextView)rootView.findViewById(R.id.textViewMessage)).setText(message);
            }
            rootView.findViewById(R.id.buttonPositive).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.I, "buttonPositive.onSingleClick()");
                    // With no listener the tap is only logged.
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                }
            });
        }
        return rootView;
    }
    public interface ConfirmListener {
        void onConfirm();
    }
}
