/*
 * Shows the user's stream: an earnings total, a profile picture, three fixed group panels (each
 * with a horizontally snapping member carousel), and a vertical list for any groups beyond the
 * third. Each resume shows a progress dialog and calls onMembersLoaded on the presenter's
 * delegate. The StreamView callbacks showStream, showMemberDetails, showMemberMessage and
 * showMemberError take the results and close the progress dialog. The panels share the
 * groupExpanded and snapPositions arrays and groupCount, all indexed by group level minus one.
 * initialize must run before any callback, because it resolves the panel views, the adapter and
 * the bottom sheet those callbacks use. The "has_stream" preference chooses the intro or the
 * stream layout at creation, and showStream rewrites it.
 */
package com.cyrenix.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.StreamGroup;
import com.cyrenix.network.models.StreamMe;
import com.cyrenix.network.models.StreamMemberDetails;
import com.cyrenix.network.models.StreamUser;
import com.cyrenix.network.models.User;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.PagerSnapHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.core.dialogs.MessageDialog;
import app.location.EventsManager;
import app.location.PrefManager;
import app.adapters.StreamGroupMembersAdapter;
import app.adapters.StreamGroupsAdapter;
import app.stream.members.StreamPresenter;
import app.stream.members.StreamView;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Activity to show the stream
 */
public class StreamActivity extends BTActionActivity implements StreamView {

    /**
     * Request code for the tutorial video, so onActivityResult logs the completion event only for
     * results from that launch.
     */
    private static final int REQUEST_WATCH_TUTORIAL_VIDEO = 444;

    /**
     * One expanded flag per fixed panel, index = level - 1. The group click listener toggles it
     * and updateGroupLayout reads it.
     */
    public boolean[] groupExpanded;
    /**
     * Adapter position of the centered member in each panel's carousel. bindGroup resets it to 0,
     * the scroll listener updates it, and the message icon reads it to pick the chat partner.
     */
    public int[] snapPositions;
    /**
     * Number of groups in the last showStream response; updateGroupLayout uses it to decide
     * whether a divider line follows a panel.
     */
    public int groupCount;
    /**
     * Set at the end of each showStream, so a tutorial launched before the first response passes
     * null as the video extra.
     */
    public String videoTutorial;

    /**
     * Wraps the list of groups beyond the third. initialize disables its pull gesture, and
     * showMemberError still clears its spinner.
     */
    public SwipeRefreshLayout earningsRefresh;
    public RecyclerView earningsRecycler;
    public StreamGroupsAdapter earningsAdapter;
    /**
     * Total earnings from the latest response, formatted into the header by showStream.
     */
    public double totalAmount;
    /**
     * Created on first use by getRequestCanceller; read it through that method rather than
     * directly.
     */
    public StreamPresenter streamHelper;

    // Views
    public ConstraintLayout group1Layout, group2Layout, group3Layout, verifyPhoneLayout;
    /**
     * Shown only when the response carries popup conditions; tapping it builds the conditions
     * dialog.
     */
    public ImageView infoImage;
    /**
     * Built once in initialize and refilled by showMemberDetails on each member long-click.
     */
    public BottomSheetDialog bottomSheetDialog;

    /**
     * Lifecycle entry: the layout is set first because initialize looks up its views with
     * findViewById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream);
        initialize();
    }

    /**
     * Resets panel state, wires every static click handler, prepares the extra-groups list and
     * builds the bottom sheet. Called only from onCreate here.
     */
    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        // Both arrays hold exactly three slots, one per fixed panel, so any group level passed to
        // bindGroup or updateGroupLayout must be 1 to 3.
        groupExpanded = new boolean[] {false, false, false};
        snapPositions = new int[] {0, 0, 0};
        totalAmount = 0;

        earningsRefresh = findViewById(R.id.earningsSwipeRefreshLayout);
        earningsRecycler = findViewById(R.id.earningsRecyclerView);

        // Show the stream layout if the user has a stream, else the intro layout
        if (PrefManager.getBoolean("has_stream", false)) {
            findViewById(R.id.streamIntroLayout).setVisibility(View.GONE);
            findViewById(R.id.streamLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.streamIntroLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.streamLayout).setVisibility(View.GONE);
            // The continue button is only wired when the intro layout is shown, i.e. when the
            // stored flag says the user has no stream yet.
            findViewById(R.id.continueButton).setOnClickListener(v -> {
                logger.log(Logger.LogLevel.I, "continueButton.onClick()");

                // Start recruit activity
                startActivity(new Intent(StreamActivity.this, ActionRecruitActivity.class));
            });
        }

