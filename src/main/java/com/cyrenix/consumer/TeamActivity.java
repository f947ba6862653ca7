/*
 * Drives the team screen: it lists teams with search, filtering and paging, creates a new team,
 * and sends join requests. Every request goes through the requester of a TeamPresenter that
 * getRequestCanceller creates on first use, and the answers come back through the TeamListener
 * callbacks below, which update the adapter, swap layouts and open dialogs. The paging state
 * (searchText, filterType, lastTeamId, isLoadingMore) is shared between applyTeamFilter,
 * refreshData and onSearchResults. The "has_team" preference decides which layouts show, and
 * onTeamLoaded and launchTeamDashboardActivity rewrite it.
 */
package com.cyrenix.consumer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.SearchTeam;
import com.cyrenix.network.models.Team;
import com.cyrenix.network.models.TeamRequirement;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.listeners.TeamInviteListener;
import app.listeners.TeamNameTextWatcher;
import app.listeners.TeamNameEditorActionListener;
import app.listeners.TeamDoneClickListener;
import app.listeners.TeamCancelClickListener;
import app.listeners.TeamLayoutRunnable;
import app.listeners.TeamBackClickListener;
import app.listeners.TeamCloseClickListener;
import app.listeners.TeamDismissRunnable;
import app.listeners.TeamImageClickListener;
import app.listeners.CreateTeamClickListener;
import app.listeners.TeamRefreshListener;
import app.listeners.AllButtonClickListener;
import app.listeners.TeamImageClickListener2;
import app.listeners.TeamPublicClickListener;
import app.listeners.TeamBottomReachedListener;
import app.listeners.TeamPrivateClickListener;
import app.listeners.TeamCloseClickListener2;
import app.listeners.TeamSearchTextWatcher;
import app.listeners.TeamProfileClickListener;
import app.listeners.TeamSearchEditorActionListener;
import app.listeners.TeamOkClickListener2;
import app.listeners.TeamBackClickListener2;
import app.listeners.TeamCancelTextClickListener;
import app.listeners.TeamActivityClickListener;
import app.listeners.TeamOptionClickListener;
import app.listeners.TeamInviteClickListener;
import app.base.BaseActivity;
import app.location.PrefManager;
import app.location.EventsManager;
import app.util.Logger;
import app.util.ThrottledClickListener;
import app.survey.question.Marker;
import app.team.callbacks.TeamListener;
import app.team.callbacks.TeamPresenter;
import app.adapters.TeamAdapter;
import app.adapters.TeamRequirementAdapter;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Acts as its own TeamListener, so the presenter built with `this` in getRequestCanceller delivers
 * its results straight into the callback methods of this class.
 */
public class TeamActivity extends BaseActivity implements Marker, TeamListener {
    /**
     * Current search query. It starts as "" so the first requestJoin sends an empty query rather
     * than null.
     */
    public String searchText;
    /**
     * Filter passed to requestJoin. It is only set by applyTeamFilter, so before any filter button
     * is pressed it holds the int default 0.
     */
    public int filterType;
    /**
     * Paging cursor sent with each requestJoin. It is -1 for a fresh first page and is taken from
     * PaginationData.getLastId after each result page.
     */
    public long lastTeamId;
    /**
     * Type picked in the create dialog. It is 0 until selectTeamType runs, and validateTeamData
     * rejects the form while it is 0.
     */
    public int teamType;
    public String teamName;
    /**
     * Copied from PaginationData.getHasMore in onSearchResults.
     */
    public boolean hasMoreResults;
    /**
     * When true, the next onSearchResults appends to the adapter instead of replacing its list.
     * refreshData, onSearchResults and onJoinError reset it to false.
     */
    public boolean isLoadingMore;
    /**
     * Read by joinTeam and onTeamsEmpty to pick the wait-list branch. onTeamsEmpty resets it after
     * each join response.
     */
    public boolean joinOnWaitList;
    /**
     * Team that joinTeam and the full-team dialog read. It must be non-null before either runs.
     */
    public SearchTeam selectedTeam;
    /**
     * Filled by onRequirements and shown as the list in showRequirementsDialog.
     */
    public ArrayList<TeamRequirement> teamRequirements;

    //region Views
    public EditText nameEditText;
    /**
     * The fields from here to typeDescription belong to the create-team dialog. They are null
     * until showCreateTeamDialog inflates it.
     */
    public ImageView teamErrorImage;
    public TextView nameLengthMessage;
    public TextView nameErrorMessage;
    public ImageView publicOptionImage;
    public ImageView privateOptionImage;
    public TextView typeDescription;

