/*
 * Presenter that creates a UserFetchHelper bound to itself and forwards fetchUsers to it.
 * showUsers and showUsersError pass results to the attached view only when hasView() returns true,
 * and the fetch callbacks reach that view through this presenter.
 */
package app.stream.users;

import app.presenter.core.BasePresenter;
import com.cyrenix.network.models.StreamUser;

import java.util.ArrayList;

public class StreamUsersPresenter extends BasePresenter<StreamUsersView> implements StreamUserFetcher, StreamUsersView {

    public StreamUserFetcher fetcher;

    public StreamUsersPresenter(StreamUsersView view) {
        this.view = view;
        fetcher = new UserFetchHelper(this);
    }

    @Override
    public void fetchUsers(String token) {
        fetcher.fetchUsers(token);
    }

    @Override
    public void showUsersError(String errorMessage) {
        if (hasView()) {
            view.showUsersError(errorMessage);
        }
    }

    @Override
    public void showUsers(ArrayList<StreamUser> streamUsers) {
        if (hasView()) {
            view.showUsers(streamUsers);
        }
    }
}
