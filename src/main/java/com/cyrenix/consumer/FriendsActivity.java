/*
 * Lists the user's conversations in three tabs (friends, team, stream) and caches each page in an
 * in-memory Realm that FriendsAdapter reads from. loadConversations and refreshData pass the
 * selected tab and its page number to the presenter from getRequestCanceller. The presenter
 * answers through onConversationsLoaded or one of the error callbacks. onConversationsLoaded
 * replaces that page's cached rows, records paging state per tab, rebinds the adapter through
 * setFilter, and may open a conversation that the launch intent asked for. A one-time messaging
 * wizard points at friend search until launching search sets the wizard_messaging_done preference.
 */
package com.cyrenix.consumer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrenix.network.models.Conversation;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.UserConversations;
import com.cyrenix.utils.BTUtils;
import com.cyrenix.utils.MemoryModules;

import app.base.BaseActivity;
import app.location.EventsManager;
import app.location.PrefManager;
import app.listeners.DismissDialogRunnable;
import app.listeners.FriendsAnimationEndListener;
import app.listeners.FriendsBackButtonListener;
import app.listeners.FriendsBackClickListener;
import app.listeners.FriendsBadgeAnimationListener;
import app.listeners.FriendsButtonClickListener;
import app.listeners.FriendsClickListener;
import app.listeners.FriendsCloseClickListener;
import app.listeners.FriendsIntroHideListener;
import app.listeners.FriendsLoadMoreScrollListener;
import app.listeners.FriendsRefreshListener;
import app.listeners.FriendsStreamClickListener;
import app.listeners.FriendsTeamClickListener;
import app.adapters.FriendsAdapter;
import app.conversations.callback.ConversationPresenter;
import app.conversations.callback.ConversationRequester;
import app.conversations.callback.ConversationView;
import app.util.CodeOffsets;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;

import io.realm.RealmQuery;

import io.realm.RealmResults;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts both as the adapter's listener and as the ConversationView that the presenter reports
 * results and errors to.
 */
public class FriendsActivity extends BaseActivity implements FriendsAdapter.FriendsListener, ConversationView {

    /**
     * Created once in initAdapter and null before it; setFilter swaps its data set rather than
     * replacing the adapter.
     */
    public FriendsAdapter adapter;
    /**
     * Opened in initialize and closed in onDestroy; every query and transaction in this class runs
     * on this instance.
     */
    public Realm realm;

    /**
     * Holds "friends", "team" or "stream"; it keys both maps below and maps to a
     * Conversation.Filter value through getFilterValue.
     */
    public String selectedFilter;
    public String teamName;
    public long teamId;
    /**
     * Read only by getFriendName, which checks it against the adapter's item count before using
     * it.
     */
    public int selectedPosition;

    /**
     * These three use -1 to mean none; initialize fills them from intent extras and
     * checkPendingConversation clears them once used.
     */
    public long pendingUserId;
    public long pendingTeamId;
    public long pendingConversationId;
    /**
     * Page number per tab key, starting at 1; refreshData resets the selected tab to 1 and
     * onConversationsLoaded stores the page the server returned.
     */
    public ArrayMap<String, Integer> currentPages = new ArrayMap<>();
    /**
     * Per-tab flag copied from PaginationData.getHasMore; false until a page arrives.
     */
    public ArrayMap<String, Boolean> hasMoreByFilter = new ArrayMap<>();
    public ConversationPresenter conversationPresenter;
    public AlertDialog invitationDialog;
    public Button allButton;
    public Button teamButton;
    public Button streamButton;

    public ConstraintLayout wizardLayout;
    public View wizardPopup;
    public View wizardSearchImage;
    public Conversation firstConversation;
    public Conversation secondConversation;

    /**
     * Cancelled together with invitationDialog in hideDialogs when the activity is destroyed.
     */
    public AlertDialog firstDialog, secondDialog, thirdDialog;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Set after opening a conversation from launch extras so the next onResume reloads even with a
     * non-empty list; onResume then clears it.
     */
    public boolean reloadOnResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");

