/*
 * Callback for StreamManager stream-me requests that keeps the StreamMembersPresenter, which
 * StreamSessionCallback later reaches through membersPresenter.
 */
package app.stream.members;

import app.location.StreamManager;

public class StreamMemberCallback implements StreamManager.StreamMeCallback {

    public final StreamMembersPresenter membersPresenter;

    public StreamMemberCallback(StreamMembersPresenter membersPresenter) {
        this.membersPresenter = membersPresenter;
    }
}
