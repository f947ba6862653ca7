/*
 * Confirms removal of the item being edited in InsightsEditItemActivity. It tells the request
 * canceller's delegate to remove the entry for dataPointUserId, dismisses the confirmation dialog,
 * then resets the passed view's background.
 */
package app.listeners;

import android.view.View;

import app.base.GenericDialog;
import app.util.Logger;

import com.cyrenix.consumer.InsightsEditItemActivity;
import com.cyrenix.consumer.R;

/**
 * Listener for handling positive button click events in {@code InsightsEditItemActivity}.
 */
public class InsightsEditPositiveListener implements GenericDialog.PositiveListener {

    public final InsightsEditItemActivity activity;
    public final GenericDialog dialog;
    public final View view;

    public InsightsEditPositiveListener(InsightsEditItemActivity activity,
                                        GenericDialog dialog, View view) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onConfirmed() {
        activity.logger.log(Logger.LogLevel.D, "onPositive()");
        activity.getRequestCanceller().delegate.onItemRemoved(activity.dataPointUserId);
        dialog.dismiss();
        // getConfigInt resolves the transparent colour resource; only the view given at
        // construction is reset.
        view.setBackgroundColor(activity.getConfigInt(R.color.transparent));
    }

}
