/*
 * Runs a user search screen whose results arrive page by page into a RecyclerView adapter, and
 * from which friend requests are sent. Results arrive through onUsersLoaded, which appends each
 * non-empty page to the adapter's users list and records the page number and hasMore flag from the
 * pagination data; onMessage handles search errors. Request outcomes arrive through onLoadFinished
 * and onLoadError with the target user id. A success marks matching list entries as "REQUEST_SENT"
 * and builds a non-cancelable confirmation dialog. The adapter's users list is the state that both
 * the result path and the request path read and change.
 */
package com.cyrenix.consumer;

import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.User;
import com.cyrenix.utils.BTUtils;

import common.helpers.StringBuilders;
import app.base.BaseActivity;
import app.listeners.FriendSearchBackClickListener;
import app.listeners.FriendSearchClickListener;
import app.listeners.FriendSearchCloseListener;
import app.listeners.FriendSearchDismissTask;
import app.listeners.FriendSearchPageListener;
import app.listeners.FriendSearchTextWatcher;
import app.adapters.FriendSearchAdapter;
import app.user.UserListCallback;
import app.user.UserPresenter;

import java.util.ArrayList;

public class FriendSearchActivity extends BaseActivity implements FriendSearchAdapter.FriendSearchListener, UserListCallback {

    public FriendSearchAdapter searchAdapter;
    public UserPresenter friendSearchHelper;
    public RecyclerView resultsRecyclerView;
    public View noResultsLayout;
    public AlertDialog invitationDialog;
    public String searchQuery;

