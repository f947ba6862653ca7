/*
 * Shows a team's settings and lets the user edit them: the name, the public or private type, the
 * avatar taken with the camera, and up to two co-leaders picked from ten member slots. onCreate
 * binds the views and wires listeners. onResume asks the TeamPresenter from getRequestCanceller to
 * load the team, and the presenter answers through the TeamView callbacks, which store team and
 * teamRole and redraw everything through populateViews. The avatar goes from pickImage through the
 * permission request to CameraActivity, then back to onActivityResult, which posts
 * AvatarRotateTask2 to the background handler thread. While that runs, avatarUpdatePending stops
 * onResume from reloading, and coLeader1Id and coLeader2Id hold the filled co-leader slots, with 0
 * meaning empty.
 */
package com.cyrenix.consumer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.cyrenix.network.models.Team;
import com.cyrenix.network.models.TeamMember;
import com.cyrenix.utils.BTUtils;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.camera.core.CameraX;

import de.hdodenhof.circleimageview.CircleImageView;

import app.base.BaseActivity;
import app.listeners.AvatarCropper;
import app.listeners.AvatarRotateTask2;
import app.listeners.TeamMemberOkClickListener;
import app.listeners.TeamNameEditorActionListener2;
import app.listeners.TeamSettingsBackListener;
import app.listeners.TeamSettingsCancelClickListener;
import app.listeners.TeamSettingsCardClickListener;
import app.listeners.TeamSettingsRowClickListener;
import app.listeners.TeamSettingsTextWatcher;
import app.team.TeamPresenter;
import app.team.TeamView;
import app.util.Logger;
import app.util.Permissions;
import app.util.ThrottledClickListener;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

/**
 * Implements TeamView so the presenter can report results; the static methods below let the
 * separate listener and task classes reach this activity's private state and methods.
 */
public class TeamSettingsActivity extends BaseActivity implements TeamView {

    /**
     * View references filled in by initialize() during onCreate; they are null before that, so
     * every callback that touches them relies on onCreate having run.
     */
    public ImageView publicOptionImage;

    public ImageView privateOptionImage;

    public TextView publicOption;

    public TextView privateOption;

    public EditText nameEditText;

    public ImageView teamErrorImage;

    public TextView nameLengthMessage;

    public TextView nameErrorMessage;

    public TextView typeDescription;

    public ImageView teamAvatarImage;

    /**
     * Latest team delivered by showTeam or showUpdatedTeam; populateViews and selectType2
     * dereference it directly, so they must only run once a team has arrived.
     */
    public Team team;

    /**
     * Created lazily by getRequestCanceller; its actions object carries loadTeams, updateType and
     * addMember.
     */
    public TeamPresenter presenter;

    /**
     * Handler on a dedicated HandlerThread, created on first use by getBackgroundHandler and quit
     * in onDestroy.
     */
    public Handler backgroundHandler;

    /**
     * The co-leader confirmation popup, kept so hideDialogs can cancel it when the activity is
     * destroyed.
     */
    public AlertDialog alertDialog;

    /**
     * Member id shown in the first co-leader slot, or 0 when the slot is empty; it is rebuilt in
     * populateViews, filled in showRole and cleared in showMemberCount.
     */
    public long coLeader1Id;
    public CircleImageView coLeader1Image;
    public TextView coLeader1Name;

    /**
     * Second co-leader slot, with the same 0-means-empty rule as coLeader1Id; it is filled only
     * when the first slot is already taken.
     */
    public long coLeader2Id;
    public CircleImageView coLeader2Image;
    public TextView coLeader2Name;

    /**
     * True from the moment a camera result starts processing until showUpdatedTeam or
     * showFieldUpdate reports back; while true, onResume skips reloading the team.
     */
    public boolean avatarUpdatePending = false;

    /**
     * The current user's role taken from the loaded team; the code compares it with "LEADER" and
     * "CO-LEADER" to decide what may be edited.
     */
    public String teamRole;

    /**
     * Index i holds the view for team.getMember(i); ten entries, matching the loop bound of 10 in
     * populateViews.
     */
    public int[] memberImageIds = {R.id.member1Image, R.id.member2Image, R.id.member3Image, R.id.member4Image,
            R.id.member5Image, R.id.member6Image, R.id.member7Image, R.id.member8Image, R.id.member9Image, R.id.member10Image};

