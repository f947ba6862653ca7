/*
 * Adjusts a bottom sheet dialog on the season progress screen as soon as it is shown. It finds the
 * sheet's design_bottom_sheet frame and opens it fully expanded with a peek height of 0. It then
 * registers a callback that dismisses the dialog once the sheet reaches the collapsed state.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import app.util.Logger;
import com.cyrenix.consumer.R;
import com.cyrenix.consumer.SeasonProgressActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SeasonBottomSheetShowListener implements DialogInterface.OnShowListener {

    private final SeasonProgressActivity activity;
    private final BottomSheetDialog dialog;

    public SeasonBottomSheetShowListener(SeasonProgressActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        activity.logger.log(Logger.LogLevel.I, "bottomSheetDialog.onShow()");
        // The lookup goes through the stored dialog field rather than the onShow parameter; if the
        // frame is missing, nothing changes.
        FrameLayout bottomSheet = this.dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            activity.logger.log(Logger.LogLevel.D, "bottomSheet != null");
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // 3 is BottomSheetBehavior.STATE_EXPANDED.
            behavior.setState(3);
            // With a peek height of 0, the collapsed state shows nothing, so collapsing the sheet
            // works as closing it.
            behavior.setPeekHeight(0);
            BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // 4 is STATE_COLLAPSED; once the user drags the sheet down to it, the dialog
                    // is dismissed.
                    if (newState == 4) {
                        SeasonBottomSheetShowListener.this.dialog.dismiss();
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            };
            // register the callback only once
            behavior.addBottomSheetCallback(callback);
        }
    }
}
