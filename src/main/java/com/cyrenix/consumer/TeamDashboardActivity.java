/*
 * Drives the team dashboard screen. Each resume shows a progress dialog and asks the
 * DashboardPresenter's requester to reload the dashboard. onDashboardLoaded stores the response
 * and runs initDashboard, which renders the bucket amount, the current action with its countdown,
 * the team header and the avatar ring, then calls loadTeamActions. onActionsLoaded fills or
 * extends the adapter and, when the current action changed since the id kept in preferences, shows
 * a result overlay for the previous action. Tapping an avatar requests that member's details for
 * an overlay, and launchCurrentTeamAction opens an activity picked by mechanic type whose outcome
 * onActivityResult handles.
 */
package com.cyrenix.consumer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.PaginationData;
import com.cyrenix.network.models.TeamAction;
import com.cyrenix.network.models.TeamActions;
import com.cyrenix.network.models.TeamDashboard;
import com.cyrenix.network.models.TeamMember;
import com.cyrenix.utils.BTUtils;
import com.cyrenix.utils.TimerView;
import com.squareup.picasso.Picasso;

import androidx.lifecycle.Lifecycle;

import de.hdodenhof.circleimageview.CircleImageView;

import app.listeners.TeamCloseSingleUserListener;
import app.listeners.TeamPaginationListener;
import app.listeners.TeamDashboardBackClickListener;
import app.listeners.TeamWinningsClickListener;
import app.listeners.TeamDashboardClickListener;
import app.listeners.TeamDashboardClickListener2;
import app.dashboard.callbacks.DashboardPresenter;
import app.dashboard.callbacks.DashboardListener;
import app.listeners.TeamDashboardClickListener3;
import app.listeners.TeamNudgeAnimationListener;
import app.listeners.TeamDashboardTabClickListener;
import app.adapters.TeamActionsAdapter;
import app.listeners.TeamDashboardNudgeListener;
import app.listeners.TeamNudgeDismissListener;
import app.listeners.TeamActionClickListener;
import app.listeners.TeamDashboardRevealRunnable;
import app.listeners.TeamDashboardTimerListener;
import app.listeners.TeamDashboardClickListener4;
import app.listeners.MessageMemberClickListener;
import app.listeners.TeamNudgeClickListener;
import app.listeners.TeamKickClickListener;
import app.base.GenericDialog;
import app.location.PrefManager;
import app.location.EventsManager;
import app.util.CountdownTask;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;
import static app.util.Logger.LogLevel.W;

public class TeamDashboardActivity extends BTActionActivity implements DashboardListener {