        // The lookup is scoped to the intro layout, so this handler targets that layout's own back
        // button.
        findViewById(R.id.streamIntroLayout).findViewById(R.id.imageViewBack).setOnClickListener(v -> {
            logger.log(Logger.LogLevel.I, "streamIntroLayout.imageViewBack.onClick()");

            // Go back
            finish();
        });

        findViewById(R.id.imageViewBack).setOnClickListener(v -> {
            logger.log(Logger.LogLevel.I, "imageViewBack.onClick()");

            // Go back
            finish();
        });

        findViewById(R.id.filterImage).setOnClickListener(v -> {
            logger.log(Logger.LogLevel.I, "filterImage.onClick()");

            // Start the filter activity
            launchStreamFilter();
        });

        // inviteImage, inviteOption and imageViewAddUsers all route to launchRecruit, so each tap
        // also logs the invite event with section "stream".
        findViewById(R.id.inviteImage).setOnClickListener(v -> {
            logger.log(Logger.LogLevel.I, "inviteImage.onClick()");

            // Launch into invite/share activity
            launchRecruit();
        });

        findViewById(R.id.inviteOption).setOnClickListener(v -> {
            logger.log(Logger.LogLevel.I, "inviteOption.onClick()");

            // Launch into invite/share activity
            launchRecruit();
        });

        findViewById(R.id.imageViewAddUsers).setOnClickListener(v -> {
            logger.log(Logger.LogLevel.I, "imageViewAddUsers.onClick()");

            // Launch into invite/share activity
            launchRecruit();
        });

        findViewById(R.id.imageViewViewTutorial).setOnClickListener(v -> {
            logger.log(Logger.LogLevel.I, "imageViewViewTutorial.onClick()");

            // Launch the video tutorial
            launchVideoTutorial();
        });

        // Cached so showStream can show or hide the banner. Its button starts phone confirmation
        // with request code 10101, whose successful result triggers a reload.
        verifyPhoneLayout = findViewById(R.id.layoutVerifyPhone);
        infoImage = findViewById(R.id.imageViewInfo);
        findViewById(R.id.buttonVerifyPhone).setOnClickListener(v -> launchConfirmPhone());

        group1Layout = findViewById(R.id.group1);
        group2Layout = findViewById(R.id.group2);
        group3Layout = findViewById(R.id.group3);

        // Vertical list for groups four and up; the fixed panels use their own horizontal
        // carousels.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        earningsRecycler.setLayoutManager(mLayoutManager);

        // The adapter is created only when none exists, and showStream later replaces only its
        // groups list.
        if (earningsAdapter == null) {
            // List to hold the data
            earningsAdapter = new StreamGroupsAdapter();

            // Set view adapter
            earningsRecycler.setAdapter(earningsAdapter);
        }

        // Pull-to-refresh is disabled; reloads come from onResume and the phone confirmation
        // result instead.
        earningsRefresh.setEnabled(false);

