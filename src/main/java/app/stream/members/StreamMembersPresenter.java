package app.stream.members;

import app.location.StreamManager;
import app.presenter.core.stream.StreamMemberDetailsCallback;

/**
 * StreamPresenter's delegate. It asks StreamManager for the stream or for one member's details;
 * StreamManager hands the result or error to presenter's view.
 */
public class StreamMembersPresenter implements StreamTimerListener {

    public final StreamPresenter presenter;

    public StreamMembersPresenter(StreamPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Loads the details of the member with this user id (STREAM_MEMBER_DETAILS).
     */
    @Override
    public void onTimeUpdate(long userId) {
        StreamManager.getMemberDetails(userId, new StreamMemberDetailsCallback(this, userId));
    }

    /**
     * Loads the user's stream (STREAM_ME).
     */
    @Override
    public void onMembersLoaded() {
        StreamManager.getMyStream(new StreamMemberCallback(this));
    }
}
