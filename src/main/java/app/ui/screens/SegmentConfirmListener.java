/*
 * Handles confirmation in a segment-change dialog. It records the chosen index on the fragment,
 * asks the presenter's delegate to select that segment's user id, closes the dialog, and hides the
 * host activity's grey background.
 */
package app.ui.screens;

import com.cyrenix.consumer.InsightsActivity;

import app.base.GenericDialog;
import app.content.SegmentPresenter;
import app.util.Logger;

public class SegmentConfirmListener implements GenericDialog.PositiveListener {

    public final SegmentsFragment fragment;
    public final int segmentIndex;
    public final GenericDialog dialog;

    public SegmentConfirmListener(SegmentsFragment fragment, int segmentIndex, GenericDialog dialog) {
        this.fragment = fragment;
        this.segmentIndex = segmentIndex;
        this.dialog = dialog;
    }

    @Override
    public void onConfirmed() {
        fragment.logger.log(Logger.LogLevel.I, "onPositive()");

        // segmentIndex must be a valid index into fragment.segments, or the lookup below throws.
        fragment.selectedPosition = segmentIndex;

        SegmentPresenter presenter = fragment.getViewModel();

        // Select segment change request
        long nextSegmentId = fragment.segments.get(segmentIndex).getSegmentUserId();

        presenter.delegate.selectSegment(nextSegmentId);

        // The dialog is dismissed only after the selection request has been issued.
        dialog.dismiss();

        // A non-null fragment.getActivity() must be an InsightsActivity; the cast fails otherwise.
        if (fragment.getActivity() != null) {
            ((InsightsActivity) fragment.getActivity()).hideGreyBackground();
        }
    }
}
