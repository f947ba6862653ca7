/*
 * Throttled click handler for a segment row's delete control. When the adapter has a listener,
 * which must be a SegmentsFragment, it greys the InsightsActivity background and shows a
 * confirmation dialog. The dialog's yes and cancel buttons go to SegmentConfirmListener and
 * InsightsNegativeListener for this row's position. Whether or not a listener is set, the click
 * then flips the segment's expanded flag and the holder's expanded look.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import app.base.GenericDialog;
import app.ui.screens.InsightsNegativeListener;
import app.ui.screens.SegmentConfirmListener;
import app.ui.screens.SegmentsFragment;
import app.util.Logger;
import app.util.ThrottledClickListener;

import com.cyrenix.consumer.InsightsActivity;
import com.cyrenix.consumer.R;

import java.util.Objects;

public class ItemDeleteClickListener extends ThrottledClickListener {

    public final SegmentsAdapter.SegmentViewHolder owner;
    /**
     * Fixed when the listener is created, so both the dialog and the toggle act on the index the
     * row had at that time.
     */
    public final int position;

    public ItemDeleteClickListener(SegmentsAdapter.SegmentViewHolder segmentViewHolder, int position) {
        owner = segmentViewHolder;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        SegmentsAdapter segmentsAdapter = owner.segmentsAdapter;
        if (segmentsAdapter.listener != null) {
            SegmentsFragment fragment = (SegmentsFragment) segmentsAdapter.listener;
            fragment.logger.log(Logger.LogLevel.I, "onDeleteMethodSelected() position: " + position);
            fragment.logger.log(Logger.LogLevel.I, "createDeleteDialog() position: " + position);

            // dim the activity behind the dialog
            InsightsActivity activity = (InsightsActivity) Objects.requireNonNull(fragment.getActivity());
            activity.logger.log(Logger.LogLevel.I, "showGreyBackground()");
            activity.findViewById(R.id.alphaGreyBackground).setBackgroundColor(activity.getConfigInt(R.color.background_alpha));

            Context context = fragment.getContext();
            GenericDialog dialog = new GenericDialog(context);
            dialog.headerImageRes = R.drawable.ic_delete_data;
            dialog.setMessageRes(R.string.delete_data_message);
            dialog.setPositiveButtonRes(R.string.button_yes_continue);
            dialog.dismissOnBack = false;
            // Back dismissal and cancel are both turned off, leaving the two buttons as the way
            // out of the dialog.
            dialog.setCancelable(false);
            dialog.positiveListener = new SegmentConfirmListener(fragment, position, dialog);
            dialog.setNegativeButtonRes(R.string.button_cancel);
            dialog.negativeListener = new InsightsNegativeListener(fragment, dialog);
            // Without a fragment manager the dialog is built but not shown, although the grey
            // background has already been applied.
            if (fragment.getFragmentManager() != null) {
                dialog.show(fragment.getFragmentManager(), "deleteDialog");
            }
        }
        boolean expanded = !owner.segmentsAdapter.segments.get(position).isExpanded();
        owner.segmentsAdapter.segments.get(position).setExpanded(expanded);
        owner.setExpanded(expanded);
    }
}