    /**
     * Last page number taken from the pagination data. initialize and the no-results screen reset
     * it to 1, and an empty response only shows that screen while it is 1.
     */
    public int currentPage;
    public boolean hasMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_search);
        initialize();
    }

    /**
     * Wires the adapter, its item and paging listeners, the back and invite buttons and the search
     * box, all built with this activity. setFilters replaces any filters from the layout with the
     * single emoji filter.
     */
    private void initialize() {
        logger.log(I, "initialize()");
        currentPage = 1;
        searchAdapter = new FriendSearchAdapter();
        searchAdapter.listener = FriendSearchActivity.this;
        searchAdapter.pagingListener = new FriendSearchPageListener(this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        findViewById(R.id.imageViewBack).setOnClickListener(new FriendSearchBackClickListener(this));
        resultsRecyclerView = findViewById(R.id.recyclerViewFriendSearch);
        resultsRecyclerView.setLayoutManager(linearLayoutManager);
        resultsRecyclerView.setAdapter(searchAdapter);
        noResultsLayout = findViewById(R.id.layoutNoResults);
        final EditText searchValue = findViewById(R.id.editTextSearch);
        searchValue.addTextChangedListener(new FriendSearchTextWatcher(this));
        searchValue.setFilters(new InputFilter[]{BTUtils.createEmojiFilter()});
        findViewById(R.id.buttonInviteFriend).setOnClickListener(new FriendSearchClickListener(this));

        searchValue.requestFocus();
    }

    /**
     * Resets paging and reveals the empty-state layout; the results list keeps whatever visibility
     * it had.
     */
    private void showNoResultsScreen() {
        logger.log(I, "showNoResultsScreen()");
        currentPage = 1;
        noResultsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also makes the list visible again, undoing the INVISIBLE that onMessage sets.
     */
    private void hideNoResultsScreen() {
        logger.log(I, "hideNoResultsScreen()");
        noResultsLayout.setVisibility(View.GONE);
        resultsRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts ActionRecruitActivity from the given activity with no extras.
     */
    public static void launchRecruitActivity(FriendSearchActivity activity) {
        activity.logger.log(I, "launchRecruitActivity()");
        activity.startActivity(new Intent(activity, ActionRecruitActivity.class));
    }

    /**
     * The status check must run before markAsInvited, because marking first would make the check
     * always true and the dialog would never be built. A repeated success for a user already in
     * "REQUEST_SENT" is ignored, so no second dialog or result is produced.
     */
    @Override
    public void onLoadFinished(long userId) {
        logger.log(I, StringBuilders.concatLong("onRequestFriendShipSuccess() userId: ", userId));
        if (!isAlreadyInvited(userId)) {
            showInvitationSentDialog();
            setResult(RESULT_OK);
            markAsInvited(userId);
        }
    }

    @Override
    public void onLoadError(long userId, String errorCode) {
        logger.log(E, "onRequestFriendShipError() userId: " + userId + " errorCode: " + errorCode);
        // Only "ALREADY_REPORTED" gets the already-friend message; every other code goes to
        // showRequestError.
        if (errorCode.equals("ALREADY_REPORTED")) {
            showErrorMessage(R.string.error_friend_already_friend, Toast.LENGTH_LONG);
        } else {
            showRequestError(errorCode);
        }
    }

    private void showInvitationSentDialog() {
        logger.log(I, "showInvitationSentDialog()");
        // Dismisses a dialog still on screen before the field is overwritten, since this is its
        // only reference here.
        if (invitationDialog != null && invitationDialog.isShowing()) {
            invitationDialog.dismiss();
        }
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = null;
        if (inflater != null) {
            dialogView = inflater.inflate(R.layout.element_invitation_sent_popup, null);
        }
        dialogView.findViewById(R.id.closeImage).setOnClickListener(new FriendSearchCloseListener(this));
        ((TextView) dialogView.findViewById(R.id.invitationSentTitle)).setText(R.string.request_sent_dialog_title);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        invitationDialog = dialogBuilder.create();
        WindowManager.LayoutParams layoutParams = StringBuilders.getWindowParams(invitationDialog);
        if (invitationDialog.getWindow() != null) {
            layoutParams.copyFrom(invitationDialog.getWindow().getAttributes());
            // Width is 85% of getDisplayMetricTwo(), truncated by the int cast; for 1080 that
            // gives 918.
            layoutParams.width = (int) (getDisplayMetricTwo() * 0.85);
            invitationDialog.getWindow().setAttributes(layoutParams);
        }

        // The no-argument Handler binds to the calling thread's looper, so FriendSearchDismissTask
        // runs on that thread about 1000 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new FriendSearchDismissTask(this), 1000);
    }

    // True when the listed user with this id already has a pending request.
    private boolean isAlreadyInvited(long userId) {
        FriendSearchAdapter.logger.log(I, StringBuilders.concatLong("isAlreadyInvited() - id: ", userId));
        // Only the first entry with a matching id decides the answer. With no match the method
        // returns false, so the caller treats the user as not yet invited.
        for (User user : searchAdapter.users) {
            if (user.getId().longValue() == userId) {
                return user.getFriendshipStatus().equals("REQUEST_SENT");
            }
        }
        return false;
    }

    private void markAsInvited(long userId) {
        FriendSearchAdapter.logger.log(I, StringBuilders.concatLong("markAsInvited() - id: ", userId));
        // Unlike isAlreadyInvited, this updates every entry with the id and refreshes the adapter
        // once per match. With no match the list is left untouched and not redrawn.
        for (User user : searchAdapter.users) {
            if (user.getId().longValue() == userId) {
                user.setFriendshipStatus("REQUEST_SENT");
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Lazily creates one UserPresenter and returns that same instance on later calls.
     */
    @Override
    public UserPresenter getRequestCanceller() {
        if (friendSearchHelper == null) {
            friendSearchHelper = new UserPresenter(this);
        }
        return friendSearchHelper;
    }

    @Override
    public void onUsersLoaded(ArrayList<User> users, PaginationData paginationData) {
        logger.log(I, "onFriendSearchResults()");
        // An empty page only shows the empty state when it is the first page, so an empty later
        // page keeps the results already on screen.
        if (users.isEmpty()) {
            if (currentPage == 1) {
                showNoResultsScreen();
            }
        } else {
            // Without pagination data the previous currentPage and hasMore are kept.
            if (paginationData != null) {
                currentPage = paginationData.getCurrentPage();
                hasMore = paginationData.getHasMore();
            }
            hideNoResultsScreen();
            // Pages are appended, never replaced; nothing in this method clears the list.
            searchAdapter.users.addAll(users);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessage(String errorCode) {
        logger.log(E, StringBuilders.concatString("onFriendSearchError() errorCode: ", errorCode));
        // INVISIBLE hides the list but keeps its layout space. "INVALID_MIN" gets the
        // minimum-length message, and other codes go to showRequestError.
        resultsRecyclerView.setVisibility(View.INVISIBLE);
        if (errorCode.equals("INVALID_MIN")) {
            showErrorMessage(R.string.error_search_minimum, Toast.LENGTH_LONG);
        } else {
            showRequestError(errorCode);
        }
    }
}