    public Button allButton;
    public Button publicButton;
    public Button privateButton;
    public View noResultsLayout;
    //endregion

    //region Dialogs
    public AlertDialog requirementsDialog;
    public AlertDialog createTeamDialog;
    public AlertDialog confirmDialog;
    public AlertDialog privateTeamDialog;
    public AlertDialog fullTeamDialog;
    public AlertDialog requestSentDialog2;
    //endregion

    //region Lists and Adapters
    public SwipeRefreshLayout teamsRefreshLayout;
    public RecyclerView teamsRecyclerView;
    public TeamAdapter teamsAdapter;
    //endregion

    //region Network
    public TeamPresenter teamController;

    /**
     * Creates the presenter lazily so that every caller shares one instance and one requester.
     */
    @Override
    public TeamPresenter getRequestCanceller() {
        if (teamController == null) {
            teamController = new TeamPresenter(this);
        }
        return teamController;
    }
    //endregion

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        logger.log(Logger.LogLevel.I, "initialize()");
        // Resets the paging and search state before listeners that read it are attached.
        this.hasMoreResults = false;
        this.isLoadingMore = false;
        this.joinOnWaitList = false;
        this.lastTeamId = -1;
        this.searchText = "";

        allButton = (Button) findViewById(R.id.allButton);
        publicButton = (Button) findViewById(R.id.publicButton);
        privateButton = (Button) findViewById(R.id.privateButton);
        teamsRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.teamsRefreshLayout);
        noResultsLayout = findViewById(R.id.layoutNoResults);
        teamsRecyclerView = (RecyclerView) findViewById(R.id.teamsRecyclerView);

        // Starts with the "all" filter highlighted to match the filterType default, then shows
        // either the own-team block or the create block according to "has_team".
        allButton.setActivated(true);
        updateTeamVisibility();

        // The intro layout has its own back image, so the lookup is scoped to teamIntroLayout. The
        // unscoped lookup on the next line finds the first imageViewBack in the whole view tree.
        findViewById(R.id.teamIntroLayout).findViewById(R.id.imageViewBack).setOnClickListener(new TeamBackClickListener2(this));
        findViewById(R.id.imageViewBack).setOnClickListener(new TeamBackClickListener(this));
        findViewById(R.id.createTeamImage).setOnClickListener(new TeamImageClickListener(this));
        findViewById(R.id.createTeamOption).setOnClickListener(new CreateTeamClickListener(this));
        allButton.setOnClickListener(new AllButtonClickListener(this));
        publicButton.setOnClickListener(new TeamPublicClickListener(this));
        privateButton.setOnClickListener(new TeamPrivateClickListener(this));

        EditText searchEditText = (EditText) findViewById(R.id.searchTeamEdit);
        searchEditText.addTextChangedListener(new TeamSearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new TeamSearchEditorActionListener(this, searchEditText));
        // Replaces any filters on the search field with the emoji filter from BTUtils.
        searchEditText.setFilters(new InputFilter[]{BTUtils.createEmojiFilter()});

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        teamsRecyclerView.setLayoutManager(layoutManager);
        // The layout manager is set first, then the adapter is attached once.
        initAdapter();
        teamsRefreshLayout.setOnRefreshListener(new TeamRefreshListener(this));

        // With a stored team the list layout shows at once. Otherwise the intro shows and the
        // user's team is reloaded behind a progress dialog, whose answer arrives in onTeamLoaded
        // or onRequestError.
        if (PrefManager.getBoolean("has_team", false)) {
            findViewById(R.id.teamIntroLayout).setVisibility(View.GONE);
            findViewById(R.id.teamLayout).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.teamIntroLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.teamLayout).setVisibility(View.GONE);

            showProgressDialog(-1);
            getRequestCanceller().requester.reloadTeam();
        }
    }

    @Override
    public void onDestroy() {
        logger.log(Logger.LogLevel.I, "onDestroy()");
        // Dialogs are cancelled before super.onDestroy so none stays attached to a window that is
        // going away.
        hideDialogs();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list is always
        // fetched again through refreshData when the screen comes back.
        getRequestCanceller().requester.requestLeave();
        refreshData();
    }

    @Override
    public void onBackPressed() {
        logger.log(Logger.LogLevel.I, "onBackPressed()");
        // Result 100 is set only when another activity started this one for a result and the user
        // still has no team. Otherwise finish runs without a result.
        if (getCallingActivity() != null && !PrefManager.getBoolean("has_team", false)) {
            setResult(100);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.log(Logger.LogLevel.I, "onActivityResult() - requestCode: " + requestCode + " resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 435 triggers a reload of the user's team. Other codes are passed to
        // super and otherwise ignored.
        if (requestCode == 435) {
            showProgressDialog(-1);
            getRequestCanceller().requester.reloadTeam();
        }
    }
    //endregion

    //region Init
    private void initAdapter() {
        logger.log(Logger.LogLevel.I, "initAdapter()");

        // The null check keeps the adapter, its bottom-reached callback and the RecyclerView
        // binding from being replaced on a second call.
        if (teamsAdapter == null) {
            teamsAdapter = new TeamAdapter(this);
            teamsAdapter.indexCallback = new TeamBottomReachedListener(this);
            teamsRecyclerView.setAdapter(teamsAdapter);
        }
    }
    //endregion

    //region Filters
    public static void applyTeamFilter(TeamActivity activity, int filterType) {
        activity.applyTeamFilter(filterType);
    }

    // filterType: -1 = all teams, 1 = private, 2 = public
    public void applyTeamFilter(int filterType) {
        // The current rows are cleared and redrawn at once, so results from the old filter never
        // stay visible while the new request runs.
        teamsAdapter.teams.clear();
        teamsAdapter.lastNotifiedPosition = -1;
        teamsAdapter.notifyDataSetChanged();

        // The adapter's displayMode follows the filter: -1 gives 0, 1 gives 1 and 2 gives 2.
        // Exactly one button is activated. Any other value leaves displayMode and the buttons
        // unchanged but is still stored below.
        if (filterType == -1) {
            teamsAdapter.displayMode = 0;
            allButton.setActivated(true);
            publicButton.setActivated(false);
            privateButton.setActivated(false);

        } else if (filterType == 1) {
            teamsAdapter.displayMode = 1;
            allButton.setActivated(false);
            publicButton.setActivated(false);
            privateButton.setActivated(true);

        }  else if (filterType == 2) {
            teamsAdapter.displayMode = 2;
            allButton.setActivated(false);
            publicButton.setActivated(true);
            privateButton.setActivated(false);
        }

        // filterType and the cursor must be stored before the request, because refreshData reads
        // both fields rather than taking parameters.
        this.filterType = filterType;
        this.lastTeamId = -1;
        teamsRecyclerView.smoothScrollToPosition(0);

        // A valid query of three or more characters is sent directly with the new filter.
        // Otherwise refreshData sends the same request but also shows the refresh spinner and
        // clears isLoadingMore.
        if (isSearchQueryValid()) {
            getRequestCanceller().requester.requestJoin(searchText, filterType, lastTeamId);
        } else {
            refreshData();
        }
    }

    /**
     * Shows the own-team block and image when "has_team" is true, and the create-team block
     * otherwise. Exactly one of the two is visible.
     */
    public final void updateTeamVisibility() {
        if (PrefManager.getBoolean("has_team", false)) {
            findViewById(R.id.myTeamLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.myTeamImage).setVisibility(View.VISIBLE);
            findViewById(R.id.createTeamLayout).setVisibility(View.GONE);

        } else {
            findViewById(R.id.myTeamLayout).setVisibility(View.GONE);
            findViewById(R.id.myTeamImage).setVisibility(View.GONE);
            findViewById(R.id.createTeamLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts from the first page again: the cursor goes back to -1 and append mode is cleared, so
     * onSearchResults replaces the list instead of adding to it.
     */
    public final void refreshData() {
        logger.log(Logger.LogLevel.I, "refreshData()");
        lastTeamId = -1;
        isLoadingMore = false;
        teamsRefreshLayout.setRefreshing(true);
        getRequestCanceller().requester.requestJoin(searchText, filterType, lastTeamId);
    }

    /**
     * Needs non-blank text of at least three characters. For example, "ab" fails and "abc" passes.
     */
    public final boolean isSearchQueryValid() {
        return BTUtils.isNotBlank(searchText) && searchText.length() >= 3;
    }
    //endregion

    //region Dialogs
    private void hideDialogs() {
        logger.log(Logger.LogLevel.I, "hideDialogs()");
        if (requirementsDialog != null && requirementsDialog.isShowing()) {
            requirementsDialog.cancel();
        }
        if (createTeamDialog != null && createTeamDialog.isShowing()) {
            createTeamDialog.cancel();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.cancel();
        }
        if (privateTeamDialog != null && privateTeamDialog.isShowing()) {
            privateTeamDialog.cancel();
        }
        if (fullTeamDialog != null && fullTeamDialog.isShowing()) {
            fullTeamDialog.cancel();
        }
        if (requestSentDialog2 != null && requestSentDialog2.isShowing()) {
            requestSentDialog2.cancel();
        }
    }

    /**
     * Builds the create-team dialog and binds its views to the activity fields used by
     * selectTeamType and validateTeamData. Those fields are replaced each time the dialog is
     * opened.
     */
    public void showCreateTeamDialog() {
        logger.log(Logger.LogLevel.I, "showCreateTeamDialog()");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater != null ? inflater.inflate(R.layout.element_create_team_popup, null) : null;

        publicOptionImage = (ImageView) dialogView.findViewById(R.id.publicOptionImage);
        privateOptionImage = (ImageView) dialogView.findViewById(R.id.privateOptionImage);
        TextView publicOption = (TextView) dialogView.findViewById(R.id.publicOption);
        TextView privateOption = (TextView) dialogView.findViewById(R.id.privateOption);
        nameEditText = (EditText) dialogView.findViewById(R.id.nameEditText);
        teamErrorImage = (ImageView) dialogView.findViewById(R.id.teamErrorImage);
        nameLengthMessage = (TextView) dialogView.findViewById(R.id.nameLengthMessage);
        nameErrorMessage = (TextView) dialogView.findViewById(R.id.nameErrorMessage);
        typeDescription = (TextView) dialogView.findViewById(R.id.typeDescription);

        publicOptionImage.setOnClickListener(new TeamActivityClickListener(this));
        privateOptionImage.setOnClickListener(new TeamOptionClickListener(this));
        publicOption.setOnClickListener(new TeamInviteClickListener(this));
        privateOption.setOnClickListener(new TeamInviteListener(this));

        // Fires the listener attached above on publicOptionImage, so its selection logic runs once
        // as the dialog opens.
        publicOptionImage.performClick();
        nameLengthMessage.setText(getFormattedString(R.plurals.create_team_name_message, 24));

        nameEditText.addTextChangedListener(new TeamNameTextWatcher(this));
        nameEditText.setOnEditorActionListener(new TeamNameEditorActionListener(this));
        // The name field gets the emoji filter plus a length cap read through getConfigFlag from
        // R.integer.team_name_max_length. Typing past the cap is refused as the text is entered.
        nameEditText.setFilters(new InputFilter[]{new BTUtils.EmojiInputFilter(), new InputFilter.LengthFilter(getConfigFlag(R.integer.team_name_max_length))});
        dialogView.findViewById(R.id.doneButton).setOnClickListener(new TeamDoneClickListener(this));
        dialogView.findViewById(R.id.cancelText).setOnClickListener(new TeamCancelClickListener(this));

        alertDialogBuilder.setView(dialogView);
        // A non-cancelable dialog ignores the back key and outside taps, so it closes only through
        // its own buttons or hideDialogs.
        alertDialogBuilder.setCancelable(false);
        createTeamDialog = alertDialogBuilder.create();
        createTeamDialog.show();
        // The width is set after show, because the window attributes are copied from the dialog's
        // live window. Here the value from getDisplayMetricTwo is used at factor 1.0, so 1080
        // stays 1080.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        if (createTeamDialog.getWindow() != null) {
            lp.copyFrom(createTeamDialog.getWindow().getAttributes());
            lp.width = (int) ((getDisplayMetricTwo()) * 1.0);
            createTeamDialog.getWindow().setAttributes(lp);
        }
    }

    //region Create Team Dialog Listeners
    public static void selectTeamType(TeamActivity activity, int type) {
        activity.selectTeamType(type);
    }

    // type: 1 = private, 2 = public
    public void selectTeamType(int type) {
        logger.log(Logger.LogLevel.I, "selectType() type: " + type);
        this.teamType = type;
        switch (type) {
            case 2:
                publicOptionImage.setSelected(true);
                privateOptionImage.setSelected(false);
                typeDescription.setText(R.string.type_public_description);
                break;

            case 1:
                privateOptionImage.setSelected(true);
                publicOptionImage.setSelected(false);
                typeDescription.setText(R.string.type_private_description);
                break;
        }
    }

    /**
     * Trims the name into teamName, then checks it. A blank name, or one with anything but ASCII
     * letters and digits, shows the error views. For example, "Team 1" fails because of the space
     * and "Team1" passes. The result is also false while teamType is 0, and that case shows no
     * error. A valid name does not hide error views that an earlier failed check made visible.
     */
    public boolean validateTeamData() {
        logger.log(Logger.LogLevel.I, "validateTeamData()");
        boolean isValid = true;
        teamName = nameEditText.getText().toString().trim();

        if (!BTUtils.isNotBlank(teamName)) {
            logger.log(Logger.LogLevel.D, "Name is empty");
            isValid = false;
            teamErrorImage.setVisibility(View.VISIBLE);
            nameErrorMessage.setVisibility(View.VISIBLE);
            nameLengthMessage.setVisibility(View.GONE);

        } else if (!Pattern.compile("^[a-zA-Z0-9]+$").matcher(teamName).matches()) {
            logger.log(Logger.LogLevel.D, "Doesn't match regex");
            isValid = false;
            teamErrorImage.setVisibility(View.VISIBLE);
            nameErrorMessage.setVisibility(View.VISIBLE);
            nameLengthMessage.setVisibility(View.GONE);
        }

        return isValid && teamType != 0;
    }

    /**
     * Sends teamName and teamType as they were last stored, so validateTeamData has to run first
     * to fill teamName with the trimmed text.
     */
    public void createTeam() {
        logger.log(Logger.LogLevel.I, "createTeam()");
        showProgressDialog(-1);
        getRequestCanceller().requester.requestKick(teamName, teamType);
    }

    /**
     * When nothing started this screen for a result, it marks "has_team", opens
     * TeamDashboardActivity and finishes. Otherwise it returns result 200 to the caller and does
     * not write the preference.
     */
    public void launchTeamDashboardActivity() {
        logger.log(Logger.LogLevel.I, "launchTeamDashboardActivity()");
        if (getCallingActivity() == null) {
            PrefManager.put("has_team", Boolean.TRUE);
            startActivity(new Intent(this, TeamDashboardActivity.class));
            finish();

        } else {
            logger.log(Logger.LogLevel.D, "CallingActivity: " + getCallingActivity().getShortClassName());
            setResult(200);
            finish();
        }
    }
    //endregion

    public void showRequirementsDialog() {
        logger.log(Logger.LogLevel.I, "showRequirementsDialog()");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater != null ? inflater.inflate(R.layout.element_team_requirements_popup, null) : null;

        dialogView.findViewById(R.id.closeImage).setOnClickListener(new TeamCloseClickListener2(this));
        ((ListView) dialogView.findViewById(R.id.requirementsList)).setAdapter(new TeamRequirementAdapter(this.teamRequirements));
        dialogView.findViewById(R.id.yesButton).setOnClickListener(new TeamProfileClickListener(this));

        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        requirementsDialog = alertDialogBuilder.create();
        requirementsDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        if (requirementsDialog.getWindow() != null) {
            lp.copyFrom(requirementsDialog.getWindow().getAttributes());
            lp.width = (int) ((getDisplayMetricTwo()) * 0.85);
            requirementsDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * The team id is narrowed to int through intValue, and the current joinOnWaitList flag is sent
     * with it.
     */
    public final void joinTeam() {
        logger.log(Logger.LogLevel.I, "joinTeam()");
        showProgressDialog(-1);
        getRequestCanceller().requester.requestRole(this.selectedTeam.getTeamId().intValue(), this.joinOnWaitList);
    }
    //endregion

    //region API Callbacks
    @Override
    public void onSearchResults(ArrayList<SearchTeam> teamList, PaginationData paginationData) {
        logger.log(Logger.LogLevel.I, "onTeamSearchResults() searchResults: " + teamList.size() + " paginationData: " + paginationData);

        if (paginationData != null) {
            hasMoreResults = paginationData.getHasMore();
            lastTeamId = paginationData.getLastId();
        }

        // The no-results view is hidden before the list is updated and shown again below only if
        // the final list is empty.
        teamsRecyclerView.setVisibility(View.VISIBLE);
        teamsRefreshLayout.setRefreshing(false);
        noResultsLayout.setVisibility(View.INVISIBLE);

        // In append mode the page is added to the existing rows. Otherwise the adapter takes
        // teamList itself as its list, so later appends change that same list object.
        if (isLoadingMore) {
            teamsAdapter.teams.addAll(teamList);
            teamsAdapter.lastNotifiedPosition = -1;
            teamsAdapter.notifyDataSetChanged();
        } else {
            teamsAdapter.teams = teamList;
            teamsAdapter.lastNotifiedPosition = -1;
            teamsAdapter.notifyDataSetChanged();
        }
        isLoadingMore = false;

        ArrayList<SearchTeam> teams = teamsAdapter.teams;
        // Checks the adapter's list after the update, so an empty appended page does not show the
        // no-results view while earlier rows remain.
        if (teams == null || teams.isEmpty()) {
            noResultsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequirements(ArrayList<TeamRequirement> requirements, boolean requirementsFulfilled) {
        logger.log(Logger.LogLevel.I, "onGetTeamRequirements() teamRequirements: " + requirements.size() + " requirementsFulfilled: " + requirementsFulfilled);
        this.teamRequirements = requirements;
        hideProgressDialog();
        refreshOnResume = true;

        // When the user has a team and the requirements are met, it goes straight to the team
        // layout. Otherwise the continue button either opens that layout or shows the requirements
        // dialog, according to the requirementsFulfilled value captured here.
        if (PrefManager.getBoolean("has_team", false) && requirementsFulfilled) {
            findViewById(R.id.teamIntroLayout).setVisibility(View.GONE);
            findViewById(R.id.teamLayout).setVisibility(View.VISIBLE);

        } else {
            // ThrottledClickListener routes clicks to onSingleClick. Each call of this method
            // replaces the previous listener on continueButton.
            findViewById(R.id.continueButton).setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (requirementsFulfilled) {
                        findViewById(R.id.teamIntroLayout).setVisibility(View.GONE);
                        findViewById(R.id.teamLayout).setVisibility(View.VISIBLE);

                    } else {
                        showRequirementsDialog();
                    }
                }
            });
        }
    }

    @Override
    public void onTeamLoaded(Team team) {
        logger.log(Logger.LogLevel.I, "onGetMyTeamResponse() team: " + team);

        if (team != null) {
            PrefManager.put("has_team", team.getId() > 0);
            logger.log(Logger.LogLevel.I, "setTeamData() team: " + team);
            ((TextView) findViewById(R.id.myTeamName)).setText(team.getName());
            CircleImageView teamImageImageView = (CircleImageView) findViewById(R.id.myTeamImage);

            // Picasso shows the placeholder while loading and the same drawable on failure, so the
            // image never stays empty.
            if (team.hasPicture()) {
                Picasso.with(TeamActivity.this)
                        .load(team.getPicture())
                        .placeholder(R.drawable.ic_team_no_avatar)
                        .error(R.drawable.ic_team_no_avatar)
                        .into(teamImageImageView, null);
            } else {
                teamImageImageView.setImageResource(R.drawable.ic_team_no_avatar);
            }

            teamImageImageView.setOnClickListener(new TeamImageClickListener2(this));
            updateTeamVisibility();

        } else {
            PrefManager.put("has_team", false);
            updateTeamVisibility();
        }
    }

    @Override
    public void onRoleError(String teamName) {
        logger.log(Logger.LogLevel.I, "onCreateTeamResponse() teamName: " + teamName);
        EventsManager.logEvent("team_create");
        hideProgressDialog();

        ((TextView) findViewById(R.id.teamCreatedName)).setText(teamName);
        logger.log(Logger.LogLevel.I, "showTeamCreated()");

        findViewById(R.id.teamLayout).setVisibility(View.GONE);
        findViewById(R.id.teamCreatedLayout).setVisibility(View.VISIBLE);
        ((LottieAnimationView) findViewById(R.id.animTeamCreated)).playAnimation();

        new Handler().postDelayed(new TeamLayoutRunnable(this), 2000);
    }

    @Override
    public void onTeamsEmpty() {
        logger.log(Logger.LogLevel.I, "onJoinTeamResponse()");
        hideProgressDialog();

        if (joinOnWaitList) {
            showErrorMessage(R.string.placed_on_wait_list_message, 1);
            getRequestCanceller().requester.requestLeave();
            refreshData();

        } else {
            // selectedTeam must still be set here, because getTeamType is read from it.
            if (selectedTeam.getTeamType().intValue() == 1) {
                getRequestCanceller().requester.requestLeave();
                refreshData();
            }
            showRequestSentDialog();
        }

        joinOnWaitList = false;
    }

    /**
     * Opens the request-sent popup with the same layout scaling as the other dialogs and posts
     * TeamDismissRunnable on a Handler to run after 1000 ms.
     */
    void showRequestSentDialog() {
        logger.log(Logger.LogLevel.I, "showRequestSentDialog()");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater != null ? inflater.inflate(R.layout.element_invitation_sent_popup, null) : null;

        dialogView.findViewById(R.id.closeImage).setOnClickListener(new TeamCloseClickListener(this));
        ((TextView) dialogView.findViewById(R.id.invitationSentTitle)).setText(R.string.request_sent_dialog_title);

        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        requestSentDialog2 = alertDialogBuilder.create();
        requestSentDialog2.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        if (requestSentDialog2.getWindow() != null) {
            lp.copyFrom(requestSentDialog2.getWindow().getAttributes());
            lp.width = (int) ((getDisplayMetricTwo()) * 0.85);
            requestSentDialog2.getWindow().setAttributes(lp);
        }

        new Handler().postDelayed(new TeamDismissRunnable(this), 1000);
    }

    @Override
    public void onKickError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onCreateTeamError() errorCode: " + errorCode);
        hideProgressDialog();

        switch (errorCode) {
            case "INVALID_FORMAT":
                showErrorMessage(R.string.error_team_name_format, 1);
                break;

            case "INVALID_UNIQUE":
                showErrorMessage(R.string.error_team_name_already_exists, 1);
                break;

            case "INVALID_MAX":
                showErrorMessage(R.string.error_team_name_max, 1);
                break;

            case "INVALID_TEAM_REQUIREMENTS":
                showErrorMessage(R.string.error_team_requirements, 1);
                break;

            case "INVALID_USER_HAS_TEAM":
                showErrorMessage(R.string.error_team_user_already_has_team, 1);
                break;

            default:
                showRequestError(errorCode);
        }
    }

    @Override
    public void onRequestError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetMyTeamError() errorCode: " + errorCode);
        hideProgressDialog();
        teamsRefreshLayout.setRefreshing(false);

        if ("INVALID_TEAM_NOT_FOUND".equals(errorCode)) {
            logger.log(Logger.LogLevel.D, "My Team not found");

        } else {
            showRequestError(errorCode);
        }
    }

    @Override
    public void onJoinError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onTeamSearchError() errorCode: " + errorCode);
        teamsRefreshLayout.setRefreshing(false);
        isLoadingMore = false;
        handleErrorCode(errorCode, R.string.error_search_team);
    }

    /**
     * Sets refreshOnResume on this error path as well as in onRequirements.
     */
    @Override
    public void onLeaveError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetTeamRequirementsError() errorCode: " + errorCode);
        hideProgressDialog();
        refreshOnResume = true;
        showRequestError(errorCode);
    }

    @Override
    public void onTeamError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onJoinTeamError() errorCode: " + errorCode);
        hideProgressDialog();

        switch (errorCode) {
            case "INVALID_FULL_TEAM":
                logger.log(Logger.LogLevel.I, "showFullTeamDialog()");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater != null ? inflater.inflate(R.layout.element_full_team_popup, null) : null;

                ((TextView) dialogView.findViewById(R.id.fullTitle)).setText(
                        String.format(getString(R.string.full_team_dialog_title), this.selectedTeam.getTeamName()));
                dialogView.findViewById(R.id.okButton).setOnClickListener(new TeamOkClickListener2(this));
                dialogView.findViewById(R.id.cancelText).setOnClickListener(new TeamCancelTextClickListener(this));

                alertDialogBuilder.setView(dialogView);
                alertDialogBuilder.setCancelable(false);
                fullTeamDialog = alertDialogBuilder.create();
                fullTeamDialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                if (fullTeamDialog.getWindow() != null) {
                    lp.copyFrom(fullTeamDialog.getWindow().getAttributes());
                    lp.width = (int) ((getDisplayMetricTwo()) * 0.85);
                    fullTeamDialog.getWindow().setAttributes(lp);
                }
                break;

            case "INVALID_EXISTS":
                showErrorMessage(R.string.error_team_not_exists, 1);
                break;

            default:
                showRequestError(errorCode);
                break;
        }
    }
    //endregion
}