        // Dialog sheet
        bottomSheetDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme);

        // Inflated with no parent. showMemberDetails finds the child views through
        // bottomSheetDialog.findViewById, so the ids it uses must exist in this layout.
        bottomSheetDialog.setContentView(getLayoutInflater().inflate(R.layout.element_stream_who_is_my_father, null));
    }

    /**
     * Passes the video id from the last response and starts for a result, so the start event
     * logged here can be paired with the completion event from onActivityResult.
     */
    public void launchVideoTutorial() {
        logger.log(Logger.LogLevel.I, "launchVideoTutorial()");

        Intent intent = new Intent(this, WizardVideoActivity.class);
        intent.putExtra("EXTRA_TUTORIAL_SPECIFIC_VIDEO", videoTutorial);
        startActivityForResult(intent, REQUEST_WATCH_TUTORIAL_VIDEO);

        // Log event
        EventsManager.logEvent("streamvideo_start");
    }

    /**
     * Logs "invitefriends_start" with section "stream" before starting the recruit screen, so
     * every invite entry point on this screen is counted the same way.
     */
    private void launchRecruit() {
        logger.log(Logger.LogLevel.I, "launchRecruitActivity()");

        // Log event
        logger.log(Logger.LogLevel.I, "logInviteFriends() ");
        Bundle params = new Bundle();
        params.putString("section", "stream");
        EventsManager.logEventWithBundle("invitefriends_start", params);

        startActivity(new Intent(this, ActionRecruitActivity.class));
    }

    private void launchStreamFilter() {
        logger.log(Logger.LogLevel.I, "launchStreamFilterActivity()");

        startActivity(new Intent(this, StreamFilterActivity.class));
    }

    /**
     * Static wrappers that let code holding a StreamActivity reach the private launchers.
     */
    public static void launchRecruit(StreamActivity activity) {
        activity.launchRecruit();
    }

    public static void launchStreamFilter(StreamActivity activity) {
        activity.launchStreamFilter();
    }

    public static void launchConfirmPhone(StreamActivity activity) {
        activity.launchConfirmPhone();
    }

    /**
     * The literal 10101 must match the case in onActivityResult, or a successful confirmation
     * would not trigger a reload.
     */
    private void launchConfirmPhone() {
        logger.log(Logger.LogLevel.I, "launchConfirmPhoneActivity()");

        startActivityForResult(new Intent(StreamActivity.this, ActionConfirmPhoneActivity.class), 10101);
    }

    /**
     * Every resume reloads the stream. The progress dialog stays up until one of the StreamView
     * callbacks hides it.
     */
    @Override
    public void onResume() {
        logger.log(Logger.LogLevel.I, "onResume()");

        super.onResume();

        showProgressDialog(-1);
        getRequestCanceller().delegate.onMembersLoaded();

        EventsManager.logState("streamscreen_view");
    }

    /**
     * Android delivers this before onResume, so after a successful phone confirmation the reload
     * here runs first and onResume then triggers its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.log(Logger.LogLevel.I, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode);

        switch (requestCode) {
            // Result of launchConfirmPhone. Only RESULT_OK reloads; a cancelled confirmation
            // leaves the screen as it was.
            case 10101: {
                if (resultCode == RESULT_OK) {
                    // Set flag to false since we are refreshing
                    refreshOnResume = false;

                    // Call to the API
                    showProgressDialog(-1);
                    getRequestCanceller().delegate.onMembersLoaded();
                }

                break;
            }
            // The completion event is logged only on RESULT_OK, so an abandoned video records a
            // start without a completion.
            case REQUEST_WATCH_TUTORIAL_VIDEO: {
                if (resultCode == RESULT_OK) {
                    EventsManager.logEvent("streamvideo_complete");
                }

                break;
            }
        }
    }

    /**
     * Applies a full stream response in order: reward dialog, header, conditions banner and popup,
     * group panels, extra-groups list, then the tutorial id.
     */
    @Override
    public void showStream(StreamMe streamMe) {
        logger.log(Logger.LogLevel.I, "onGetMyStreamResponse() streamMe: " + streamMe);

        hideProgressDialog();

        // Set flag to refresh when returning
        refreshOnResume = true;

        // New users?
        if (streamMe.getStreamNew() != null && streamMe.getStreamNew().getCount() > 0) {
            // Get amount
            int newUsers = streamMe.getStreamNew().getCount();
            // The reward dialog only appears while the activity is not finishing, since a fragment
            // transaction on a finishing activity is pointless.
            logger.log(Logger.LogLevel.I, "showRewardDialog() newUsers: " + newUsers);

            // Show dialog
            if (!isFinishing()) {
                // Look for existing dialog
                MessageDialog rewardDialog = (MessageDialog) getSupportFragmentManager().findFragmentByTag("btRewardDialog");

                // Remove any dialog if any
                if (rewardDialog != null) {
                    // Any dialog left under the "btRewardDialog" tag is removed first, so repeated
                    // reloads with new users do not stack reward dialogs.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(rewardDialog);
                    ft.commit();
                }

                // Show dialog information
                rewardDialog = new MessageDialog();
                // The title comes from the resource id and title is left empty. The message uses a
                // plurals resource, so newUsers = 1 and newUsers = 3 pick different grammatical
                // forms.
                rewardDialog.titleResId = R.string.stream_reward_title;
                rewardDialog.title = "";
                rewardDialog.message = getFormattedString(R.plurals.stream_reward_text, newUsers);
                rewardDialog.show(getSupportFragmentManager(), "btRewardDialog");
            }
        }

        // getGroups() is dereferenced here and below without a null check, so the response must
        // carry a list, possibly empty.
        logger.log(Logger.LogLevel.I, "populateViews() groups: " + streamMe.getGroups().size());

        // Stored before the bindGroup calls so later expand and collapse taps know how many panels
        // exist.
        groupCount = streamMe.getGroups().size();
        totalAmount = streamMe.getTotalAmount();
        String profilePictureURL = streamMe.getProfilePicture();
        TextView earningsValueText = findViewById(R.id.earningsValue);

        earningsValueText.setText(getString(R.string.earning_amount_string, BTUtils.formatDecimal(totalAmount)));

        // ProfilePicture view
        CircleImageView profileImage = findViewById(R.id.profileImage);

        // A blank URL sets the default avatar directly. Otherwise Picasso loads the URL with that
        // same avatar as placeholder and error fallback.
        if (BTUtils.isNotBlank(profilePictureURL)) {
            RequestCreator requestCreator = Picasso.with(this).load(profilePictureURL);
            requestCreator.placeholder(R.drawable.ic_avatar_dark);
            requestCreator.error(R.drawable.ic_avatar_dark);
            requestCreator.into(profileImage, null);
        } else {
            profileImage.setImageResource(R.drawable.ic_avatar_dark);
        }

        // Stream conditions banner
        if (streamMe.getBannerStreamConditions() != null) {
            TextView verifyPhoneText = findViewById(R.id.textViewVerifyPhoneMessage);
            verifyPhoneText.setText(streamMe.getBannerStreamConditions().getMessage());

            Button verifyPhoneButton = findViewById(R.id.buttonVerifyPhone);
            verifyPhoneButton.setText(streamMe.getBannerStreamConditions().getButton());

            // The banner text and button label come from the response; the layout is shown only
            // when the field was resolved in initialize.
            if (verifyPhoneLayout != null) {
                verifyPhoneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // With no banner conditions, a previously shown banner is hidden, so a later response
            // can clear it.
            if (verifyPhoneLayout != null && verifyPhoneLayout.getVisibility() == View.VISIBLE) {
                verifyPhoneLayout.setVisibility(View.GONE);
            }
        }

        // Stream conditions popup
        if (streamMe.getPopUpStreamConditions() != null) {
            // The popup strings are captured as finals so the click lambda shows this response's
            // values. A newer response replaces the listener.
            final String popupTitle = streamMe.getPopUpStreamConditions().getTitle();
            final String popupMessage = streamMe.getPopUpStreamConditions().getMessage();
            final String popupButton = streamMe.getPopUpStreamConditions().getButton();
            final String popupCancel = streamMe.getPopUpStreamConditions().getCancel();

            infoImage.setVisibility(View.VISIBLE);
            // Each tap inflates a fresh dialog view and builds a new AlertDialog, so no dialog
            // state carries between taps.
            infoImage.setOnClickListener(v -> {
                // Info title
                TextView infoTitle;

                // Info body
                TextView infoBody;

                // Promotion action button
                Button infoButton;

                // Promotion cancel button
                TextView infoCancel;

                // Build the View
                View dialogView = getLayoutInflater().inflate(R.layout.alert_layout_stream, null, false);
                infoTitle = dialogView.findViewById(R.id.textViewStreamTitle);
                infoBody = dialogView.findViewById(R.id.textViewStreamBody);
                infoButton = dialogView.findViewById(R.id.buttonStreamPromotion);
                infoCancel = dialogView.findViewById(R.id.textViewStreamCancel);

                // Build the alert definition from view
                final AlertDialog infoDialog = new AlertDialog.Builder(StreamActivity.this)
                        .setView(dialogView)
                        .create();
                infoTitle.setText(popupTitle);
                infoBody.setText(popupMessage);
                infoButton.setText(popupButton);
                infoCancel.setText(popupCancel);

                // Cancel
                infoCancel.setOnClickListener(dialog -> infoDialog.dismiss());
                // The dialog's action button opens the same phone confirmation flow as the banner
                // button, with the same 10101 reload on success.
                infoButton.setOnClickListener(confirm -> launchConfirmPhone());

                // Show info
                infoDialog.show();
            });
        } else {
            // Without popup conditions, the info icon is hidden, so it does not open an outdated
            // popup from an earlier response.
            if (infoImage != null && infoImage.getVisibility() == View.VISIBLE) {
                infoImage.setVisibility(View.GONE);
            }
        }

        // With zero groups, storing false makes the next onCreate show the intro. All three panels
        // are hidden and the extra-groups list is emptied.
        if (streamMe.getGroups().size() == 0) {
            // User does not have stream
            PrefManager.put("has_stream", Boolean.FALSE);

            // Layout initial message
            findViewById(R.id.noStreamLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.group1).setVisibility(View.GONE);
            findViewById(R.id.group2).setVisibility(View.GONE);
            findViewById(R.id.group3).setVisibility(View.GONE);
            earningsAdapter.groups = new ArrayList<>();
            earningsAdapter.notifyDataSetChanged();
        } else {

            // The add-users controls are only made visible when at least one group exists.
            findViewById(R.id.imageViewAddUsers).setVisibility(View.VISIBLE);
            findViewById(R.id.textViewAddUsers).setVisibility(View.VISIBLE);

            // User has stream
            PrefManager.put("has_stream", Boolean.TRUE);

            // Layout initial message
            findViewById(R.id.noStreamLayout).setVisibility(View.GONE);

            // Show group 1 always
            if (streamMe.getGroups().size() >= 1) {
                // Panel 1 is always filled in this branch because the list is non-empty here.
                findViewById(R.id.group1).setVisibility(View.VISIBLE);
                bindGroup(1, streamMe.getGroups().get(0));

                // Set line visibility if no other exists (1 group only)
                if (streamMe.getGroups().size() == 1) {
                    // A panel's divider line is hidden when it is the last one. For example, with
                    // 2 groups panel 1 keeps its line and panel 2 hides it.
                    group1Layout.findViewById(R.id.line).setVisibility(View.GONE);
                }
            }

            // Show group 2 if any
            if (streamMe.getGroups().size() >= 2) {
                findViewById(R.id.group2).setVisibility(View.VISIBLE);
                bindGroup(2, streamMe.getGroups().get(1));

                // Set line visibility if no other exists (2 group only)
                if (streamMe.getGroups().size() == 2) {
                    // Panel 2 hides its line only when exactly two groups exist; with three or
                    // more it keeps the line above panel 3.
                    group2Layout.findViewById(R.id.line).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.group2).setVisibility(View.GONE);
            }

            // Show group 3 if any
            if (streamMe.getGroups().size() >= 3) {
                findViewById(R.id.group3).setVisibility(View.VISIBLE);
                // Panel 3 always hides its line, because any further groups go into the separate
                // vertical list rather than a fourth panel.
                bindGroup(3, streamMe.getGroups().get(2));

                // Always hide line for group 3 as we don't know if it has other
                group3Layout.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                findViewById(R.id.group3).setVisibility(View.GONE);
            }

            // Add all remaining groups to the recyclerview
            if (streamMe.getGroups().size() >= 4) {
                // Groups from index 3 onward are copied into a new list for the adapter. For
                // example, 5 groups put indices 3 and 4 (groups four and five) in the list.
                ArrayList<StreamGroup> remainingGroups = new ArrayList<>(streamMe.getGroups().subList(3, streamMe.getGroups().size()));

                earningsAdapter.groups = remainingGroups;
                earningsAdapter.notifyDataSetChanged();
                // Set the minimum view height from dimens.xml
                earningsRefresh.setMinimumHeight(getConfigValue(R.dimen.stream_table_min_height));
            } else {
                // With three or fewer groups, the extra list is emptied so rows from an earlier,
                // larger response disappear.
                earningsAdapter.groups = new ArrayList<>();
                earningsAdapter.notifyDataSetChanged();
            }
        }
        // Saved for launchVideoTutorial; set even when the stream is empty.
        videoTutorial = streamMe.getVideoTutorial();

    }

    /**
     * Restyles one panel from its expanded flag: background, selected states, member area and,
     * when another group follows, the divider line.
     */
    private void updateGroupLayout(ConstraintLayout groupLayout, int groupLevel) {
        boolean isOpen = groupExpanded[groupLevel - 1];

        logger.log(Logger.LogLevel.I, "updateGroupLayout() group: " + groupLevel + " expanded? " + isOpen);

        // Line (only when another group follows)
        if (groupLevel <= 3 && groupLevel < groupCount) {
            // Just hide
            groupLayout.findViewById(R.id.line).setVisibility(isOpen ? View.GONE : View.VISIBLE);
        }

        // Group background (selected)
        groupLayout.findViewById(R.id.background).setVisibility(isOpen ? View.VISIBLE : View.GONE);

        // Update group layout
        groupLayout.findViewById(R.id.groupLayout).setSelected(isOpen);
        groupLayout.findViewById(R.id.groupName).setSelected(isOpen);
        groupLayout.findViewById(R.id.groupMembersIcon).setSelected(isOpen);
        groupLayout.findViewById(R.id.groupMembersCount).setSelected(isOpen);
        // The member carousel and its name and icons live in membersLayout, so collapsing hides
        // the whole member view.
        groupLayout.findViewById(R.id.membersLayout).setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills one fixed panel: a new member adapter, level, count and amount labels, the expand
     * toggle, and a snapping carousel whose centered member drives the name, badge and message
     * icon.
     */
    public final void bindGroup(final int groupLevel, final StreamGroup group) {
        // Layout to bind data to
        StreamGroupMembersAdapter streamGroupMembersAdapter = new StreamGroupMembersAdapter();
        // Any level other than 1 or 2 maps to panel 3, so only levels 1 to 3 give meaningful
        // results.
        ConstraintLayout groupView = groupLevel == 1 ? group1Layout : (groupLevel == 2 ? group2Layout : group3Layout);
        RecyclerView membersRecyclerView = groupView.findViewById(R.id.membersRecyclerView);

        // Listen to member selected
        streamGroupMembersAdapter.listener = new StreamGroupMembersAdapter.MemberActionListener() {
            @Override
            public void onUserLongClick(int position) {
                // A long click on the centered member loads its details into the bottom sheet.
                showProgressDialog(-1);
                getRequestCanceller().onTimeUpdate(streamGroupMembersAdapter.getMember(position).getId());
            }
        };

        // Configure group layout
        // Set level
        TextView groupNameText = groupView.findViewById(R.id.groupName);
        // The panel title is the level number formatted into the group name string.
        groupNameText.setText(getString(R.string.stream_group_name, groupLevel));

        // Set members count
        TextView membersCountText = groupView.findViewById(R.id.groupMembersCount);
        membersCountText.setText(String.valueOf(group.getCount()));

        // Set amount
        TextView amountText = groupView.findViewById(R.id.groupEarnings);
        // getAmount() must be non-null because doubleValue is called on it.
        amountText.setText(getString(R.string.earning_amount_string, BTUtils.formatDecimal(group.getAmount().doubleValue())));

        // Listen for group selected
        groupView.findViewById(R.id.groupLayout).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                logger.log(Logger.LogLevel.I, "groupLayout.onSingleClick() groupLevel: " + groupLevel);

                // Update
                groupExpanded[groupLevel - 1] = !groupExpanded[groupLevel - 1];

                // Expand/collapse groups
                updateGroupLayout(groupView, groupLevel);

                // Collapse other groups to display only this one
                if (groupLevel != 1 && groupExpanded[0]) {
                    groupExpanded[0] = false;
                    updateGroupLayout(group1Layout, 1);
                } else if (groupLevel != 2 && groupExpanded[1]) {
                    groupExpanded[1] = false;
                    updateGroupLayout(group2Layout, 2);
                } else if (groupLevel != 3 && groupExpanded[2]) {
                    groupExpanded[2] = false;
                    updateGroupLayout(group3Layout, 3);
                }
            }
        });

        // Configure group members table
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        membersRecyclerView.setAdapter(streamGroupMembersAdapter);
        membersRecyclerView.setLayoutManager(mLayoutManager);

        // Add members to table
        ArrayList<StreamUser> users = group.getUsers();
        // Each bind uses a new adapter instance, so a reload fills new members instead of adding
        // to the previous adapter's list.
        streamGroupMembersAdapter.members.addAll(users);
        streamGroupMembersAdapter.notifyDataSetChanged();

        // Select first item
        snapPositions[(groupLevel - 1)] = 0;
        ((TextView) groupView.findViewById(R.id.memberName)).setText(streamGroupMembersAdapter.getMember(snapPositions[groupLevel - 1]).getFullName());
        groupView.findViewById(R.id.memberSuperRecruit).setVisibility((streamGroupMembersAdapter.getMember(snapPositions[groupLevel - 1]).isSuperInviter()) ? View.VISIBLE : View.GONE);

        // Remove any fling and scroll listeners
        membersRecyclerView.setOnFlingListener(null);
        membersRecyclerView.clearOnScrollListeners();
        membersRecyclerView.setOnFlingListener(null);
        membersRecyclerView.clearOnScrollListeners();

        // Add snap
        new PagerSnapHelper().attachToRecyclerView(membersRecyclerView);

        // Scroll listener
        membersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The center is half the screen width, e.g. 540 on a 1080-pixel-wide screen, taken
                // in the RecyclerView's own coordinates.
                float mRecyclerViewCenterX;
                int lastVisibleItemPosition;
                mRecyclerViewCenterX = (getScreenWidth()) / 2.0f;

                // -1 remains when the centered view has no holder, so the comparison below treats
                // that case as a change.
                lastVisibleItemPosition = -1;
                // Find the child under the horizontal center. A child counts when its translated
                // span covers the midpoint and y = 0; children are scanned from the last one back,
                // and the first match wins.
                View view = recyclerView.findChildViewUnder(mRecyclerViewCenterX, 0);

                if (view != null) {
                    final RecyclerView.ViewHolder middleChildViewHolder = recyclerView.getChildViewHolder(view);
                    if (middleChildViewHolder != null) {
                        lastVisibleItemPosition = middleChildViewHolder.getAdapterPosition();
                    }

                    // Only a change of centered item updates state, so scrolling within the same
                    // item leaves the name, badge and adapter untouched.
                    if (lastVisibleItemPosition != snapPositions[(groupLevel - 1)]) {
                        // Change selection
                        snapPositions[(groupLevel - 1)] = lastVisibleItemPosition;
                        logger.log(Logger.LogLevel.I, "setSelectedItem() selectedItem: " + lastVisibleItemPosition);
                        // selectedPosition tells the adapter which member to highlight, and
                        // notifyDataSetChanged rebinds every visible item to apply it.
                        streamGroupMembersAdapter.selectedPosition = lastVisibleItemPosition;
                        streamGroupMembersAdapter.notifyDataSetChanged();

                        // Name
                        ((TextView) groupView.findViewById(R.id.memberName)).setText(streamGroupMembersAdapter.getMember(lastVisibleItemPosition).getFullName());
                        groupView.findViewById(R.id.memberSuperRecruit).setVisibility((streamGroupMembersAdapter.getMember(lastVisibleItemPosition).isSuperInviter()) ? View.VISIBLE : View.GONE);

                        // Hide the message image if the user is deactivated
                        groupView.findViewById(R.id.messageIcon).setVisibility((streamGroupMembersAdapter.getMember(lastVisibleItemPosition).isDeactivated()) ? View.GONE : View.VISIBLE);
                    }

                }
            }
        });

        // Hide the message image if the user is deactivated
        groupView.findViewById(R.id.messageIcon).setVisibility((streamGroupMembersAdapter.getMember(snapPositions[(groupLevel - 1)]).isDeactivated()) ? View.GONE : View.VISIBLE);

        // The chat partner is whichever member snapPositions last recorded as centered, not the
        // member that was tapped.
        groupView.findViewById(R.id.messageIcon).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                logger.log(Logger.LogLevel.I, "messageIcon.onSingleClick() snapItemPosition: " + snapPositions[groupLevel - 1]);

                // Get the user
                User chatWithUser = streamGroupMembersAdapter.getMember(snapPositions[groupLevel - 1]);

                // Launch the messaging activity
                launchMessagingActivity(chatWithUser);

            }
        });
    }

    /**
     * Opens a private conversation; the id, name and picture come from the member's User fields.
     */
    private void launchMessagingActivity(User user) {
        logger.log(Logger.LogLevel.I, "launchMessagingActivity() member: " + user.getFullName());

        Intent messageActivityIntent = new Intent(StreamActivity.this, MessagingActivity.class);
        messageActivityIntent.putExtra("EXTRA_CONVERSATION_TYPE", "private");
        messageActivityIntent.putExtra("EXTRA_USER_ID", user.getId());
        messageActivityIntent.putExtra("EXTRA_CONVERSATION_NAME", user.getFullName());
        messageActivityIntent.putExtra("EXTRA_CONVERSATION_PICTURE", user.getProfilePicture());

        startActivity(messageActivityIntent);
    }

    @Override
    public void showMemberDetails(StreamMemberDetails streamMemberDetails) {
        logger.log(Logger.LogLevel.I, "onMemberDetails() streamMemberDetails: " + streamMemberDetails);

        hideProgressDialog();

        Objects.requireNonNull((TextView) bottomSheetDialog.findViewById(R.id.textViewChildName)).setText(streamMemberDetails.getUser());
        Objects.requireNonNull((TextView) bottomSheetDialog.findViewById(R.id.textViewChildEarnings)).setText(String.format(getString(R.string.earning_amount_string), BTUtils.formatDecimal(streamMemberDetails.getAmount().doubleValue())));
        // Without a profile picture the default avatar is set directly. Otherwise Picasso uses
        // that avatar as placeholder and error image.
        if (streamMemberDetails.hasProfilePicture()) {
            RequestCreator requestCreator = Picasso.with(this).load(streamMemberDetails.getProfilePicture());
            requestCreator.placeholder(R.drawable.ic_avatar_dark);
            requestCreator.error(R.drawable.ic_avatar_dark);
            requestCreator.into((CircleImageView) bottomSheetDialog.findViewById(R.id.imageViewStreamChild), null);
        } else {
            ((CircleImageView) Objects.requireNonNull(bottomSheetDialog.findViewById(R.id.imageViewStreamChild))).setImageResource(R.drawable.ic_avatar_dark);
        }
        Objects.requireNonNull((TextView) bottomSheetDialog.findViewById(R.id.textViewParentName)).setText(streamMemberDetails.getInvitedBy());
        // The inviter picture follows the same rule as the member picture above, using the parent
        // image view.
        if (streamMemberDetails.hasInviterProfilePicture()) {
            RequestCreator requestCreator = Picasso.with(this).load(streamMemberDetails.getInvitedByPicture());
            requestCreator.placeholder(R.drawable.ic_avatar_dark);
            requestCreator.error(R.drawable.ic_avatar_dark);
            requestCreator.into((CircleImageView) bottomSheetDialog.findViewById(R.id.imageViewStreamParent), null);
        } else {
            ((CircleImageView) Objects.requireNonNull(bottomSheetDialog.findViewById(R.id.imageViewStreamParent))).setImageResource(R.drawable.ic_avatar_dark);
        }
        // The invite date is converted to the pattern "MM.dd.yy", i.e. two-digit month, day and
        // year separated by dots.
        Objects.requireNonNull((TextView) bottomSheetDialog.findViewById(R.id.textViewInvitedDateValue)).setText(DateHelper.convertDate(streamMemberDetails.getInvitedDate(), "MM.dd.yy"));
        Objects.requireNonNull((TextView) bottomSheetDialog.findViewById(R.id.textViewInvitedGroupValue)).setText(streamMemberDetails.getGroup());

        // Show bottomsheet
        bottomSheetDialog.show();
    }

    @Override
    public void showMemberMessage(String errorCode) {
        logger.log(Logger.LogLevel.E, "onMemberDetailsError() errorCode: " + errorCode);

        hideProgressDialog();

        // Handle error
        handleErrorCode(errorCode, R.string.error_retrieve_stream);
    }

    @Override
    public void showMemberError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetMyStreamError() errorCode: " + errorCode);

        hideProgressDialog();

        // Set flag to refresh when returning
        refreshOnResume = true;

        // Stop refreshing
        earningsRefresh.setRefreshing(false);

        // Handle error
        handleErrorCode(errorCode, R.string.error_retrieve_stream);
    }

    @Override
    public StreamPresenter getRequestCanceller() {
        if (streamHelper == null) {
            streamHelper = new StreamPresenter(this);
        }
        return streamHelper;
    }
}