    /**
     * Parallel to memberImageIds: the accept icon at index i belongs to the same member slot i and
     * is selected when that member is a co-leader.
     */
    public int[] memberAcceptImageIds = {R.id.member1AcceptImage, R.id.member2AcceptImage, R.id.member3AcceptImage, R.id.member4AcceptImage, R.id.member5AcceptImage, R.id.member6AcceptImage, R.id.member7AcceptImage, R.id.member8AcceptImage, R.id.member9AcceptImage, R.id.member10AcceptImage};

    // Entry points used by the listener and task classes.
    public static void cropAvatar(TeamSettingsActivity activity) {
        // Cropping is posted to the background handler, so the image work runs on the
        // HandlerThread's looper and not on the main thread; the thread is started on first use.
        activity.logger.log(Logger.LogLevel.I, "cropAvatar()");
        activity.getBackgroundHandler().post(new AvatarCropper(activity));
    }

    /**
     * Returns the activity's protected logger for listener classes; loggerOf and activityLogger
     * return the same object.
     */
    public static Logger loggerFor(TeamSettingsActivity activity) {
        return activity.logger;
    }

    public static Logger loggerOf(TeamSettingsActivity activity) {
        return activity.logger;
    }

    public static void launchPickImage(TeamSettingsActivity activity) {
        activity.pickImage();
    }

    public static void selectTypeFromClick(TeamSettingsActivity activity, int type, boolean update) {
        activity.selectType2(type, update);
    }

    public static Logger activityLogger(TeamSettingsActivity activity) {
        return activity.logger;
    }

    /**
     * Decides what a tap on member slot memberIndex does. It acts only when the user is LEADER and
     * the tapped member exists, has an id other than -1, and has a non-blank role other than
     * LEADER. Otherwise it just logs why nothing happened.
     */
    public static void validateCoLeaderAssignation(TeamSettingsActivity activity, int memberIndex) {
        activity.logger.log(Logger.LogLevel.I, "validateCoLeaderAssignation() index: " + memberIndex);
        Team team = activity.team;
        if (team != null && BTUtils.isValidIndex(team.getMembers(), memberIndex)) {
            if (BTUtils.isNotBlank(activity.teamRole) && activity.teamRole.equals("LEADER") && activity.team.getMember(memberIndex) != null
                    && activity.team.getMember(memberIndex).getId() != -1L
                    && BTUtils.isNotBlank(activity.team.getMember(memberIndex).getRole())
                    && !activity.team.getMember(memberIndex).getRole().equals("LEADER")) {
                // A member who already holds a co-leader slot is passed to the presenter's
                // addMember with that slot's id; no dialog is shown for them.
                if (activity.coLeader1Id == activity.team.getMember(memberIndex).getId()) {
                    activity.getRequestCanceller().actions.addMember(String.valueOf(activity.coLeader1Id), memberIndex);
                } else if (activity.coLeader2Id == activity.team.getMember(memberIndex).getId()) {
                    activity.getRequestCanceller().actions.addMember(String.valueOf(activity.coLeader2Id), memberIndex);
                } else if (activity.coLeader1Id == 0 || activity.coLeader2Id == 0) {
                    activity.showConfirmationDialog(memberIndex);
                }
            } else {
                // Not allowed to assign: log the role and member details that failed the check
                // above.
                activity.logger.log(Logger.LogLevel.D, "isTeamLeader: " + "LEADER".equals(activity.teamRole));
                activity.logger.log(Logger.LogLevel.D, "teamMember is null? " + (activity.team.getMember(memberIndex) == null));
                if (activity.team.getMember(memberIndex) != null) {
                    activity.logger.log(Logger.LogLevel.D, "teamMemberId: " + activity.team.getMember(memberIndex).getId());
                    activity.logger.log(Logger.LogLevel.D, "teamMemberRole: " + activity.team.getMember(memberIndex).getRole());
                }
            }
        } else {
            // Reached when there is no team yet or the index failed isValidIndex; the second log
            // assumes the index is past the end of the member list.
            activity.logger.log(Logger.LogLevel.W, "Team is null? " + (activity.team == null));
            if (activity.team != null) {
                activity.logger.log(Logger.LogLevel.W, "Index " + memberIndex + " >= Team Members " + activity.team.getMembers().size());
            }
        }
    }

