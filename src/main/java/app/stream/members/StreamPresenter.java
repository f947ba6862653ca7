/*
 * Presenter for stream members that builds a StreamMembersPresenter around itself as its delegate.
 * Time updates and the members-loaded event go to that delegate. The four display methods pass
 * errors, messages, the stream and member details to the attached view only when hasView() returns
 * true.
 */
package app.stream.members;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.StreamMe;
import com.cyrenix.network.models.StreamMemberDetails;

public class StreamPresenter extends BasePresenter<StreamView> implements StreamTimerListener, StreamView {

    /**
     * Typed as the listener interface, so only onTimeUpdate and onMembersLoaded can be called on
     * it from here.
     */
    public StreamTimerListener delegate;

    public StreamPresenter(StreamView view) {
        this.view = view;
        delegate = new StreamMembersPresenter(this);
    }

    @Override
    public void showMemberError(String errorMessage) {
        if (hasView()) {
            view.showMemberError(errorMessage);
        }
    }

    @Override
    public void onTimeUpdate(long time) {
        delegate.onTimeUpdate(time);
    }

    @Override
    public void showMemberMessage(String msgText) {
        if (hasView()) {
            view.showMemberMessage(msgText);
        }
    }

    @Override
    public void showStream(StreamMe streamMe) {
        if (hasView()) {
            view.showStream(streamMe);
        }
    }

    @Override
    public void onMembersLoaded() {
        delegate.onMembersLoaded();
    }

    @Override
    public void showMemberDetails(StreamMemberDetails stream) {
        if (hasView()) {
            view.showMemberDetails(stream);
        }
    }
}