        setContentView(R.layout.activity_friends);
        initialize();
    }

    @Override
    public void onDestroy() {
        logger.log(Logger.LogLevel.I, "onDestroy()");
        hideDialogs();

        if (realm != null) {
            realm.close();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();

        // Hides the wizard if it was finished while this screen was in the background, since
        // launching search sets the preference.
        if (wizardLayout != null) {
            if (wizardLayout.getVisibility() == View.VISIBLE) {
                if (PrefManager.getBoolean("wizard_messaging_done", false)) {
                    wizardLayout.setVisibility(View.GONE);
                    if (wizardSearchImage != null) {
                        if (wizardSearchImage.getVisibility() == View.VISIBLE) {
                            wizardSearchImage.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        CodeOffsets.defaultValue = -1L;

        // Reloads only when no progress dialog is showing and the list is missing, empty, or
        // flagged. For example, coming back from a pending conversation with rows already shown
        // still reloads, because reloadOnResume is true.
        if (!(progressDialog != null && progressDialog.isShown())
                && (adapter == null || adapter.isEmpty() || reloadOnResume)) {
            loadConversations();
        }
        // Cleared so a flag set by checkPendingConversation triggers only one extra reload.
        reloadOnResume = false;
    }

    /**
     * Cancels each dialog that is still showing, so none outlives the activity window.
     */
    private void hideDialogs() {
        logger.log(Logger.LogLevel.I, "hideDialogs()");
        if (firstDialog != null && firstDialog.isShowing()) {
            firstDialog.cancel();
        }
        if (secondDialog != null && secondDialog.isShowing()) {
            secondDialog.cancel();
        }
        if (thirdDialog != null && thirdDialog.isShowing()) {
            thirdDialog.cancel();
        }
        if (invitationDialog != null && invitationDialog.isShowing()) {
            invitationDialog.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.log(Logger.LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);
        // Code 200 comes from openConversation and 300 from launchSearchFriendsActivity; only a
        // RESULT_OK from either reloads the selected tab with a loading dialog.
        if ((requestCode == 200 || requestCode == 300) && resultCode == RESULT_OK) {
            refreshOnResume = false;
            refreshData(true);
        }
    }

    /**
     * Inicializar datos del activity
     */
    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        // Realm en memoria que sirve de caché para las conversaciones
        RealmConfiguration.Builder realmConfig = new RealmConfiguration.Builder();
        // The store is named, limited to the MemoryModules schema and kept in memory only; a
        // schema mismatch drops its data instead of requiring a migration.
        realmConfig.name("memory_cache.realm");
        realmConfig.modules(new MemoryModules());
        realmConfig.inMemory();
        realmConfig.schemaVersion(1L);
        realmConfig.deleteRealmIfMigrationNeeded();
        realm = Realm.getInstance(realmConfig.build());

        // checkPendingConversation tests these with >= 0, so -1 keeps them inactive.
        pendingUserId = -1;
        pendingTeamId = -1;
        pendingConversationId = -1;
        this.teamId = 0;

        // Each tab starts on page 1 with no further pages known, so get() on any of the three keys
        // never returns null.
        currentPages.put("friends", 1);
        currentPages.put("stream", 1);
        currentPages.put("team", 1);
        hasMoreByFilter.put("friends", false);
        hasMoreByFilter.put("stream", false);
        hasMoreByFilter.put("team", false);

        allButton = findViewById(R.id.allButton);
        teamButton = findViewById(R.id.teamButton);
        streamButton = findViewById(R.id.streamButton);

        refreshLayout = findViewById(R.id.friendsRefreshLayout);
        recyclerView = findViewById(R.id.friendsRecyclerView);

        allButton.setActivated(true);
        // The adapter does not exist yet here, so this call only records selectedFilter and sets
        // the tab buttons' activated state.
        setFilter("friends");

        // has_friends is written by the last onConversationsLoaded; when it is false, the intro
        // replaces the list until its continue button is pressed.
        if (PrefManager.getBoolean("has_friends", false)) {
            findViewById(R.id.friendsIntroLayout).setVisibility(View.GONE);
            findViewById(R.id.friendsLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.friendsIntroLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.friendsLayout).setVisibility(View.GONE);
            findViewById(R.id.continueButton).setOnClickListener(new FriendsIntroHideListener(this));
        }

        findViewById(R.id.friendsIntroLayout).findViewById(R.id.imageViewBack).setOnClickListener(new FriendsBackClickListener(this));
        findViewById(R.id.imageViewBack).setOnClickListener(new FriendsBackButtonListener(this));
        findViewById(R.id.searchImage).setOnClickListener(new FriendsClickListener(this));

        allButton.setOnClickListener(new FriendsButtonClickListener(this));
        teamButton.setOnClickListener(new FriendsTeamClickListener(this));
        streamButton.setOnClickListener(new FriendsStreamClickListener(this));

        // The layout manager and recyclerView must be set before initAdapter attaches the adapter
        // and the scroll listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        initAdapter();
        refreshLayout.setOnRefreshListener(new FriendsRefreshListener(this));

        Intent intent = getIntent();
        logger.log(Logger.LogLevel.I, "Intent: " + intent);
        if (intent != null && intent.getExtras() != null) {
            // Logs every extra at debug level before the known keys are read.
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                logger.log(Logger.LogLevel.D, String.format("EXTRA: %s VALUE: %s", key, Objects.requireNonNull(value).toString()));
            }
            // IDs arrive as strings; blank values are ignored, and a non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            if (intent.hasExtra("conversation_id")) {
                String conversationId = intent.getStringExtra("conversation_id");
                if (BTUtils.isNotBlank(conversationId)) {
                    pendingConversationId = Long.parseLong(conversationId);
                }
            }
            // user_id takes precedence: when both user_id and team_id are present, only
            // pendingUserId is set and the friends tab is selected.
            if (intent.hasExtra("user_id")) {
                String userId = intent.getStringExtra("user_id");
                if (BTUtils.isNotBlank(userId)) {
                    pendingUserId = Long.parseLong(userId);
                }
                setFilter("friends");
            } else if (intent.hasExtra("team_id")) {
                String teamId = intent.getStringExtra("team_id");
                if (BTUtils.isNotBlank(teamId)) {
                    pendingTeamId = Long.parseLong(teamId);
                }
                setFilter("team");
            }
        }

        // The wizard is shown on every start until launching friend search sets the preference.
        if (!PrefManager.getBoolean("wizard_messaging_done", false)) {
            messagingWizard();
        }
    }

    /**
     * Inicializar adapter
     */
    private void initAdapter() {
        logger.log(Logger.LogLevel.I, "initAdapter()");
        // The guard makes sure the adapter and the load-more scroll listener are attached only
        // once.
        if (adapter == null) {
            // The adapter starts with all cached conversations, loaded asynchronously; the
            // setFilter call in onConversationsLoaded later narrows it to one tab.
            RealmResults<Conversation> results = realm.where(Conversation.class).findAllAsync();
            adapter = new FriendsAdapter(results, this);
            recyclerView.addOnScrollListener(new FriendsLoadMoreScrollListener(this));
            recyclerView.setAdapter(adapter);
            // When the presenter has a requester, it receives the friends tab and page 1, the same
            // pairing that loadConversations sends for the selected tab.
            ConversationRequester requester = getRequestCanceller().requester;
            if (requester != null) {
                requester.setUnreadCount("friends", 1);
            }
        }
    }

    public final void refreshData(final boolean loading) {
        logger.log(Logger.LogLevel.I, "refreshData() showLoading: " + loading);
        // The page is reset before the request below, so the presenter is asked for page 1 and not
        // the page that was last loaded.
        currentPages.put(selectedFilter, 1);
        if (loading) {
            showProgressDialog(-1);
        }
        final int filterValue = getFilterValue(selectedFilter);
        // Deletes every cached row of the selected tab inside a synchronous transaction, so the
        // adapter's results lose them before the new page arrives.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<Conversation> query = realm.where(Conversation.class);
                query.equalTo("filter", filterValue);
                query.findAll().deleteAllFromRealm();
            }
        });
        getRequestCanceller().setUnreadCount(selectedFilter, currentPages.get(selectedFilter));
    }

    /**
     * Only the three known keys rebind the adapter. Any other string still becomes selectedFilter,
     * leaves the adapter's data unchanged and deactivates all three buttons.
     */
    public final void setFilter(String filter) {
        logger.log(Logger.LogLevel.I, "setFilter() filter: " + filter);
        selectedFilter = filter;
        if (adapter != null) {
            switch (filter) {
                case "friends":
                    RealmQuery<Conversation> friendsQuery = realm.where(Conversation.class);
                    friendsQuery.equalTo("filter", Conversation.Filter.FRIENDS.getValue());
                    adapter.updateData(friendsQuery.findAll());
                    break;

                case "team":
                    RealmQuery<Conversation> teamQuery = realm.where(Conversation.class);
                    teamQuery.equalTo("filter", Conversation.Filter.TEAM.getValue());
                    adapter.updateData(teamQuery.findAll());
                    break;

                case "stream":
                    RealmQuery<Conversation> streamQuery = realm.where(Conversation.class);
                    streamQuery.equalTo("filter", Conversation.Filter.STREAM.getValue());
                    adapter.updateData(streamQuery.findAll());
                    break;
            }
        }
        // Exactly one button is activated for a known key; for example, "team" activates only
        // teamButton.
        if (allButton != null) {
            allButton.setActivated(filter.equals("friends"));
        }
        if (teamButton != null) {
            teamButton.setActivated(filter.equals("team"));
        }
        if (streamButton != null) {
            streamButton.setActivated(filter.equals("stream"));
        }
    }

    /**
     * Mostrar wizard de los mensajes y de la búsqueda de amigos
     */
    private void messagingWizard() {
        logger.log(Logger.LogLevel.I, "messagingWizard()");
        // wizardShowCard must run after wizardSearchImage is found here, because it sets a
        // listener on that view.
        wizardLayout = findViewById(R.id.wizardLayout);
        wizardPopup = wizardLayout.findViewById(R.id.wizardPopup);
        ((TextView) wizardPopup.findViewById(R.id.textViewMessage)).setText(R.string.wizard_search_message);
        wizardSearchImage = findViewById(R.id.wizardSearchImage);
        wizardShowCard(0, 0);
        wizardSearchImage.setVisibility(View.GONE);

        // The wizard fades in over one second, and FriendsAnimationEndListener receives the
        // animation's callbacks.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setAnimationListener(new FriendsAnimationEndListener(this));

        wizardLayout.setVisibility(View.VISIBLE);
        wizardLayout.startAnimation(animation);
    }

    /**
     * Configurar tarjeta y opciones del wizard
     *
     * @param left index de la posición izquierda de la imagen
     * @param top  index de la posición superior de la imagen
     */
    public final void wizardShowCard(int left, int top) {
        // left and top are only logged; the method rebinds the wizard image's throttled click so
        // that it opens friend search.
        logger.log(Logger.LogLevel.I, "wizardShowCard() left: " + left + " top: " + top);
        wizardSearchImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                launchSearchFriendsActivity(FriendsActivity.this);
            }
        });
    }

    public static void launchSearchFriendsActivity(FriendsActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "launchSearchFriendsActivity()");
        Intent intent = new Intent(activity, FriendSearchActivity.class);
        // Request code 300 is the code that onActivityResult accepts for a refresh after search.
        activity.startActivityForResult(intent, 300);
        // The wizard counts as done as soon as search is launched, so the next onResume hides it.
        PrefManager.put("wizard_messaging_done", Boolean.TRUE);
    }

    public static void startWizardPopupAnim(final FriendsActivity activity) {
        activity.logger.log(Logger.LogLevel.I, "startWizardPopupAnim()");
        activity.wizardPopup.setVisibility(View.VISIBLE);
        // Scales the popup from zero to full size around its own center over one second.
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setAnimationListener(new FriendsBadgeAnimationListener(activity));
        activity.wizardPopup.startAnimation(animation);
    }

    @Override
    public void onLoading() {
        // Shows a non-cancellable "invitation sent" popup, records the team_invite event, then
        // reloads the selected tab.
        logger.log(Logger.LogLevel.I, "onInviteToTeamResponse()");
        EventsManager.logEvent("team_invite");
        logger.log(Logger.LogLevel.I, "showInvitationSentDialog()");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (inflater != null) {
            view = inflater.inflate(R.layout.element_invitation_sent_popup, null);
        }
        View closeImage = view.findViewById(R.id.closeImage);
        closeImage.setOnClickListener(new FriendsCloseClickListener(this));

        builder.setView(view);
        builder.setCancelable(false);

        invitationDialog = builder.create();
        invitationDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (invitationDialog.getWindow() != null) {
            lp.copyFrom(invitationDialog.getWindow().getAttributes());
            // The dialog is sized to 85% of the screen width, for example 918 px on a 1080 px
            // screen; copyFrom keeps its other window attributes.
            lp.width = (int) (getScreenWidth() * 0.85);
            invitationDialog.getWindow().setAttributes(lp);
        }

        // new Handler() binds to the calling thread's looper, so DismissDialogRunnable runs on
        // that thread 1000 ms later.
        new Handler().postDelayed(new DismissDialogRunnable(this), 1000);

        refreshData(true);
    }

    @Override
    public void onUpdateError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onInviteToTeamError() errorCode: " + errorCode);
        // Both loading indicators are stopped before the message is shown.
        hideProgressDialog();
        refreshLayout.setRefreshing(false);
        // Three known codes get specific messages, and any other code goes to the generic
        // showRequestError.
        switch (errorCode) {
            case "ALREADY_REPORTED":
                showErrorMessage(R.string.error_user_already_invited, Toast.LENGTH_LONG);
                break;
            case "INVALID":
                showErrorMessage(R.string.error_team_not_exists, Toast.LENGTH_LONG);
                break;
            case "PENDING_LEADER_APPROVAL":
                showErrorMessage(R.string.error_pending_invitation, Toast.LENGTH_LONG);
                break;
            default:
                showRequestError(errorCode);
        }
    }

    @Override
    public void onDeleteError(String userName) {
        logger.log(Logger.LogLevel.I, "onRemoveFriendResponse() deletedFriendName: " + userName);
        // The message is built from the remove_friend_success_message format with userName filled
        // in, and is shown after a reload starts.
        String message = String.format(getString(R.string.remove_friend_success_message), userName);
        refreshData(true);
        showToast(message, Toast.LENGTH_LONG);
    }

    @Override
    public void onConversationsLoaded(final ArrayList<Conversation> friends, UserConversations user, final PaginationData pageData, final String tab) {
        logger.log(Logger.LogLevel.I, "onFriendsListResponse() friends: " + friends.size() + " user: " + user + " pageData: " + pageData);
        // With null pageData nothing is cached and paging state stays as it was, but the list and
        // empty state below still refresh.
        if (pageData != null) {
            hasMoreByFilter.put(tab, pageData.getHasMore());
            currentPages.put(tab, pageData.getCurrentPage());
            final int filterValue = getFilterValue(tab);
            // Each row is stamped with its tab's filter value and page before insert, because the
            // delete query and setFilter select rows by those two fields.
            for (Conversation conversation : friends) {
                conversation.setCurrentPage(pageData.getCurrentPage());
                conversation.setFilter(filterValue);
            }
            // Replaces only that tab's page. For example, team page 2 deletes old rows where
            // filter is TEAM and currentPage is 2, inserts the new rows and leaves team page 1 in
            // place.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<Conversation> query = realm.where(Conversation.class);
                    query.equalTo("filter", filterValue);
                    query.and();
                    query.equalTo("currentPage", pageData.getCurrentPage());
                    query.findAll().deleteAllFromRealm();
                    realm.insert(friends);
                }
            });
        }

        logger.log(Logger.LogLevel.I, "setUserData() user: " + user);
        // Caches the team ID and name from the user section of the response when one is present.
        if (user != null) {
            this.teamId = user.getTeamId().intValue();
            this.teamName = user.getTeamName();
        }

        // Set from this response's size whatever the tab; initialize reads it on the next start to
        // choose between the intro and the list.
        PrefManager.put("has_friends", friends.size() > 0);

        // The shown tab follows the tab of the response, and setFilter rebinds the adapter to that
        // tab's cached rows.
        adapter.tab = tab;
        setFilter(tab);

        // An empty tab hides the list and shows a tab-specific title; a tab outside the three keys
        // gets an empty title.
        if (adapter.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.noFriendsLayout).setVisibility(View.VISIBLE);
            TextView noFriendsTitle = findViewById(R.id.noFriendsTitle);
            String title = "";
            switch (tab) {
                case "stream":
                    title = getString(R.string.no_stream_title);
                    break;
                case "team":
                    title = getString(R.string.no_team_title);
                    break;
                case "friends":
                    title = getString(R.string.no_friends_title);
                    break;
            }
            noFriendsTitle.setText(title);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.noFriendsLayout).setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(false);
        hideProgressDialog();
        // Inherited flag, set after every completed load.
        refreshOnResume = true;

        // Once the search image is laid out at a positive left edge and the wizard is not done,
        // the wizard card is rebound whenever the image's x differs from that edge.
        findViewById(R.id.searchImage).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // si se puede colocar el wizard de búsqueda
                if (left > 0) {
                    // si no se ha completado ya
                    if (!PrefManager.getBoolean("wizard_messaging_done", false)) {
                        if (wizardSearchImage != null && wizardSearchImage.getX() != left) {
                            wizardShowCard(left, top);
                        }
                    }
                }
            }
        });

        // Runs after the adapter holds the new rows, so a team request can be matched against the
        // first row.
        checkPendingConversation();
    }

    private void checkPendingConversation() {
        logger.log(Logger.LogLevel.I, "checkPendingConversation()");
        // Nothing is opened while the list is empty, so pending IDs wait for a load that returns
        // rows.
        if (adapter != null && !adapter.isEmpty()) {
            logger.log(Logger.LogLevel.D, "pendingTeamId: " + pendingTeamId
                    + ", pendingUserId: " + pendingUserId
                    + ", filter " + selectedFilter);
            // A pending user comes first: a minimal private Conversation is built with
            // pendingConversationId, which may still be -1, and is opened. The ID is then reset so
            // that it opens only once.
            if (pendingUserId >= 0) {
                Conversation conversation = new Conversation();
                conversation.setConversationId(pendingConversationId);
                conversation.setType("private");
                conversation.setUserId(pendingUserId);
                openConversation(conversation);
                reloadOnResume = true;
                pendingUserId = -1;
            } else if (pendingTeamId >= 0 && pendingTeamId == ((Conversation) adapter.getItem(0)).getTeamId().longValue() && selectedFilter.equals("team")) {
                openConversation((Conversation) adapter.getItem(0));
                pendingTeamId = -1;
            }
        }
    }

    @Override
    public void onConversationsError(String error) {
        logger.log(Logger.LogLevel.E, "onGetFriendsListError() errorCode: " + error);
        hideProgressDialog();
        // Unlike onLoadError, this also sets the inherited refreshOnResume flag.
        refreshOnResume = true;
        refreshLayout.setRefreshing(false);
        showRequestError(error);
    }

    @Override
    public void onLoadError(String error) {
        logger.log(Logger.LogLevel.E, "onRemoveFriendError() errorCode: " + error);
        hideProgressDialog();
        refreshLayout.setRefreshing(false);
        showRequestError(error);
    }

    /**
     * Started for result with code 200, so a RESULT_OK from messaging reloads the list.
     */
    public final void openConversation(Conversation conversation) {
        Intent intent = new Intent(FriendsActivity.this, MessagingActivity.class);
        intent.putExtra("EXTRA_CONVERSATION_ID", conversation.getConversationId());
        intent.putExtra("EXTRA_CONVERSATION_CHANNEL", conversation.getChannel());
        intent.putExtra("EXTRA_CONVERSATION_TYPE", conversation.getType());

        // Team chats send the team ID, name and picture; any other chat sends the user's and
        // forces the type extra to "private", replacing the value set above.
        if (conversation.isTeam()) {
            intent.putExtra("EXTRA_TEAM_ID", conversation.getTeamId());
            intent.putExtra("EXTRA_CONVERSATION_NAME", conversation.getTeamName());
            intent.putExtra("EXTRA_CONVERSATION_PICTURE", conversation.getTeamProfile());
        } else {
            intent.putExtra("EXTRA_USER_ID", conversation.getUserId());
            intent.putExtra("EXTRA_CONVERSATION_NAME", conversation.getFullName());
            intent.putExtra("EXTRA_CONVERSATION_PICTURE", conversation.getProfilePicture());
            intent.putExtra("EXTRA_CONVERSATION_TYPE", "private");
        }

        // The last message time is formatted with the "h:mm a" pattern, as in "3:05 PM".
        intent.putExtra("EXTRA_CONVERSATION_LAST_SEEN", DateHelper.convertDateUtc(conversation.getLastMessageSent(), "h:mm a", true));
        startActivityForResult(intent, 200);
    }

    public final String getFriendName() {
        logger.log(Logger.LogLevel.I, "getFriendName()");
        String friendName = getString(R.string.this_friend);
        // Uses the selected row's full name only when the position is in range, the row exists and
        // the name is not blank; otherwise it returns the generic this_friend string.
        if (adapter != null && BTUtils.isInRange(adapter.getItemCount(), selectedPosition) && adapter.getItem(selectedPosition) != null && BTUtils.isNotBlank(((Conversation) adapter.getItem(selectedPosition)).getFullName())) {
            friendName = ((Conversation) adapter.getItem(selectedPosition)).getFullName();
        }
        return friendName;
    }

    public final void loadConversations() {
        logger.log(Logger.LogLevel.I, "loadConversations()");
        // The blocking dialog appears only when nothing is shown yet; a reload of a filled list
        // stays silent.
        if (adapter == null || adapter.isEmpty()) {
            showProgressDialog(-1);
        }
        // Unlike refreshData, this keeps the cached rows and sends the tab's stored page, which is
        // 1 until a response updates it.
        getRequestCanceller().setUnreadCount(selectedFilter, currentPages.get(selectedFilter));
    }

    public final int getFilterValue(String filter) {
        // Anything other than "team" or "stream", including unknown keys, maps to FRIENDS; a null
        // filter makes the string switch throw NullPointerException.
        Conversation.Filter value = Conversation.Filter.FRIENDS;
        switch (filter) {
            case "team":
                value = Conversation.Filter.TEAM;
                break;
            case "stream":
                value = Conversation.Filter.STREAM;
                break;
        }
        return value.getValue();
    }

    @Override
    public ConversationPresenter getRequestCanceller() {
        // The presenter is created lazily with this view and reused, so every request and callback
        // goes through the same instance.
        if (conversationPresenter == null) {
            conversationPresenter = new ConversationPresenter(this);
        }
        return conversationPresenter;
    }
}