    public static Uri imageUriOf(TeamSettingsActivity activity) {
        return activity.getImageUri();
    }

    /**
     * Builds the non-cancelable popup that confirms making member memberIndex a co-leader. OK goes
     * to TeamMemberOkClickListener with the same index, and Cancel goes to
     * TeamSettingsCancelClickListener.
     */
    private void showConfirmationDialog(int memberIndex) {
        logger.log(Logger.LogLevel.I, "showConfirmationDialog() index: " + memberIndex);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        if (inflater != null) {
            view = inflater.inflate(R.layout.element_co_leader_confirmation_popup, null);
        }

        // A blank name falls back to "Member " plus the index, for example "Member 3". That same
        // string is highlighted inside the formatted message.
        String name = team.getMember(memberIndex).getName();
        if (!BTUtils.isNotBlank(name)) {
            name = "Member " + memberIndex;
        }
        String message = getString(R.string.co_leader_confirmation_message, name);
        ((TextView) view.findViewById(R.id.confirmationMessage)).setText(BTUtils.highlightText(message, name));
        view.findViewById(R.id.okButton).setOnClickListener(new TeamMemberOkClickListener(this, memberIndex));
        view.findViewById(R.id.cancelButton).setOnClickListener(new TeamSettingsCancelClickListener(this));

        builder.setView(view);
        // With this off, back presses and touches outside the popup do not close it.
        builder.setCancelable(false);
        alertDialog = builder.create();
        alertDialog.show();

        // Done after show() so the window exists and its current attributes can be copied,
        // changing only the width: 70% of getDisplayMetricTwo, so 1080 gives 756.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (alertDialog.getWindow() != null) {
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = (int) (getDisplayMetricTwo() * 0.7);
            alertDialog.getWindow().setAttributes(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_settings);

        // Makes sure the data directory exists, and clears any avatar file left at getImageUri
        // from an earlier capture before the screen is built.
        BTUtils.createWorkingDirectory(getDataDirectory());

        deleteTempFile();

        initialize();

    }

    /**
     * Binds the view fields, sizes the header and avatar relative to the display metrics, wires
     * the back, name-editing and member listeners, and finishes with initTeamMembers.
     */
    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");

