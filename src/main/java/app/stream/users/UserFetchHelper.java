/*
 * Fetches stream users by passing the filter to StreamManager.getStreamFilterUsers together with a
 * UserFetchRequest that remembers both this helper and the filter. UserFetchCallback later uses
 * both to repeat the same fetch.
 */
package app.stream.users;

import app.core.AppConstants;
import app.location.StreamManager;

public class UserFetchHelper implements StreamUserFetcher, AppConstants {

    public StreamUsersPresenter presenter;

    public UserFetchHelper(StreamUsersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void fetchUsers(String filter) {
        StreamManager.getStreamFilterUsers(filter, new UserFetchRequest(this, filter));
    }

    public class UserFetchRequest implements StreamManager.StreamFilterCallback {

        public final UserFetchHelper helper;
        public final String filter;

        public UserFetchRequest(UserFetchHelper helper, String filter) {
            this.helper = helper;
            this.filter = filter;
        }
    }
}
