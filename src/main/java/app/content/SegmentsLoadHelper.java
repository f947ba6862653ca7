/*
 * Sends one Insights presenter's requests through InsightsManager and reports each answer back to
 * that presenter. Each constructor fills exactly one of the four presenter fields and leaves the
 * other three null. An instance can therefore serve only the methods whose callbacks reach the
 * presenter it was built with. Page, news and segment-list results go through named callback
 * classes that receive this helper. Segment and single-item edits are answered by anonymous
 * listeners that call the presenter directly.
 */
package app.content;

import app.location.InsightsManager;

/**
 * Worker behind the Insights presenters' delegate field. Each instance is built for one presenter
 * and sends that presenter's requests through InsightsManager: my-data pages (deleteItem, the
 * page cursor as id), news (refreshData), segments (clearSegments loads them, selectSegment
 * deletes one, setSegmentActive opts in or out) and one data item (opt, edit, delete). Results go
 * back to the presenter, which drops them without a view.
 */
public class SegmentsLoadHelper implements ItemCallback, DeleteCallback, Refreshable, SegmentCallback {
    /**
     * Set only by the ContentPresenter constructor; the item methods at the end of this class call
     * it.
     */
    public ContentPresenter contentPresenter;
    public InsightsPresenter insightsPresenter;
    public NewsPresenter newsPresenter;
    /**
     * Set only by the SegmentPresenter constructor; selectSegment and setSegmentActive call it, so
     * on other instances they would dereference null.
     */
    public SegmentPresenter segmentPresenter;

    public SegmentsLoadHelper(ContentPresenter presenter) {
        contentPresenter = presenter;
    }

    public SegmentsLoadHelper(InsightsPresenter presenter) {
        insightsPresenter = presenter;
    }

    public SegmentsLoadHelper(NewsPresenter presenter) {
        newsPresenter = presenter;
    }

    public SegmentsLoadHelper(SegmentPresenter presenter) {
        segmentPresenter = presenter;
    }

    @Override
    public void deleteItem(long id) {
        // The id is passed both to the request and to the callback, so the callback knows which
        // page cursor its answer belongs to.
        InsightsManager.getMyData(id, new ItemDeleteCallback(this, id));
    }

    @Override
    public void refreshData() {
        InsightsManager.getNews(new RefreshCallback(this));
    }

    @Override
    public void clearSegments() {
        // Loads the segment list; SegmentsCallback delivers it to the presenter held here.
        InsightsManager.getSegments(new SegmentsCallback(this));
    }

    @Override
    public void selectSegment(long id) {
        // On success the segment view is reset to its empty state; on failure the error text is
        // shown as a segment message.
        InsightsManager.deleteSegment(id, new InsightsManager.SegmentDeleteListener() {
            @Override
            public void onSuccess() {
                segmentPresenter.showSegmentsEmpty();
            }

            @Override
            public void onError(String error) {
                segmentPresenter.showSegmentMessage(error);
            }
        });
    }

    /**
     * active is final so the listener can report back the state that was requested. For example,
     * opting out with active=false disables the segments only once the server accepts.
     */
    @Override
    public void setSegmentActive(long id, final boolean active) {
        InsightsManager.updateSegmentOpt(id, active, new InsightsManager.SegmentOptListener() {
            @Override
            public void onSuccess() {
                segmentPresenter.setSegmentsEnabled(active);
            }

            @Override
            public void onError(String error) {
                segmentPresenter.showSegmentsError(error);
            }
        });
    }

    @Override
    public void onItemToggled(long id, final boolean enabled) {
        // As with segments, the item's toggle is applied only after the server confirms the
        // requested state.
        InsightsManager.updateMyDataOpt(id, enabled, new InsightsManager.MyDataOptListener() {
            @Override
            public void onSuccess() {
                contentPresenter.setEnabled2(enabled);
            }

            @Override
            public void onError(String error) {
                contentPresenter.showWarning(error);
            }
        });
    }

    /**
     * Sends cause as the item's new value for this id; success shows the loading state and an
     * error is shown as the description.
     */
    @Override
    public void onItemFailed(long id, String cause) {
        InsightsManager.updateMyData(id, cause, new InsightsManager.MyDataUpdateListener() {
            @Override
            public void onSuccess() {
                contentPresenter.showLoading();
            }

            @Override
            public void onError(String error) {
                contentPresenter.showDescription(error);
            }
        });
    }

    @Override
    public void onItemRemoved(long id) {
        // Success hides the loading state; a failure's text is shown in the title.
        InsightsManager.deleteMyData(id, new InsightsManager.MyDataDeleteListener() {
            @Override
            public void onMyDataDeleted() {
                contentPresenter.hideLoading();
            }

            @Override
            public void onDeleteError(String error) {
                contentPresenter.showTitle(error);
            }
        });
    }
}