        View backgroundHeader = findViewById(R.id.backgroundHeather);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) backgroundHeader.getLayoutParams();
        // The header is 20% of getDisplayMetricOne; for example, 1920 gives a height of 384.
        params.height = (int) (getDisplayMetricOne() * 0.2);
        backgroundHeader.setLayoutParams(params);

        publicOptionImage = findViewById(R.id.publicOptionImage);
        privateOptionImage = findViewById(R.id.privateOptionImage);
        publicOption = findViewById(R.id.publicOption);
        privateOption = findViewById(R.id.privateOption);
        nameEditText = findViewById(R.id.nameEditText);
        teamErrorImage = findViewById(R.id.teamErrorImage);
        nameLengthMessage = findViewById(R.id.nameLengthMessage);
        nameErrorMessage = findViewById(R.id.nameErrorMessage);
        typeDescription = findViewById(R.id.typeDescription);
        teamAvatarImage = findViewById(R.id.imageTeamAvatar);
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) teamAvatarImage.getLayoutParams();
        // The avatar width is 30% of getDisplayMetricTwo; for example, 1080 gives 324.
        params2.width = (int) (getDisplayMetricTwo() * 0.3);
        teamAvatarImage.setLayoutParams(params2);

        findViewById(R.id.imageViewBack).setOnClickListener(new TeamSettingsBackListener(this));

        // The plural message is formatted with the literal quantity 24, separately from the length
        // limit that getInputFilters reads from resources.
        nameLengthMessage.setText(getFormattedString(R.plurals.create_team_name_message, 24));

        nameEditText.addTextChangedListener(new TeamSettingsTextWatcher(this));
        nameEditText.setOnEditorActionListener(new TeamNameEditorActionListener2(this));

        // Filters run on every edit, so emoji are rejected and the name cannot grow past the
        // configured maximum.
        nameEditText.setFilters(getInputFilters());

        initTeamMembers();
    }

    /**
     * Resets both co-leader slots to empty and attaches one listener pair per member slot, each
     * carrying its index i: the avatar tap goes to TeamSettingsRowClickListener and the accept
     * icon to TeamSettingsCardClickListener.
     */
    private void initTeamMembers() {
        logger.log(Logger.LogLevel.I, "initTeamMembers()");

        coLeader1Id = 0;
        coLeader2Id = 0;
        coLeader1Image = findViewById(R.id.coLeader1Image);
        coLeader2Image = findViewById(R.id.coLeader2Image);
        coLeader1Name = findViewById(R.id.coLeader1Name);
        coLeader2Name = findViewById(R.id.coLeader2Name);

        // The loop runs over memberImageIds, so memberAcceptImageIds must be at least as long.
        for (int i = 0; i < memberImageIds.length; i++) {
            CircleImageView imageView = findViewById(memberImageIds[i]);
            imageView.setBorderWidth(0);
            imageView.setOnClickListener(new TeamSettingsRowClickListener(this, i));
            findViewById(memberAcceptImageIds[i]).setOnClickListener(new TeamSettingsCardClickListener(this, i));
        }

        View view = findViewById(R.id.acceptImageGroup);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Cancels any open popup first, then stops the background thread before the superclass
        // tears the activity down.
        logger.log(Logger.LogLevel.I, "onDestroy()");

        hideDialogs();

        if (backgroundHandler != null) {
            // quitSafely lets messages already due finish and drops later ones; setting the field
            // to null makes getBackgroundHandler start a fresh thread if it is asked again.
            backgroundHandler.getLooper().quitSafely();
            backgroundHandler = null;
        }

        super.onDestroy();
    }

    private void hideDialogs() {
        logger.log(Logger.LogLevel.I, "hideDialogs()");

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.log(Logger.LogLevel.I, "onActivityResult() - requestCode: " + requestCode + " resultCode: " + resultCode);
        if (requestCode == 2020) {
            if (resultCode == RESULT_OK) {
                // Tells the caller that something changed, even before the upload result is known.
                setResult(RESULT_OK);

                refreshOnResume = false;

                BTUtils.createWorkingDirectory(getDataDirectory());

                showProgressDialog(-1);

                avatarUpdatePending = true;

                logger.log(Logger.LogLevel.I, "rotateAvatar()");

                // Rotation runs on the background thread; the progress dialog stays up until a
                // showUpdatedTeam or showFieldUpdate callback hides it.
                getBackgroundHandler().post(new AvatarRotateTask2(this));
            } else {
                // Cancelled or failed capture: remove the partly written file so it is not picked
                // up later.
                deleteTempFile();
            }
        } else {
            deleteTempFile();
        }
    }

    /**
     * Deletes the capture file at getImageUri if it exists and logs whether the delete worked; a
     * missing file or a blank path does nothing.
     */
    public final void deleteTempFile() {
        if (getImageUri() != null && BTUtils.isNotBlank(getImageUri().getPath())) {
            File file = new File(Objects.requireNonNull(getImageUri().getPath()));
            if (file.exists()) {
                boolean deleted = new File(Objects.requireNonNull(getImageUri().getPath())).delete();
                logger.log(Logger.LogLevel.W, "File successfully deleted? " + deleted);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        logger.log(Logger.LogLevel.I, "onRequestPermissionsResult() requestCode: " + requestCode + " permissions: " + Arrays.toString(permissions) + " grantResults: " + Arrays.toString(grantResults));

        if (requestCode == 737) {
            if (!hasCameraPermissions()) {
                String permission = "";
                // Finds the first denied permission so its rationale flag decides which message is
                // shown.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permission = permissions[i];
                        break;
                    }
                }

                // This returns false once the user has chosen not to be asked again, so that
                // branch offers a snackbar action opening the app's system settings page instead
                // of asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    showErrorMessage(R.string.error_permissions_required, 0);
                } else {
                    final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.permission_snack_message, Snackbar.LENGTH_LONG);
                    snackbar.setAction(R.string.permission_snack_action_title, new ThrottledClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.cyrenix.consumer")));
                        }
                    });

                    // Reaches into the snackbar's own text view by id to force white text.
                    View view = snackbar.getView();
                    TextView textView = view.findViewById(R.id.snackbar_text);
                    textView.setTextColor(getConfigInt(R.color.white));
                    snackbar.show();
                }
            } else {
                pickImage();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!avatarUpdatePending) {
            getRequestCanceller().actions.loadTeams();
            showProgressDialog(-1);
        }
    }

    @Override
    public TeamPresenter getRequestCanceller() {
        if (presenter == null) {
            presenter = new TeamPresenter(this);
        }
        return presenter;
    }

    /**
     * On first call, starts a HandlerThread named "background" and binds a Handler to its looper;
     * posted tasks then run one after another on that single thread.
     */
    public final Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread handlerThread = new HandlerThread("background");
            handlerThread.start();
            backgroundHandler = new Handler(handlerThread.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * Entry point for the avatar tap: with permissions it opens the camera at once; without them
     * it requests them, and onRequestPermissionsResult returns here after they are granted.
     */
    public final void pickImage() {
        logger.log(Logger.LogLevel.I, "pickImage()");

        if (hasCameraPermissions()) {
            openCamera();
        } else {
            checkCameraPermissions();
        }
    }

    /**
     * Clears the old capture first so the file at getImageUri only ever holds the new photo. That
     * same URI is passed as EXTRA_OUTPUT, with the back lens, under request code 2020.
     */
    private void openCamera() {
        logger.log(Logger.LogLevel.I, "openCamera()");

        deleteTempFile();

        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
        intent.putExtra("EXTRA_CAMERA_FACING", CameraX.LensFacing.BACK);
        startActivityForResult(intent, 2020);
    }

    /**
     * Checks the whole CAMERA_STORAGE_PERMISSIONS set, so a missing storage permission blocks the
     * camera just as a missing camera permission does.
     */
    public final boolean hasCameraPermissions() {
        logger.log(Logger.LogLevel.I, "hasCameraPermissions()");
        return Permissions.hasPermissions(this, Permissions.CAMERA_STORAGE_PERMISSIONS);
    }

    /**
     * Asks only when something is missing; the answer arrives in onRequestPermissionsResult under
     * request code 737.
     */
    private void checkCameraPermissions() {
        logger.log(Logger.LogLevel.I, "checkCameraPermissions()");

        if (!hasCameraPermissions()) {
            logger.log(Logger.LogLevel.I, "verifyPermissions() verifying permissions.");
            ActivityCompat.requestPermissions(this, Permissions.CAMERA_STORAGE_PERMISSIONS, 737);
        }
    }

    /**
     * Redraws the screen from team and teamRole, so both must be set first. LEADER may change the
     * avatar, the name and the type. CO-LEADER may change only the type. Any other role sees
     * noLeaderText and cannot edit anything.
     */
    public final void populateViews() {
        logger.log(Logger.LogLevel.I, "populateViews()");

        if (BTUtils.isNotBlank(teamRole) && (teamRole.equals("LEADER") || teamRole.equals("CO-LEADER"))) {
            if (teamRole.equals("LEADER")) {
                teamAvatarImage.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        launchPickImage(TeamSettingsActivity.this);
                    }
                });
                nameEditText.setEnabled(true);
            } else {
                nameEditText.setEnabled(false);
            }

            // Type taps pass update=true so selectType2 sends a request; 2 is public and 1 is
            // private, matching selectType2.
            publicOptionImage.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    selectTypeFromClick(TeamSettingsActivity.this, 2, true);
                }
            });
            privateOptionImage.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    selectTypeFromClick(TeamSettingsActivity.this, 1, true);
                }
            });
            publicOption.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    selectTypeFromClick(TeamSettingsActivity.this, 2, true);
                }
            });
            privateOption.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    selectTypeFromClick(TeamSettingsActivity.this, 1, true);
                }
            });

            findViewById(R.id.noLeaderText).setVisibility(View.GONE);
        } else {
            findViewById(R.id.noLeaderText).setVisibility(View.VISIBLE);
            nameEditText.setEnabled(false);
        }

        // setText also fires the TeamSettingsTextWatcher that initialize added.
        nameEditText.setText(team.getName());

        // Picasso shows the no-avatar drawable while loading and on failure. The camera icon
        // appears only for a leader whose team has no picture.
        if (team.hasPicture()) {
            RequestCreator request = Picasso.with(this).load(team.getPicture());
            request.placeholder(R.drawable.ic_my_team_no_avatar);
            request.error(R.drawable.ic_my_team_no_avatar);
            request.into(teamAvatarImage, null);

        } else {
            teamAvatarImage.setImageResource(R.drawable.ic_my_team_no_avatar);
            if (BTUtils.isNotBlank(teamRole) && teamRole.equals("LEADER")) {
                findViewById(R.id.cameraIcon).setVisibility(View.VISIBLE);
            }
        }

        // update=false only redraws the saved type without sending a request.
        selectType2(team.getType(), false);

        // Both slots are rebuilt from the member list: the first CO-LEADER in index order takes
        // slot 1, the second takes slot 2, and any further co-leader gets neither a slot nor a
        // selected accept icon.
        coLeader1Id = 0;
        coLeader2Id = 0;
        for (int i = 0; i < 10; i++) {
            TeamMember member = team.getMember(i);
            if (member != null) {
                CircleImageView imageView = findViewById(memberImageIds[i]);
                if (BTUtils.isNotBlank(member.getPicture())) {
                    RequestCreator request = Picasso.with(this).load(member.getPicture());
                    request.placeholder(R.drawable.ic_avatar_dark);
                    request.error(R.drawable.ic_avatar_dark);
                    request.into(imageView, null);
                } else {
                    imageView.setImageResource(R.drawable.ic_avatar_dark);
                }

                if (member.getRole().equals("CO-LEADER")) {
                    if (coLeader1Id == 0) {
                        coLeader1Id = member.getId();
                        coLeader1Name.setText(member.getName());
                        if (BTUtils.isNotBlank(member.getPicture())) {
                            RequestCreator request = Picasso.with(this).load(member.getPicture());
                            request.placeholder(R.drawable.ic_avatar_dark);
                            request.error(R.drawable.ic_avatar_dark);
                            request.into(coLeader1Image, null);
                        } else {
                            coLeader1Image.setImageResource(R.drawable.ic_avatar_dark);
                        }
                        findViewById(memberAcceptImageIds[i]).setSelected(true);
                    } else if (coLeader2Id == 0) {
                        coLeader2Id = member.getId();
                        coLeader2Name.setText(member.getName());
                        if (BTUtils.isNotBlank(member.getPicture())) {
                            RequestCreator request = Picasso.with(this).load(member.getPicture());
                            request.placeholder(R.drawable.ic_avatar_dark);
                            request.error(R.drawable.ic_avatar_dark);
                            request.into(coLeader2Image, null);
                        } else {
                            coLeader2Image.setImageResource(R.drawable.ic_avatar_dark);
                        }
                        findViewById(memberAcceptImageIds[i]).setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * Highlights the chosen type and sets its description; a value other than 1 or 2 changes no
     * selection but is still stored. With update set, a request is sent only if the type differs
     * from the team's current type.
     */
    public final void selectType2(int type, boolean update) {
        logger.log(Logger.LogLevel.I, "selectType() type: " + type + " update: " + update);

        // 2 is the public type, 1 the private one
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
        if (update) {
            // For example, if the team type is 1, tapping public sends updateType(2); tapping
            // public again finds type 2 already set and sends nothing.
            if (team.getType() != type) {
                getRequestCanceller().actions.updateType(type);
                showProgressDialog(-1);
            }
        }
        // Stored after the comparison above; storing it first would make the check always equal
        // and suppress every request.
        team.setType(type);
    }

    /**
     * Returns two filters: one that rejects emoji, and one that caps the length at the
     * team_name_max_length integer resource.
     */
    private InputFilter[] getInputFilters() {
        InputFilter emojiFilter = new BTUtils.EmojiInputFilter();
        InputFilter[] fArray = new InputFilter[2];
        fArray[0] = emojiFilter;
        fArray[1] = new InputFilter.LengthFilter(getConfigFlag(R.integer.team_name_max_length));
        return fArray;
    }

    /**
     * Builds a new file URI from getTeamAvatarPath on each call; openCamera, deleteTempFile and
     * imageUriOf all resolve to this same file.
     */
    public final Uri getImageUri() {
        return Uri.fromFile(new File(getTeamAvatarPath()));
    }

    @Override
    public void showTeam(Team team) {
        logger.log(Logger.LogLevel.I, "onGetTeam() team: " + team);
        // The role is set before populateViews because populateViews branches on teamRole.
        teamRole = team.getTeamRole();
        this.team = team;
        populateViews();
        hideProgressDialog();
    }

    @Override
    public void showUpdatedTeam(String field, Team team) {
        logger.log(Logger.LogLevel.I, "onUpdateFieldSuccess() fieldName: " + field);
        int resultCode = -1;
        setResult(RESULT_OK);
        // Two-step mapping: the field name becomes a code, then the code picks a message; any
        // other field keeps -1 and shows no message.
        switch (field) {
            case "picture":
                resultCode = 0;
                break;
            case "type":
                resultCode = 1;
                break;
        }
        switch (resultCode) {
            case 0:
                showErrorMessage(R.string.update_team_picture_success, 1);
                break;
            case 1:
                showErrorMessage(R.string.update_team_privacy_success, 1);
                break;
        }
        this.team = team;
        populateViews();
        hideProgressDialog();
        refreshOnResume = true;
        avatarUpdatePending = false;
    }

    @Override
    public void showTeamError(String errorCode) {
        logger.log(Logger.LogLevel.E, "onRemoveCoLeaderError() errorCode: " + errorCode);
        hideProgressDialog();
        int resultCode = -1;
        switch (errorCode) {
            case "INVALID_TEAM":
                resultCode = 3;
                break;
            case "INVALID_EXISTS":
                resultCode = 0;
                break;
            case "INVALID_TEAM_NOT_FOUND":
                resultCode = 2;
                break;
            case "INVALID_USER_TEAM_PRIVILEGES":
                resultCode = 1;
                break;
            case "INVALID_COLEADER_TEAM_USER":
                resultCode = 4;
                break;
        }
        switch (resultCode) {
            case 0:
                showErrorMessage(R.string.error_user_not_exists, 1);
                break;
            case 1:
                showErrorMessage(R.string.error_remove_co_leader_privileges, 1);
                break;
            case 2:
                showErrorMessage(R.string.error_user_missing_team, 1);
                break;
            case 3:
                showErrorMessage(R.string.error_user_another_team, 1);
                break;
            case 4:
                showErrorMessage(R.string.error_user_not_co_leader, 1);
                break;
            default:
                showRequestError(errorCode);
                break;
        }
    }

    @Override
    public void showRole(int memberIndex) {
        logger.log(Logger.LogLevel.I, "onAddCoLeaderSuccess() index: " + memberIndex);
        setResult(RESULT_OK);
        if (team != null && BTUtils.isValidIndex(team.getMembers(), memberIndex) && team.getMember(memberIndex) != null) {
            String memberName = team.getMember(memberIndex).getName();
            if (coLeader1Id == 0) {
                coLeader1Id = team.getMember(memberIndex).getId();
                coLeader1Name.setText(memberName);
                if (BTUtils.isNotBlank(team.getMember(memberIndex).getPicture())) {
                    RequestCreator request = Picasso.with(this).load(team.getMember(memberIndex).getPicture());
                    request.placeholder(R.drawable.ic_avatar_dark);
                    request.error(R.drawable.ic_avatar_dark);
                    request.into(coLeader1Image, null);
                } else {
                    coLeader1Image.setImageResource(R.drawable.ic_avatar_dark);
                }
            } else if (coLeader2Id == 0) {
                coLeader2Id = team.getMember(memberIndex).getId();
                coLeader2Name.setText(memberName);
                if (BTUtils.isNotBlank(team.getMember(memberIndex).getPicture())) {
                    RequestCreator request = Picasso.with(this).load(team.getMember(memberIndex).getPicture());
                    request.placeholder(R.drawable.ic_avatar_dark);
                    request.error(R.drawable.ic_avatar_dark);
                    request.into(coLeader2Image, null);
                } else {
                    coLeader2Image.setImageResource(R.drawable.ic_avatar_dark);
                }
            }
            findViewById(memberAcceptImageIds[memberIndex]).setSelected(true);
        }
        hideProgressDialog();
    }

    @Override
    public void showNotice(String errorCode) {
        logger.log(Logger.LogLevel.E, "onAddCoLeaderError() errorCode: " + errorCode);
        hideProgressDialog();
        int resultCode = -1;
        switch (errorCode) {
            case "INVALID_USER_TEAM_PRIVILEGES":
                resultCode = 2;
                break;
            case "INVALID_TEAM":
                resultCode = 3;
                break;
            case "INVALID_EXISTS":
                resultCode = 0;
                break;
            case "ALREADY_LEADER_REGISTERED":
                resultCode = 1;
                break;
            case "INVALID_FULL_COLEADER_MEMBERS":
                resultCode = 4;
                break;
        }
        switch (resultCode) {
            case 0:
                showErrorMessage(R.string.error_user_not_exists, 1);
                break;
            case 1:
                showErrorMessage(R.string.error_user_already_leader, 1);
                break;
            case 2:
                showErrorMessage(R.string.error_add_co_leader_privileges, 1);
                break;
            case 3:
                showErrorMessage(R.string.error_user_another_team, 1);
                break;
            case 4:
                showErrorMessage(R.string.error_co_leaders_full, 1);
                break;
            default:
                showRequestError(errorCode);
                break;
        }
    }

    @Override
    public void showFieldUpdate(String field, String errorCode) {
        logger.log(Logger.LogLevel.E, "onUpdateFieldError() fieldName: " + field + " errorCode: " + errorCode);
        hideProgressDialog();
        refreshOnResume = true;
        avatarUpdatePending = false;
        int resultCode = -1;

        switch (errorCode) {
            case "INVALID_TEAM_NOT_FOUND":
                resultCode = 3;
                break;
            // "INVALID_URL" is the only code here that maps to the picture error; the others
            // relate to the name or to permissions.
            case "INVALID_URL":
                resultCode = 5;
                break;
            case "INVALID_UNIQUE":
                resultCode = 1;
                break;
            case "INVALID_MAX":
                resultCode = 2;
                break;
            case "INVALID_FORMAT":
                resultCode = 0;
                break;
            case "INVALID_USER_TEAM_PRIVILEGES":
                resultCode = 4;
                break;
        }

        switch (resultCode) {
            case 0:
                showErrorMessage(R.string.error_team_name_format, 1);
                break;
            case 1:
                showErrorMessage(R.string.error_team_name_already_exists, 1);
                break;
            case 2:
                showErrorMessage(R.string.error_team_name_max, 1);
                break;
            case 3:
                showErrorMessage(R.string.error_user_missing_team, 1);
                break;
            case 4:
                showErrorMessage(R.string.error_update_name_privileges, 1);
                break;
            case 5:
                showErrorMessage(R.string.error_update_team_picture, 1);
                break;
            default:
                showRequestError(errorCode);
                break;
        }
    }

    @Override
    public void showMemberCount(int memberIndex) {
        logger.log(Logger.LogLevel.I, "onRemoveCoLeaderSuccess() index: " + memberIndex);
        setResult(RESULT_OK);
        if (team != null && BTUtils.isValidIndex(team.getMembers(), memberIndex) && team.getMember(memberIndex) != null) {
            if (coLeader1Id == team.getMember(memberIndex).getId()) {
                coLeader1Id = 0;
                coLeader1Name.setText("");
                coLeader1Image.setImageResource(R.drawable.ic_avatar_dark_add_friend);
                findViewById(memberAcceptImageIds[memberIndex]).setSelected(false);
            } else if (coLeader2Id == team.getMember(memberIndex).getId()) {
                coLeader2Id = 0;
                coLeader2Name.setText("");
                coLeader2Image.setImageResource(R.drawable.ic_avatar_dark_add_friend);
                findViewById(memberAcceptImageIds[memberIndex]).setSelected(false);
            }
        }
        hideProgressDialog();
    }

    @Override
    public void showPictureUrl(String errorCode) {
        logger.log(Logger.LogLevel.E, "onGetTeamError() errorCode: " + errorCode);
        hideProgressDialog();
        showRequestError(errorCode);
    }

}
