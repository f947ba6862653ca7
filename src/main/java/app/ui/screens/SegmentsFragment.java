/*
 * Shows the user's segments in a list with an empty-data fallback, and handles the presenter's
 * results for loading, opting out of and deleting segments. The presenter and its
 * SegmentsLoadHelper are attached in onViewCreated, and onResume asks for data whenever the cached
 * list is empty. The field segments is the list object the adapter was built with, so results are
 * written into it in place. selectedPosition marks the row awaiting deletion until a success or
 * error callback resets it.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SegmentsAdapter;
import app.base.BaseFragment;
import app.content.SegmentPresenter;
import app.content.SegmentView;
import app.content.SegmentsLoadHelper;
import app.location.EventsManager;
import com.cyrenix.consumer.R;
import com.cyrenix.network.models.SegmentData;
import com.cyrenix.utils.BTUtils;

import java.util.ArrayList;

public class SegmentsFragment extends BaseFragment
        implements SegmentsAdapter.SegmentActionListener, SegmentView {

    public SegmentsAdapter segmentsAdapter;
    public SegmentPresenter presenter;
    public ArrayList<SegmentData> segments;
    public RecyclerView segmentsRecyclerView;
    /**
     * A value of -1 means no row is selected. showSegmentsEmpty removes the row at this index only
     * if it lies within the list.
     */
    public int selectedPosition = -1;

    @Override
    public void setSegmentsEnabled(boolean status) {
        logger.info("onUpdateSegmentOpt() status: " + status);
        // The user property moves by -1 when segments are enabled and by +1 when they are
        // disabled, so it tracks a net opt-out count.
        EventsManager.increaseUserProperty("segment_optout", status ? -1 : 1);

        String successMessage = getString(R.string.success_update);
        if (getContextSafe() != null) {
            BTUtils.showToast(getContextSafe(), successMessage, 0);
        }
    }

    @Override
    public void showSegmentWarning(String errorCode) {
        logger.error("onSegmentsError() errorCode: " + errorCode);
        // The pending selection is dropped so that a later delete success cannot remove a row by
        // using a stale index.
        selectedPosition = -1;
        notifyHostFragmentAction();
        handleRequestError(errorCode);
    }

    @Override
    public void showSegmentsError(String errorCode) {
        logger.error("onUpdateSegmentOptError() errorCode: " + errorCode);
        notifyHostFragmentAction();
        showErrorMessage(errorCode, R.string.error_update_setting);
    }

    @Override
    public void showSegments(ArrayList<SegmentData> segs) {
        logger.info("onGetSegments() segments: " + segs);
        if (segments == null) {
            segments = new ArrayList<>();
        }

        // The list is cleared and refilled rather than replaced, so the adapter, which was
        // constructed with this same list object, is not left holding an old one.
        segments.clear();
        segments.addAll(segs);
        notifyHostFragmentAction();
        refreshViewState();
    }

    @Override
    public void showSegmentsEmpty() {
        logger.info("onDeleteSegment()");
        EventsManager.increaseUserProperty("segment_delete", 1);
        // Removes the selected row only when the index is valid. For example, with 3 segments and
        // selectedPosition 1, the second row is removed and the index resets to -1. With -1 or an
        // out-of-range index, nothing changes and no toast appears.
        if (selectedPosition >= 0 && segments.size() > 0 && selectedPosition < segments.size()) {
            segments.remove(selectedPosition);
            selectedPosition = -1;
            refreshViewState();

            String successMessage = getString(R.string.success_delete);
            if (getContextSafe() != null) {
                BTUtils.showToast(getContextSafe(), successMessage, 0);
            }
        }
    }

    @Override
    public void showSegmentMessage(String errorCode) {
        logger.error("onDeleteSegmentError() errorCode: " + errorCode);
        notifyHostFragmentAction();
        showErrorMessage(errorCode, R.string.error_delete_segment);
    }

    @Override
    public SegmentPresenter getViewModel() {
        if (presenter == null) {
            presenter = new SegmentPresenter(this);
        }

        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, the list and the adapter are created only on the first inflation, and rootView
        // is reused after that.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_insights_segments, container, false);

            // Initialize view
            logger.info("initialize()");
            segmentsRecyclerView = rootView.findViewById(R.id.recyclerViewNews);
            segments = new ArrayList<>();

            LinearLayoutManager layout = new LinearLayoutManager(getContextSafe(),
                    LinearLayoutManager.VERTICAL,
                    false);
            segmentsRecyclerView.setLayoutManager(layout);

            // Initialize adapters
            logger.info("initAdapter()");
            if (segmentsAdapter == null) {
                segmentsAdapter = new SegmentsAdapter(segments, getContextSafe());
                segmentsAdapter.listener = this;
                segmentsRecyclerView.setAdapter(segmentsAdapter);
            }
        }

        return rootView;
    }


    /**
     * Switches between the list and noDataLayout based on whether segments is empty, then redraws
     * the adapter. If the recycler view cannot be found, or there is no root view, it only logs a
     * warning.
     */
    public final void refreshViewState() {
        logger.info("validateData()");
        if (segmentsRecyclerView == null && rootView != null) {
            segmentsRecyclerView = rootView.findViewById(R.id.recyclerViewNews);
        }

        if (segmentsRecyclerView != null && rootView != null) {
            if (segments.isEmpty()) {
                segmentsRecyclerView.setVisibility(View.GONE);
                rootView.findViewById(R.id.noDataLayout).setVisibility(View.VISIBLE);
            } else {
                segmentsRecyclerView.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.noDataLayout).setVisibility(View.GONE);
            }

            segmentsAdapter.notifyDataSetChanged();
        } else {
            logger.warn("segmentsRecyclerView is NULL || mFragmentLayout is NULL");
        }
    }

    @Override
    public void onResume() {
        logger.info("onResume()");
        super.onResume();

        // A reload is requested only while there is nothing cached, so coming back to a populated
        // screen does not fetch again.
        if (segments == null || segments.isEmpty()) {
            //refresh segments
            notifyHostResult();
            getViewModel().delegate.clearSegments();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SegmentPresenter viewModel = getViewModel();
        if (viewModel.view == null) {
            viewModel.view = this;
        }

        // Attached once, because the presenter survives view recreation through getViewModel's
        // lazy creation.
        if (viewModel.delegate == null) {
            viewModel.delegate = new SegmentsLoadHelper(viewModel);
        }
    }
}