    /**
     * Id of the current action as stored in preferences under "last_team_action_id_long"; -1 means
     * nothing was stored. initDashboard reads it before overwriting the preference, so it still
     * holds the previous action's id when checkAndShowLastResult compares it with the newest
     * listed action.
     */
    public long lastActionId = -1;
    /**
     * Created lazily by getRequestCanceller, so other code should go through that method rather
     * than read this field, which may still be null.
     */
    public DashboardPresenter actionsManager;
    /**
     * Assigned only in onDashboardLoaded and replaced on every reload; it is null until the first
     * response arrives, which is why several entry points check it before use.
     */
    public TeamDashboard dashboard;
    public TeamActionsAdapter teamActionsAdapter;
    /**
     * resultScreenOpen blocks avatar taps while the result overlay is up; showCurrentAction gates
     * the current-action group; loadingMore switches loading between first page and next page;
     * showingLastResult asks checkAndShowLastResult to show the previous action's outcome.
     */
    public boolean resultScreenOpen, showCurrentAction, loadingMore, showingLastResult;
    /**
     * Set in openSingleUserView before the member request is made, so showMemberDetails can read
     * its id and picture when the details arrive; its name is overwritten there with the loaded
     * full name.
     */
    public TeamMember selectedMember;
    /**
     * Pagination info from the last onActionsLoaded; loadTeamActions reads its last id only while
     * loadingMore is true.
     */
    public PaginationData paginationData;
    /**
     * At most 10 avatar views taken from the team circle in child order; avatar i shows dashboard
     * member i, and each view's tag is its index as a string.
     */
    public ArrayList<CircleImageView> memberAvatars;
    public ConstraintLayout teamCircleLayout;
    public TextView currentActionName;
    public TimerView timer;
    /**
     * Single-member overlay; while it is visible, onBackPressed closes it instead of leaving the
     * screen.
     */
    public View memberDetailsView;
    /**
     * Shake animator rebuilt on every avatar tap; closeMemberDetails cancels it so it does not
     * keep running after the overlay is hidden.
     */
    public ObjectAnimator memberAnimator;
    /**
     * Option uuid passed in by the launching intent; checkPendingAction launches the current
     * action once if the uuids match and clears it otherwise, and a 5002 result clears it as well.
     */
    public String pendingOptionUuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_dashboard);

        // Only records the pending uuid here; it is acted on later, after onResume's reload brings
        // in the dashboard and its action list.
        handleIntent(getIntent());
        initialize();
    }

    /**
     * Copies the "option_uuid" extra into pendingOptionUuid when present; a null intent or an
     * intent without extras leaves the field unchanged.
     */
    private void handleIntent(Intent intent){

        logger.log(I, "handleIntent()");

        // check if the intent includes actionId
        if (intent != null && intent.getExtras() != null && intent.hasExtra("option_uuid")) {
            pendingOptionUuid = intent.getStringExtra("option_uuid");
            logger.log(D, "pendingAction: " + pendingOptionUuid);
        }
    }

    /**
     * Wires the header size, the action list, the click listeners, the timer and the member
     * overlay, then builds the avatar ring; all of this must be done before onResume's first
     * reload delivers data that uses these views.
     */
    private void initialize() {
        logger.log(I, "initialize()");

        // calculate header size
        View headerView = findViewById(R.id.headerGuideline);
        ConstraintLayout.LayoutParams headerParams = (ConstraintLayout.LayoutParams) headerView.getLayoutParams();
        // The header guideline gets 15% of getDisplayMetricOne(); for a value of 2000 the cast
        // gives a height of 300 pixels.
        headerParams.height = (int)(getDisplayMetricOne() * 0.15);
        headerView.setLayoutParams(headerParams);

        
        teamActionsAdapter = new TeamActionsAdapter();
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewTeamActions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));

        // The pagination listener is attached to the adapter before the adapter is set on the
        // list, so the listener is already in place when the list first binds rows.
        teamActionsAdapter.positionListener = new TeamPaginationListener(this);
        recyclerView.setAdapter(teamActionsAdapter);

        findViewById(R.id.imageViewBack).setOnClickListener(new TeamDashboardBackClickListener(this));

        findViewById(R.id.bucketLayout).setOnClickListener(new TeamWinningsClickListener(this));
        findViewById(R.id.myTeamImage).setOnClickListener(new TeamDashboardClickListener(this));
        findViewById(R.id.searchImage).setOnClickListener(new TeamDashboardClickListener2(this));
        findViewById(R.id.messagingImage).setOnClickListener(new TeamDashboardClickListener3(this));

        timer = (TimerView)findViewById(R.id.timer);

        memberDetailsView = findViewById(R.id.layoutSingleUser);

        initMemberAvatars();
    }

    /**
     * Collects the avatar views from the team circle into memberAvatars, gives each a click
     * listener and an index tag, then hides the circle and rotates it.
     */
    private void initMemberAvatars() {
        logger.log(I, "initMemberAvatars()");

        memberAvatars = new ArrayList<>();

        // obtain the team members circle
        teamCircleLayout = (ConstraintLayout)findViewById(R.id.teamCircle);
        // for each ImageView included in the Layout, assign a tag value according to the current size
        // of the collection in order to identify which one was clicked, then, add it to the list of
        // avatars
        for (int i=0; i < teamCircleLayout.getChildCount(); i++) {

            // The count check runs before each child, so once 10 avatars are collected the loop
            // stops even if more children remain.
            if(memberAvatars.size() < 10) {

                View view = teamCircleLayout.getChildAt(i);
                if(view instanceof CircleImageView) {
                    // The tag is taken before the view is added, and only CircleImageView children
                    // count. For children [avatar, label, avatar], the two avatars get tags "0"
                    // and "1".
                    view.setTag(String.valueOf(memberAvatars.size()));
                    view.setOnClickListener(new TeamDashboardTabClickListener(this));
                    memberAvatars.add(((CircleImageView) view));
                }
            } else {
                break;
            }
        }
        // The circle starts invisible and is rotated from 0 to -90 degrees using the animator's
        // default duration.
        teamCircleLayout.setVisibility(View.INVISIBLE);

        ObjectAnimator rotateOn = ObjectAnimator.ofFloat(teamCircleLayout, View.ROTATION,
                0.0F, -90.0F);

        rotateOn.start();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown before the activity is torn down so the timer's scheduled executor
        // is not left ticking.
        stopTimer();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        logger.log(I, "onPause()");
        // The timer also stops on pause; onResume's reload runs initDashboard again, which
        // restarts it through initTimer.
        stopTimer();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Every resume, not just the first, shows progress and reloads the dashboard, so returning
        // from any launched screen refreshes the whole view.
        super.onResume();

        // make the first request
        showProgressDialog(-1);
        getRequestCanceller().requester.reloadDashboard();

        EventsManager.logState("teamscreen_view");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        logger.log(I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);
        if (requestCode == 5000 && resultCode == 100) {
            // When the team screen started with 5000 returns result code 100, this screen closes
            // as well.
            this.finish();
        } else if (requestCode == 5002) {
            // The pending uuid is cleared on any 5002 result, OK or not, so the next reload does
            // not open the same action again.
            pendingOptionUuid = null;
            if (resultCode == Activity.RESULT_OK) {
                EventsManager.logEvent("team_complete");

                // show DAB if required
                if (intent != null && intent.getBooleanExtra("EXTRA_DAB_UNLOCKED", false))
                    showRewardPrompts(null, null, intent.getBooleanExtra("EXTRA_DAB_UNLOCKED", false),
                            new RewardCallback() {
                        @Override
                        public void onConfirmed() {

                        }

                        @Override
                        public void onDismissed() {
                            // Once the reward prompt is dismissed, DABActivity opens; the prompt
                            // is only shown when the result intent carries EXTRA_DAB_UNLOCKED set
                            // to true.
                            startActivity(new Intent(TeamDashboardActivity.this, DABActivity.class));
                        }
                    });
            }
        } else if(requestCode == 5003 && resultCode == Activity.RESULT_OK) {
            EventsManager.logEvent("teamvideo_complete");
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open member overlay and only leaves the screen when the overlay is
        // not visible.
        if(this.memberDetailsView.getVisibility() == View.VISIBLE) {
            closeMemberDetails();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens team settings with request code 5001, which onActivityResult has no branch for.
     */
    public static void launchTeamSettingsActivity(TeamDashboardActivity activity) {
        activity.logger.log(I, "launchTeamSettingsActivity()");

        activity.startActivityForResult(new Intent(activity, TeamSettingsActivity.class), 5001);
    }

    /**
     * Opens the team screen with request code 5000; a result code of 100 from it also finishes
     * this screen.
     */
    public static void launchTeamActivity(TeamDashboardActivity activity) {
        activity.logger.log(I, "launchTeamActivity()");

        activity.startActivityForResult(new Intent(activity, TeamActivity.class), 5000);
    }

    public static void launchMessagingActivity(TeamDashboardActivity activity) {
        activity.logger.log(I, "launchMessagingActivity()");

        // Nothing happens until the dashboard is loaded and has a team; the conversation extras
        // all come from that team.
        if (activity.dashboard != null && activity.dashboard.hasTeam()) {
            Intent intent = new Intent(activity, MessagingActivity.class);
            intent.putExtra("EXTRA_CONVERSATION_TYPE", "team");
            intent.putExtra("EXTRA_TEAM_ID", activity.dashboard.getTeam().getId());
            intent.putExtra("EXTRA_CONVERSATION_NAME", activity.dashboard.getTeam().getName());
            intent.putExtra("EXTRA_CONVERSATION_PICTURE", activity.dashboard.getTeam().getPicture());
            activity.startActivity(intent);
        }
    }

    /**
     * Repaints every avatar slot: slots with a member show that member's picture or the dark
     * placeholder, and slots without one show the add-friend icon. With 3 members and 10 avatars,
     * slots 0 to 2 show members and slots 3 to 9 show add-friend.
     */
    public final void setAvatarsBorderColor(){

        logger.log(I, "setAvatarsBorderColor()");

        for(int i = 0; i < memberAvatars.size(); i++) {

            // The accent border is applied to every slot first, so empty slots and dashboards
            // without a current action keep it.
            memberAvatars.get(i).setBorderColor(getConfigInt(R.color.color_accent));
            // Before the dashboard arrives, every slot takes the add-friend branch.
            if (dashboard != null && BTUtils.hasIndex(dashboard.getMembers(), i)) {

                if (dashboard.getMembers().get(i).hasPicture()) {
        
                    RequestCreator creator;
                    // The placeholder image shows while loading and the error image shows if the
                    // load fails; into() is given a null callback.
                    creator = Picasso.with(this).load(dashboard.getMembers().get(i).getPicture());
        
                    creator.placeholder(R.drawable.ic_avatar_dark);
                    creator.error(R.drawable.ic_avatar_dark);
                    creator.into(memberAvatars.get(i), null);
                } else
                    memberAvatars.get(i).setImageResource(R.drawable.ic_avatar_dark);

                // While an action is running, each member's border switches to reward_color when
                // that member has finished it, and to create_team_error_color otherwise.
                if (dashboard.hasCurrentAction())
                    memberAvatars.get(i).setBorderColor(getConfigInt(dashboard.getMembers().get(i).isCurrentFinished()
                            ? R.color.reward_color : R.color.create_team_error_color));
            } else
                memberAvatars.get(i).setImageResource(R.drawable.ic_avatar_dark_add_friend);
        }
    }

    /**
     * Renders a freshly loaded dashboard. It assumes dashboard is non-null, since its only caller,
     * onDashboardLoaded, assigns it first. It finishes by repainting the avatars and requesting
     * the action list.
     */
    public final void initDashboard(){

        logger.log(I, "initDashboard()");

        // Reads the stored id before the current action overwrites the preference, so the
        // comparison below sees the value from the previous load.
        lastActionId = PrefManager.getLong("last_team_action_id_long", -1L);

        TextView bucketView = (TextView)findViewById(R.id.bucketValue);
        // If splitAmount yields a non-empty second part, the two parts are shown joined by a
        // space; otherwise the whole reward is formatted with formatAmount.
        String bucketParts[] = BTUtils.splitAmount(dashboard.getBucketReward());
        bucketView.setText(BTUtils.isNotEmpty(bucketParts[1]) ? bucketParts[0] + " " + bucketParts[1]
                : BTUtils.formatAmount(dashboard.getBucketReward().doubleValue()));

        if(dashboard.hasCurrentAction()) {
            logger.log(W, "si hay current action!");

            // check if the last action id stored in preferences is different with the new lastId
            // comming from dashboard response
            if (lastActionId >= 0 && lastActionId != dashboard.getCurrentAction().getId()) {
                // With stored id 41 and current action 42, the previous action has ended, so its
                // result should be shown; a stored -1 means there was no earlier action and
                // nothing is flagged. The new id is then saved for the next comparison.
                showingLastResult = true;
            }

            // store the current action id
            PrefManager.put("last_team_action_id_long", dashboard.getCurrentAction().getId());

            // The group is only made visible when showCurrentAction is true; otherwise its
            // visibility is left as it was.
            if(showCurrentAction)
                findViewById(R.id.groupCurrentAction).setVisibility(View.VISIBLE);

            TextView reward = (TextView)findViewById(R.id.textViewRewardAmount);
            reward.setText(BTUtils.formatAmount(dashboard.getCurrentAction().getReward().doubleValue()));

            currentActionName = (TextView)findViewById(R.id.actionName);
            // A completed action shows action_completed; one with progress shows
            // survey_in_progress filled with answered and total questions, for example 3 of 10;
            // otherwise the action title is shown.
            String title = dashboard.isCurrentActionCompleted() ? getString(R.string.action_completed)
                    : dashboard.getCurrentAction().hasProgress() ? getString(R.string.survey_in_progress,
                    dashboard.getCurrentAction().getQuestionsAnswered(), dashboard.getCurrentAction().getQuestions())
                    : dashboard.getCurrentAction().getTitle();
            currentActionName.setText(title);

            currentActionName.setOnClickListener(new TeamActionClickListener(this));
            currentActionName.setTextColor(getConfigInt(dashboard.isCurrentActionCompleted() ?
                    R.color.reward_color : R.color.color_accent));
            currentActionName.setBackgroundResource(dashboard.isCurrentActionCompleted() ?
                    R.drawable.round_rect_white_green_border : R.drawable.round_rect_white_accent_thick_border);


            // initTimer must run after currentActionName is assigned above, because an expired
            // countdown removes that view's click listener.
            initTimer();
        } else {
            // check if we were showing a red/green bar on top and now the current action is empty
            if(lastActionId >= 0) {
                // A stored id with no current action means the last action just ended. The
                // preference is removed so the next load does not flag the result again.
                showingLastResult = true;
                PrefManager.remove("last_team_action_id_long");
            }
        }

        if(!dashboard.hasCurrentAction()){
            logger.log(W, "No hay current action!!!!!!!!!!!!!!");
        }

        ((TextView)findViewById(R.id.myTeamName)).setText(dashboard.hasTeam() ? dashboard.getTeam().getName() : "");

        // Without a team or a team picture, the team image falls back to ic_team_no_avatar, and
        // the name above becomes empty.
        if (dashboard.hasTeam() &&  dashboard.getTeam().hasPicture()) {
            RequestCreator myCreator;
            myCreator = Picasso.with(this).load(dashboard.getTeam().getPicture());

            myCreator.placeholder(R.drawable.ic_team_no_avatar);
            myCreator.error(R.drawable.ic_team_no_avatar);
            myCreator.into(((ImageView)findViewById(R.id.myTeamImage)), null);
        } else {
            ((ImageView)findViewById(R.id.myTeamImage)).setImageResource(R.drawable.ic_team_no_avatar);
        }

        setAvatarsBorderColor();

        loadTeamActions();
    }

    /**
     * Returns true only when it launched the current action for the pending uuid; any other
     * non-empty uuid, including one seen while the dashboard is null, is discarded, so each
     * pending uuid gets a single attempt.
     */
    public final boolean checkPendingAction(){
        logger.log(I, "checkPendingAction() pending: " + pendingOptionUuid);

        if (BTUtils.isNotEmpty(pendingOptionUuid)) {
            if (dashboard != null && dashboard.hasCurrentAction() &&
                    pendingOptionUuid.equals(dashboard.getCurrentAction().getOptionUuid())) {
                launchCurrentTeamAction();
                return true;
            }
            pendingOptionUuid = null;
        }
        return false;
    }

    /**
     * Computes the seconds left on the current action and starts the countdown. Reference time
     * comes from the dashboard's getCurrentHourDate rather than the device clock.
     */
    private void initTimer(){
        logger.log(I, "initTimer() currentAction: " + dashboard.getCurrentAction());

        Calendar endActionCalendar = Calendar.getInstance();
        endActionCalendar.setTime(dashboard.getCurrentAction().getCreatedAtDate());
        // add the action's minutes live value to set the ending time
        endActionCalendar.add(Calendar.MINUTE, dashboard.getCurrentAction().getMinutesLive());

        // End time is creation time plus minutesLive. Created at 10:00 with 90 minutes and current
        // hour 11:00, the end is 11:30, giving (11:30 - 11:00) / 1000 ms = 1800 seconds.
        long countdownValue = (endActionCalendar.getTimeInMillis() -
                dashboard.getCurrentHourDate().getTime()) / 1000;

        // An action that already ended would give a negative count, so it is clamped to 0 and the
        // timer shows zero.
        if(countdownValue < 0) countdownValue = 0;

        // prepare the timer to count down from the remaining seconds
        timer.pauseTime = -1L;
        // baseTime holds remaining seconds; pauseTime -1 and running true prepare the view before
        // refresh redraws it.
        timer.baseTime = countdownValue;
        timer.running = true;
        timer.refresh();

        // The ticking and the countdown listener are only set up when time remains; an expired
        // action loses its click listener, so it can no longer be opened from the name.
        if(countdownValue > 0) {
            startTimer();
            timer.setOnCountDownListener(new TeamDashboardTimerListener(this));
        }
        else{
            currentActionName.setOnClickListener(null);
        }
    }

    /**
     * Starts the once-per-second countdown unless one is already running. The work runs while
     * holding the TimerView's lock, and the executor null check ensures only one executor is
     * created.
     */
    private void startTimer() {
        logger.log(I, "startTimer()");

        if(timer != null && !timer.isCountingDown()) {
            TimerView countdownTimer = timer;
            synchronized (countdownTimer) {
                if (countdownTimer.countDownExecutor == null) {
                    // A negative baseTime is replaced by the current time in milliseconds, and the
                    // zeros text is shown.
                    if (countdownTimer.baseTime < 0) {
                        countdownTimer.setText(countdownTimer.context.getString(R.string.timer_zeros));
                        countdownTimer.baseTime = System.currentTimeMillis();
                    }
                    if (countdownTimer.running) {
                        countdownTimer.pauseTime = System.currentTimeMillis();
                    }
                    // tick once per second on a background thread
                    countdownTimer.countDownExecutor = Executors.newSingleThreadScheduledExecutor();
                    // The first tick comes one second after start. Because the delay is fixed, a
                    // slow CountdownTask pushes the next tick back instead of queuing ticks.
                    countdownTimer.countDownExecutor.scheduleWithFixedDelay(new CountdownTask(countdownTimer), 1000L,
                            1000L, TimeUnit.MILLISECONDS);
                    countdownTimer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Stops the countdown only if one is running, so it is harmless to call from onPause,
     * onDestroy and the reload paths.
     */
    public final void stopTimer() {
        logger.log(I, "stopTimer()");

        if(timer != null && timer.isCountingDown())
            timer.stopCountDown(true);
    }

    /**
     * Requests a page of team actions. The first page is requested with last id -1; the next page
     * uses paginationData's last id, but only while loadingMore is true.
     */
    public final void loadTeamActions() {

        logger.log(I, "getTeamActions()");

        if(teamActionsAdapter != null) {
            long lastId = paginationData != null && loadingMore ? paginationData.getLastId() : -1L;
            getRequestCanceller().requester.promoteMember(lastId);
        } else {
            // Without an adapter no request is made: progress is hidden, and the reveal runnable
            // runs unless checkPendingAction launched the current action.
            hideProgressDialog();
            // check if there is a pending action to launch
            if (!checkPendingAction())
                runOnUiThread(new TeamDashboardRevealRunnable(this));
        }
    }

    /**
     * Shows a nudge dialog naming only the first nudger. It is shown only if an action is running,
     * nudges exist, and the lifecycle is at least CREATED. dashboard is used without a null check,
     * so it must already be loaded.
     */
    public static void checkNudgesReceived(TeamDashboardActivity activity) {

        activity.logger.log(I, "checkNudgesReceived()");

        if(activity.dashboard.hasCurrentAction() && activity.dashboard.hasNudges()
                && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {

            activity.logger.log(I, "checkNudgesReceived() - " + activity.dashboard.getNudges().size());

            final GenericDialog dialog = new GenericDialog(activity);
            dialog.headerImageRes = R.drawable.ic_nudge_sent;
            dialog.showBlueBackground = true;
            dialog.messageText = String.format(activity.getString(R.string.nudge_received_dialog),
                    activity.dashboard.getNudges().get(0).getFirstName());
            dialog.setNegativeButtonRes(R.string.button_nudge_back);
            dialog.dismissOnBack = true;
            // The negative button and the dismiss callback both receive the dialog, so their
            // listeners can act on it directly.
            dialog.negativeListener = new TeamDashboardNudgeListener(activity, dialog);
            dialog.dismissCallback = new TeamNudgeDismissListener(activity, dialog);

            dialog.show(activity.getSupportFragmentManager(), "nudgeDialog");
        }
    }

    /**
     * Opens the screen for the running action only while that action is incomplete. The mechanic
     * type string picks the activity; "question" and "conflict-resolution" share one screen.
     */
    public final void launchCurrentTeamAction() {
        if(dashboard != null && dashboard.hasCurrentAction() && !dashboard.isCurrentActionCompleted()) {

            logger.log(I, "launchCurrentTeamAction()");

            Intent intent = null;
            switch (dashboard.getCurrentAction().getMechanicType()) {

                case "question":
                case "conflict-resolution":

                    logger.log(I, "open ActionAnswerActivity");
                    intent = new Intent(this, ActionAnswerActivity.class);
                    break;

                case "survey":
                    logger.log(I, "open ActionSurveyActivity");
                    intent = new Intent(this, ActionSurveyActivity.class);
                    break;

                case "photo":

                    logger.log(I, "open ActionUploadActivity");
                    intent = new Intent(this, ActionUploadActivity.class);
                    break;

                case "upload":

                    logger.log(I, "open ActionUploadFileActivity");
                    intent = new Intent(this, ActionUploadFileActivity.class);
                    break;

                default:
                    // An unknown mechanic leaves intent null, so only the error is logged and
                    // nothing is launched.
                    logger.log(E, "Unable to solve mechanic " + dashboard.getCurrentAction().getMechanicType());
                    break;

            }

            if(intent != null){
                intent.putExtra("EXTRA_ACTION_TYPE", 3);
                intent.putExtra("EXTRA_OPTION_UUID", dashboard.getCurrentAction().getOptionUuid());
                // Request code 5002 routes the outcome to onActivityResult, which clears the
                // pending uuid and may show the reward prompt.
                startActivityForResult(intent, 5002);
            }
        }
    }

    /**
     * Handles a tap on avatar index. Taps are ignored while the result overlay is open. A valid
     * member index fetches that member's details; any other index opens FriendsActivity.
     */
    public static void openSingleUserView(TeamDashboardActivity activity, int index) {
        activity.logger.log(I, "openSingleUserView() index: " + index);

        if(!activity.resultScreenOpen) {

            // Shakes the overlay sideways through decreasing offsets, 25, 15, then 6 pixels, back
            // to 0 over one second; a new animator replaces the previous one on each tap.
            activity.memberAnimator = ObjectAnimator.ofFloat(activity.memberDetailsView, "translationX", 0, 25, -25, 25,
                    -25, 15, -15, 6, -6, 0).setDuration(1000);
            activity.memberAnimator.addListener(new TeamNudgeAnimationListener(activity));

            // check if the clicked avatar belongs to a member, if not, the add friends screen must be shown
            // in order to send an invite
            if(activity.dashboard != null && activity.dashboard.hasTeamMembers() &&
                    BTUtils.isValidIndex(activity.dashboard.getMembers().size(), index)) {

                // show progress in order to make the request for the team member details
                activity.showProgressDialog(-1);
                // With 3 members, index 5 fails isValidIndex and goes to FriendsActivity. A valid
                // index stores the member first so the later showMemberDetails call can use it.
                activity.selectedMember = activity.dashboard.getMembers().get(index);
                activity.getRequestCanceller().requester.removeMember(activity.selectedMember.getId());
            } else {
                activity.startActivity(new Intent(activity, FriendsActivity.class));
            }
        }
    }

    /**
     * Fills and shows the member overlay, doing nothing if it is already visible. The picture and
     * id come from selectedMember; name, role, balance and status come from the loaded teamMember.
     */
    private void showMemberDetails(TeamMember teamMember) {
        logger.log(I, "showMemberDetails() teamMember: " + teamMember);

        // Check if member details view isn't visible
        if(memberDetailsView.getVisibility() != View.VISIBLE) {

            // The overlay is made visible before its content is filled; a repeat call while it is
            // visible is skipped by the check above.
            memberDetailsView.setVisibility(View.VISIBLE);

            if(selectedMember.hasPicture()) {

                RequestCreator creator;
                creator = Picasso.with(this).load(selectedMember.getPicture());

                creator.placeholder(R.drawable.ic_avatar_dark);
                creator.error(R.drawable.ic_avatar_dark);
                creator.into(((ImageView) memberDetailsView.findViewById(R.id.imageViewSingleUserAvatar)),
                        null);
            } else {
                ((ImageView) memberDetailsView.findViewById(R.id.imageViewSingleUserAvatar)).setImageResource(R.drawable.ic_avatar_dark);
            }

            // The full name loaded from the request replaces the name held in the dashboard's
            // member entry.
            selectedMember.setName(teamMember.getFullName());

            ((TextView) memberDetailsView.findViewById(R.id.textViewSingleUserNameRole)).setText("");

            // Any role other than "LEADER" or "CO-LEADER" is shown as a plain member.
            switch (teamMember.getRole()){
                case "LEADER":
                    ((TextView) memberDetailsView.findViewById(R.id.textViewSingleUserNameRole)).setText(R.string.role_leader);
                    break;
                case "CO-LEADER":
                    ((TextView) memberDetailsView.findViewById(R.id.textViewSingleUserNameRole)).setText(R.string.role_co_leader);
                    break;
                default:
                    ((TextView) memberDetailsView.findViewById(R.id.textViewSingleUserNameRole)).setText(R.string.role_member);
                    break;
            }

            ((TextView) memberDetailsView.findViewById(R.id.textViewSingleUserName)).setText(teamMember.getFullName());

            ((TextView) memberDetailsView.findViewById(R.id.singleUserTotalValue)).setText(BTUtils.formatAmount(teamMember.getUserTeamBalance().doubleValue()));

            ((ImageView) memberDetailsView.findViewById(R.id.imageViewResultIcon)).setImageResource(teamMember.isCurrentCompleted().booleanValue() ? R.drawable.ic_complete : R.drawable.ic_incomplete);

            ImageView messageUserOption  = ((ImageView) memberDetailsView.findViewById(R.id.imageViewMessageUser));
            ImageView nudgeUserOption    = ((ImageView) memberDetailsView.findViewById(R.id.imageViewNudgeUser));
            ImageView kickUserOption     = ((ImageView) memberDetailsView.findViewById(R.id.imageViewKickUser));

            //Hide message for self user
            messageUserOption.setVisibility(selectedMember.getId().longValue() != dashboard.getMyId().longValue() ?
                    View.VISIBLE : View.GONE);


            //Hide nudge for self user
            if(selectedMember.getId().longValue() != dashboard.getMyId().longValue() &&
                    dashboard.hasCurrentAction() &&
                    !teamMember.isCurrentCompleted() &&
                    !teamMember.isNudgeSent() ){
                // Nudge appears only for another user while an action is running and that member
                // has neither completed it nor already been nudged.
                nudgeUserOption.setVisibility(View.VISIBLE);
            }else{
                nudgeUserOption.setVisibility(View.GONE);
            }

            //Hide kick unless myUser has permission or it is the own user
            kickUserOption.setVisibility(dashboard.canMyUserKick(selectedMember.getRole()) || selectedMember.isSameUser(dashboard.getMyId()) ? View.VISIBLE : View.GONE);

            //Force hidden if have to hide all
            if(messageUserOption.getVisibility() == View.GONE && nudgeUserOption.getVisibility() == View.GONE && kickUserOption.getVisibility() == View.GONE) {
                // If message, nudge and kick would all be gone, kick becomes INVISIBLE instead,
                // which keeps its layout space, so the option row does not collapse.
                kickUserOption.setVisibility(View.INVISIBLE);
            }
            // Listeners are rebound each time the overlay opens; they receive this activity, not
            // the member.
            messageUserOption.setOnClickListener(new MessageMemberClickListener(this));
            nudgeUserOption.setOnClickListener(new TeamNudgeClickListener(this));
            kickUserOption.setOnClickListener(new TeamKickClickListener(this));


            ((ImageView) memberDetailsView.findViewById(R.id.closeSingleUser)).setOnClickListener(new TeamCloseSingleUserListener(this));
        }
    }

    /**
     * Hides the member overlay and stops any running shake; both fields are null-checked, so this
     * can be called at any time.
     */
    public final void closeMemberDetails() {

        logger.log(I, "closeMemberDetails()");

        if(memberDetailsView != null) {
            memberDetailsView.setVisibility(View.INVISIBLE);
        }

        if(memberAnimator != null) {
            memberAnimator.cancel();
        }
    }

    /**
     * Clears both result flags, restores the default circle background, hides the overlay, and
     * repaints the avatars whose borders checkAndShowLastResult set to the result color.
     */
    public static void closeResultScreen(TeamDashboardActivity activity) {
        activity.logger.log(I, "closeResultScreen()");

        activity.resultScreenOpen = false;
        activity.showingLastResult = false;
        activity.findViewById(R.id.circleView).setBackground(activity.getDrawableById(R.drawable.team_members_circle));
        activity.findViewById(R.id.layoutMyTeamResult).setVisibility(View.INVISIBLE);
        activity.setAvatarsBorderColor();
    }

    /**
     * onSendNudge
     */

    @Override
    public void onDashboardRefreshed() {

        // Logs only; no view or state changes here.
        logger.log(I, "onSendNudge()");
    }

    /**
     * Known codes show specific messages; any other code goes to the generic showRequestError.
     */
    @Override
    public void onPromoteError(String errorCode) {

        logger.log(E, "onSendNudgeError() errorCode: " + errorCode);

        switch (errorCode){

            case "INVALID":
                showErrorMessage(R.string.error_user_missing_team, 1);
                break;

            case "INVALID_EXISTS":
                showErrorMessage(R.string.error_user_not_exists, 1);
                break;

            default:
                showRequestError(errorCode);
        }
    }

    /**
     * onTeamActions
     */

    @Override
    public void onActionsLoaded(TeamActions teamActions) {

        logger.log(I, "onTeamActions() hasMore: " + teamActions.hasMore() +
                " lastId: " + teamActions.getLastId());

        // Pagination data is saved first, so a later loadingMore request starts from this page's
        // last id.
        this.paginationData = teamActions.getPaginationData();

        // check pending action
        checkPendingAction();

        // Progress is hidden before the list updates, on both the first-page and next-page paths.
        hideProgressDialog();

        // A next page is appended to the existing list, while a first page replaces it. The
        // previous result is checked only on the first page, before replacing, because the newest
        // action sits at index 0 of that page.
        if(loadingMore) { // it's loading more
            teamActionsAdapter.actions.addAll(teamActions.getActions());
            // Resetting lastNotifiedPosition to -1 after every list change lets the adapter report
            // positions to its listener again.
            teamActionsAdapter.lastNotifiedPosition = -1;
            teamActionsAdapter.notifyDataSetChanged();
        } else {
            // check and show lastAction
            checkAndShowLastResult(teamActions.getActions());
            teamActionsAdapter.actions = teamActions.getActions();
            teamActionsAdapter.lastNotifiedPosition = -1;
            teamActionsAdapter.notifyDataSetChanged();
        }
        // Cleared after each load, so the next loadTeamActions asks for the first page unless
        // something sets it again.
        loadingMore = false;

        runOnUiThread(new TeamDashboardRevealRunnable(this));
    }

    /**
     * Shows the previous action's outcome when showingLastResult is set and the newest listed
     * action matches lastActionId. With lastActionId 41 and a list starting with 41, the overlay
     * appears; if the list starts with another id, the flag is cleared and nothing is shown.
     */
    private void checkAndShowLastResult(ArrayList<TeamAction> teamActions) {

        logger.log(I, "checkAndShowLastResult()");

        if(showingLastResult && teamActions != null && !teamActions.isEmpty()
                && teamActions.get(0).getId() == lastActionId) {

            // reset lastActionId
            lastActionId = -1;

            TeamAction lastAction = teamActions.get(0);

            View resultCircle = findViewById(R.id.viewResultCircle);
            // Team completion picks the dark green color, and anything else picks the red color;
            // the same choice later tints all avatar borders.
            int dominantColor = lastAction.isCompletedByTeam() ? R.color.team_action_green_dark :
                    R.color.team_red_color;

            resultCircle.setBackgroundTintList(ColorStateList.valueOf(getConfigInt(dominantColor)));
            ((TextView)findViewById(R.id.textViewResultActionName)).setText(lastAction.getTitle());
            ((TextView)findViewById(R.id.textViewResultCounter)).setText(String.format(Locale.US,
                    "%d/%d", lastAction.getTotalMembersCompleted(), lastAction.getTotalMembers()));

            if(lastAction.isCompletedByTeam()){
                findViewById(R.id.circleView).setBackground(getDrawableById(R.drawable.team_members_circle_green));
                ((TextView)findViewById(R.id.textViewReward)).setText(String.format("%s", lastAction.getReward()));
                findViewById(R.id.viewResultCircle).setBackgroundTintList(ColorStateList.valueOf(getConfigInt(R.color.team_action_green_dark)));
                ((ImageView)findViewById(R.id.imageViewCheckMark)).setImageResource(R.drawable.ic_check_white);
                ((ImageView)findViewById(R.id.imageViewBigReward)).setImageResource(R.drawable.ic_big_action_complete);
            } else {
                findViewById(R.id.circleView).setBackground(getDrawableById(R.drawable.team_members_circle));
                ((TextView)findViewById(R.id.textViewReward)).setText("");
                findViewById(R.id.viewResultCircle).setBackgroundTintList(ColorStateList.valueOf(getConfigInt(R.color.team_red_color)));
                ((ImageView)findViewById(R.id.imageViewCheckMark)).setImageResource(R.drawable.ic_cross_white);
                dominantColor = R.color.team_red_color;
                ((ImageView)findViewById(R.id.imageViewBigReward)).setImageResource(R.drawable.ic_big_action_incomplete);
            }

            // now, set the border color of avatars according the action status in order to be aligned with the result screen
            for (int i=0; i < memberAvatars.size(); i++) {

                // Every avatar, including empty slots, takes the result color until
                // closeResultScreen repaints them.
                memberAvatars.get(i).setBorderColor(getConfigInt(dominantColor));
            }

            findViewById(R.id.layoutMyTeamResult).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutMyTeamResult).setOnClickListener(new TeamDashboardClickListener4(this));

            // From here until closeResultScreen, openSingleUserView ignores avatar taps.
            resultScreenOpen = true;

        } else {
            showingLastResult = false;
        }
    }

    /**
     * Creates the presenter on first use, with this activity as its listener, and returns the same
     * instance afterwards.
     */
    @Override
    public DashboardPresenter getRequestCanceller() {
        if(actionsManager == null) {
            actionsManager = new DashboardPresenter(this);
        }
        return actionsManager;
    }
    /**
     * Hides the member overlay, stops the countdown and reloads the dashboard, so initDashboard
     * starts the countdown again from the new values.
     */
    @Override
    public void onTeamEmpty() {

        logger.log(I, "onRemoveMember()");

        // hide the member details and reload the current view
        memberDetailsView.setVisibility(View.INVISIBLE);

        showProgressDialog(-1);
        stopTimer();
        getRequestCanceller().requester.reloadDashboard();
    }

    /**
     * Progress is hidden before any message. Known codes get specific messages, and any other code
     * falls back to showRequestError.
     */
    @Override
    public void onTeamError(String errorCode) {

        logger.log(E, "onRemoveMemberError() errorCode: " + errorCode);

        hideProgressDialog();

        switch (errorCode) {

            case "INVALID":
                showErrorMessage(R.string.error_delete_team_member_invalid, 1);
                break;

            case "INVALID_TEAM":
                showErrorMessage(R.string.error_user_another_team, 1);
                break;


            case "INVALID_EXISTS":
                showErrorMessage(R.string.error_user_not_exists, 1);
                break;

            case "INVALID_USER_TEAM_PRIVILEGES":
                showErrorMessage(R.string.error_delete_team_member_privileges, 1);
                break;

            case "INVALID_TEAM_NOT_FOUND":
                showErrorMessage(R.string.error_user_missing_team, 1);
                break;

            default:
                showRequestError(errorCode);
                break;
        }
    }

    /**
     * Member methods
     * onMemberDetails
     */

    @Override
    public void onMemberLoaded(TeamMember teamMember) {

        // Progress is hidden before showMemberDetails runs, so the overlay appears without the
        // dialog on top.
        logger.log(I, "onMemberDetails() teamMember: " + teamMember);

        hideProgressDialog();

        showMemberDetails(teamMember);

    }

    /**
     * A cancelled request stays silent, maintenance opens the maintenance screen, and unknown
     * codes trigger a dashboard reload without showing progress again.
     */
    @Override
    public void onMemberError(String errorCode) {

        logger.log(E, "onMemberDetailsError() errorCode: " + errorCode);

        hideProgressDialog();

        switch (errorCode){

            case "ERROR_CONNECTION":
                showErrorMessage(R.string.error_connection, 1);
                break;
            case "ERROR_REQUEST_CANCELLED":
                // do nothing, the dialog was dismissed by user
                break;

            case "ERROR_MAINTENANCE":
                // show the maintenance screen
                openMaintenanceScreen();
                break;

            default:

                // reload the dashboard
                getRequestCanceller().requester.reloadDashboard();
                break;
        }
    }

    /**
     * onLeaveTeam
     */

    @Override
    public void onActionDone() {

        // Records that the user no longer has a team, stops the countdown and closes the screen.
        logger.log(I, "onLeaveTeam()");

        PrefManager.put("has_team", false);
        stopTimer();
        finish();
    }

    /**
     * Progress is hidden and the code is passed to showRequestError, with no code-specific
     * handling.
     */
    @Override
    public void onLeaveError(String errorCode) {

        logger.log(E, "onLeaveTeamError() errorCode: " + errorCode);

        hideProgressDialog();

        showRequestError(errorCode);
    }

    /**
     * onTeamDashboard
     */

    @Override
    public void onDashboardLoaded(TeamDashboard dashboard) {

        // Replaces the stored dashboard with the response, then rebuilds the screen from it.
        logger.log(I, "onTeamDashboardInfo()");

        this.dashboard = dashboard;

        initDashboard();
    }

    /**
     * Progress is hidden and the code is passed to showRequestError.
     */
    @Override
    public void onInviteError(String errorCode) {

        logger.log(E, "onTeamDashboardInfoError() errorCode: " + errorCode);

        hideProgressDialog();

        showRequestError(errorCode);
    }

    /**
     * Progress is hidden and the code is passed to showRequestError.
     */
    @Override
    public void onKickError(String errorCode) {

        logger.log(E, "onTeamActionsError() errorCode: " + errorCode);

        hideProgressDialog();

        showRequestError(errorCode);
    }

}
