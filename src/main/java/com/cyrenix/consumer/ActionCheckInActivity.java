/*
 * Runs a location-based check-in screen. LocationHelper reports whether a location or GPS is
 * available, and ActionCheckInListener is handed this activity when the helper is built.
 * requestPlacesWithMyLocation passes a known location to the shared PlacesPresenter, whose answers
 * come back through the PlaceCallbacks methods here: places, errors, the user and the reward. One
 * dialog area is reused by several screens, so each show method calls hideAllDialogViews first and
 * then turns on only the parts it needs. onCreate must bind the dialog views before anything else
 * runs, and the list views are bound only once places arrive.
 */
package com.cyrenix.consumer;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrenix.derived.BTActionActivity;
import com.cyrenix.network.models.Place;
import com.cyrenix.network.models.User;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.utils.BTUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.RequestCreator;

import app.location.LocationHelper;
import app.listeners.ActionCheckInBackClickListener;
import app.listeners.ActionCheckInConfirmClickListener;
import app.listeners.ActionCheckInListener;
import app.listeners.ActionCheckInNegativeClickListener;
import app.listeners.ActionCheckInPositiveClickListener;
import app.survey.question.BooleanCallback;
import app.survey.model.GeoPoint;
import app.places.PlacesPresenter;
import app.places.PlaceCallbacks;
import app.adapters.ConfigurableDialog;
import app.adapters.DefaultRecordAdapter;
import app.adapters.LocationsAdapter;
import app.util.Logger;
import app.util.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the flow state in public fields, so the listener classes built with this activity can read
 * and change it.
 */
public class ActionCheckInActivity extends BTActionActivity implements PlaceCallbacks {

    /**
     * Set in onCreate and nulled on destroy or on a place message; most callers check it for null
     * because of this.
     */
    public LocationHelper locationHelper;
    /**
     * Null until onPlacesLoaded builds the list; showCheckInDialog uses that null to decide
     * whether the dialog area may be shown.
     */
    public LocationsAdapter placesAdapter;

    public View dialogsLayout;
    public ImageView closeImage;
    public View blueishBackground;
    public CircleImageView avatarImage;
    public ImageView headerImage;
    public LottieAnimationView headerAnimation;
    public TextView titleText;
    public TextView messageText;
    public Button positiveButton;
    public Button negativeButton;

    /**
     * Assigned only at the end of a non-empty onPlacesLoaded, so it is null before then.
     */
    public View locationsLayout;
    public LinearLayout locationsHeightHelper;
    public Button continueButton;

    /**
     * Created lazily by getRequestCanceller; read it through that method rather than directly.
     */
    public PlacesPresenter checkInPresenter;
    /**
     * The place of the last clicked row; the thank-you screen reads it for its message and to
     * decide whether to show itself.
     */
    public Place selectedPlace;

    /**
     * Set to true when GPS is started without a known location.
     */
    public boolean waitingForGps;
    /**
     * Cleared each time the GPS prompt opens and set by its positive button; onClosed reads it to
     * decide whether to finish.
     */
    public boolean gpsTurnOnRequested;
    /**
     * Only true while the thank-you screen is up; it turns the back key into a return to the place
     * list.
     */
    public boolean thankYouShown;
    /**
     * Stays null unless onUserLoaded receives a user with a picture, in which case the thank-you
     * screen shows the dark default avatar.
     */
    public String profilePictureUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_check_in);

        logger.log(Logger.LogLevel.I, "initialize()");

        // Goes through getRequestCanceller, so the presenter exists from the first moment and is
        // the same instance used later.
        getRequestCanceller().submitter.onSubmitted();

        findViewById(R.id.imageViewBack).setOnClickListener(new ActionCheckInBackClickListener(this));

        dialogsLayout = findViewById(R.id.layoutDialogs);
        closeImage = dialogsLayout.findViewById(R.id.imageViewClose);
        blueishBackground = dialogsLayout.findViewById(R.id.blueishBackground);
        avatarImage = dialogsLayout.findViewById(R.id.avatarImage);
        headerImage = dialogsLayout.findViewById(R.id.imageViewHeaderImage);

        headerAnimation = dialogsLayout.findViewById(R.id.animViewHeaderImage);
        // Makes the header animation a square 30% of getDisplayMetricTwo(); for example, 1080
        // gives 324 by 324 pixels after the int cast.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headerAnimation.getLayoutParams();
        params.width = (int) (getDisplayMetricTwo() * 0.3);
        params.height = (int) (getDisplayMetricTwo() * 0.3);
        headerAnimation.setLayoutParams(params);

        titleText = dialogsLayout.findViewById(R.id.textViewTitle);
        messageText = dialogsLayout.findViewById(R.id.textViewMessage);
        positiveButton = dialogsLayout.findViewById(R.id.buttonPositive);
        negativeButton = dialogsLayout.findViewById(R.id.buttonNegative);

        ImageView backgroundMap = findViewById(R.id.imageViewBackgroundMap);
        backgroundMap.setImageTintList(ColorStateList.valueOf(getConfigInt(R.color.color_accent)));
        positiveButton.setBackgroundTintList(ColorStateList.valueOf(getConfigInt(R.color.color_accent)));
        negativeButton.setTextColor(getConfigInt(R.color.color_accent));
        avatarImage.setBorderColor(getConfigInt(R.color.color_accent));
        // The top gradient fades from the accent color to transparent with square corners.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{getConfigInt(R.color.color_accent), getConfigInt(R.color.transparent)});
        gradient.setCornerRadius(0.f);
        findViewById(R.id.viewTopGradient).setBackground(gradient);

        // Built last, after every view field is bound, because the helper's callbacks may go on to
        // show dialogs that use those views.
        locationHelper = new LocationHelper(this, new ActionCheckInListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.log(Logger.LogLevel.I, "onStart()");
        if (locationHelper != null)
            locationHelper.init(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        if (locationHelper != null)
            locationHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.log(Logger.LogLevel.I, "onPause()");
        if (locationHelper != null)
            locationHelper.onPause();
    }

    /**
     * Stopping calls the same onPause as pausing, so the helper gets paused twice on its way to
     * the background; onStart re-runs init(true).
     */
    @Override
    public void onStop() {
        super.onStop();
        logger.log(Logger.LogLevel.I, "onStop()");
        if (locationHelper != null)
            locationHelper.onPause();
    }

    /**
     * Nulling the helper afterwards makes the null checks elsewhere skip all further location
     * work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log(Logger.LogLevel.I, "onDestroy()");
        if (locationHelper!=null) {
            locationHelper.destroy();
            locationHelper = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.log(Logger.LogLevel.I, "onRequestPermissionsResult() " +
                "requestCode: " + requestCode +
                " permissions: " + Arrays.toString(permissions) +
                " grantResults: " + Arrays.toString(grantResults));
        locationHelper.onPermissionResult("check_in", requestCode);
    }

    /**
     * While the thank-you screen is up, back restores the place list instead of leaving;
     * hideAllDialogViews also clears thankYouShown, so a second back press leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (thankYouShown) {
            hideAllDialogViews();
            locationsLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resets the shared dialog area to empty: the container and every part are GONE, the header
     * tint is cleared and the thank-you flag is dropped.
     */
    public final void hideAllDialogViews() {
        dismissPrompt();
        dialogsLayout.setVisibility(View.GONE);
        thankYouShown = false;

        headerImage.setImageTintList(null);
        closeImage.setVisibility(View.GONE);
        blueishBackground.setVisibility(View.GONE);
        avatarImage.setVisibility(View.GONE);
        headerImage.setVisibility(View.GONE);
        headerAnimation.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);

        // Clears the click handlers so a button reused by the next screen cannot fire the previous
        // screen's action.
        positiveButton.setOnClickListener(null);
        negativeButton.setOnClickListener(null);
        closeImage.setOnClickListener(null);
    }

    /**
     * Returns the same presenter on every call, creating it on first use with this activity as its
     * callbacks.
     */
    @Override
    public PlacesPresenter getRequestCanceller() {
        if (checkInPresenter == null)
            checkInPresenter = new PlacesPresenter(this);
        return checkInPresenter;
    }

    /**
     * Asks for places around the current location. A known location is used even with GPS off;
     * without one, GPS is turned on first and a location awaited.
     */
    public void requestPlacesWithMyLocation() {
        logger.log(Logger.LogLevel.I, "requestPlacesWithMyLocation()");
        if (locationHelper != null) {
            // There are three cases: no location and GPS off shows the enable-GPS prompt; no
            // location with GPS on starts the helper and waits; a known location is used at once
            // even with GPS off.
            if (!locationHelper.hasLocation() && !locationHelper.isGpsEnabled()) {
                showEnableGpsDialog();
            } else if (!locationHelper.hasLocation()) {
                showProgressDialog(R.string.loading_gps_progress);
                locationHelper.start();
                waitingForGps = true;
            } else {
                // The location is read from the static LocationHelper.myLocation and handed to the
                // presenter; the answer arrives later in onPlacesLoaded or onPlaceError.
                showProgressDialog(-1);
                PlacesPresenter presenter = getRequestCanceller();
                LocationHelper.logger.log(Logger.LogLevel.I, "getLocation()");
                GeoPoint location = LocationHelper.myLocation;
                presenter.submitter.onSubmitResult(location);
            }
        }
    }

    /***************************************************************************************************
     * DIALOGS
     **************************************************************************************************/

    public final void showEnableGpsDialog() {
        // Does nothing once a location is known, so the prompt is not raised after a fix has
        // arrived.
        if (!locationHelper.hasLocation()) {
            logger.log(Logger.LogLevel.I, "showEnableGPSDialog()");

            // Cleared before each showing so that only a tap on the turn-on button in this dialog
            // keeps the activity alive after it closes.
            gpsTurnOnRequested = false;

            DefaultRecordAdapter config = new DefaultRecordAdapter();
            config.animationResId = R.raw.anim_turn_on_location;
            config.imageScale = 0.58f;
            config.cancelable = false;
            config.messageResId = R.string.gps_turned_off_message;
            config.positiveResId = R.string.gps_turn_on;
            // Requests GPS and sets the flag; when the dialog then closes, onClosed sees the flag
            // and does not finish.
            config.positiveListener = new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.I, "PositiveButton.onSingleClick()");
                    if (locationHelper != null)
                        locationHelper.requestEnableGps();
                    gpsTurnOnRequested = true;
                }
            };
            config.negativeResId = R.string.gps_keep_off;
            // The dialog cannot be cancelled, and the keep-off button gets no listener here. Any
            // close that has not gone through the turn-on button finishes the activity.
            config.onClosedListener = new ConfigurableDialog.OnClosedListener() {
                @Override
                public void onClosed() {
                    logger.log(Logger.LogLevel.I, "onClosed()");
                    if (!gpsTurnOnRequested)
                        finish();
                }
            };
            showPrompt(new ConfigurableDialog(config));
        }
    }

    public void showCheckInDialog() {
        // Acts only while the helper exists and still has no location; otherwise the call is
        // ignored.
        if (locationHelper != null && !locationHelper.hasLocation()) {
            logger.log(Logger.LogLevel.I, "showCheckInDialog()");
            hideAllDialogViews();

            headerAnimation.setAnimation(R.raw.anim_check_in_map);
            headerAnimation.setRepeatCount(ValueAnimator.INFINITE);
            headerAnimation.playAnimation();
            headerAnimation.setVisibility(View.VISIBLE);

            titleText.setText(R.string.action_check_in_action);
            titleText.setVisibility(View.VISIBLE);

            positiveButton.setText(R.string.action_check_in_button);
            positiveButton.setOnClickListener(new ActionCheckInPositiveClickListener(this));
            positiveButton.setVisibility(View.VISIBLE);

            negativeButton.setText(R.string.action_check_in_explanation_title);
            negativeButton.setAllCaps(false);
            negativeButton.setOnClickListener(new ActionCheckInNegativeClickListener(this));
            negativeButton.setVisibility(View.VISIBLE);

            // After the place list exists, the dialog area stays GONE from hideAllDialogViews, so
            // the prepared views are not shown over the list.
            if (placesAdapter == null)
                dialogsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached only from the continue button of the place list, so locationsLayout has already been
     * assigned by then.
     */
    private void showThankYouDialog() {
        logger.log(Logger.LogLevel.I, "showThankYouDialog()");
        hideAllDialogViews();

        // Must come after hideAllDialogViews, which clears this flag.
        thankYouShown = true;
        // INVISIBLE rather than GONE keeps the list's space in the layout, so restoring it on back
        // does not reflow the screen.
        if (locationsLayout != null)
            locationsLayout.setVisibility(View.INVISIBLE);
        blueishBackground.setVisibility(View.VISIBLE);

        // Picasso loads the remote picture and shows ic_avatar both while loading and on failure.
        if (BTUtils.isNotBlank(profilePictureUrl)) {
            RequestCreator requestCreator = Picasso.with(this).load(profilePictureUrl);
            requestCreator.placeholder(R.drawable.ic_avatar);
            requestCreator.error(R.drawable.ic_avatar);
            requestCreator.into(avatarImage, null);
        } else {
            avatarImage.setImageResource(R.drawable.ic_avatar_dark);
        }
        avatarImage.setVisibility(View.VISIBLE);

        titleText.setText(R.string.action_check_in_thanks_title);
        titleText.setVisibility(View.VISIBLE);

        if (selectedPlace != null) {
            messageText.setText(String.format(getString(R.string.action_check_in_thanks_message), selectedPlace.getPlace()));
            messageText.setVisibility(View.VISIBLE);
        }

        positiveButton.setText(R.string.button_done);
        positiveButton.setOnClickListener(new ActionCheckInConfirmClickListener(this));
        positiveButton.setVisibility(View.VISIBLE);

        // Without a selected place the dialog area stays GONE, even though thankYouShown is true.
        if (selectedPlace != null)
            dialogsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A dead end: its only button finishes the activity.
     */
    public final void showNoPlacesDialog() {
        logger.log(Logger.LogLevel.I, "showNoPlacesDialog()");
        hideAllDialogViews();

        titleText.setText(R.string.check_in_no_places_title);
        titleText.setVisibility(View.VISIBLE);

        messageText.setText(R.string.check_in_no_places_message);
        messageText.setVisibility(View.VISIBLE);

        positiveButton.setText(R.string.button_ok);
        positiveButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                logger.log(Logger.LogLevel.D, "buttonPositive.onSingleClick()");
                finish();
            }
        });
        positiveButton.setVisibility(View.VISIBLE);

        dialogsLayout.setVisibility(View.VISIBLE);
    }

    /***************************************************************************************************
     * INTERFACE
     **************************************************************************************************/

    @Override
    public void onPlaceError(String errorCode) {
        // errorCode must not be null, because a switch on a null String throws
        // NullPointerException.
        logger.log(Logger.LogLevel.E, "onPlacesError() errorCode: " + errorCode);
        hideProgressDialog();
        // A cancelled request only hides the progress dialog; any code not listed falls back to
        // the no-places screen.
        switch (errorCode) {
            case "ERROR_MAINTENANCE":
                openMaintenanceScreen();
                break;
            case "ERROR_CONNECTION":
                showErrorMessage(R.string.error_connection, 1);
                break;
            case "ERROR_REQUEST_CANCELLED":
                break;
            default:
                showNoPlacesDialog();
                break;
        }
    }

    @Override
    public void onPlaceMessage(String errorCode) {
        logger.log(Logger.LogLevel.E, "onCheckInError() errorCode: " + errorCode);
        // The helper is torn down before finishing so it delivers no further location events;
        // handleErrorCode gets the code together with the check-in error string.
        if (locationHelper != null)
            locationHelper.destroy();
        locationHelper = null;
        hideProgressDialog();
        handleErrorCode(errorCode, R.string.error_check_in);
        finish();
    }

    /**
     * A null user or one without a picture leaves any earlier URL unchanged.
     */
    @Override
    public void onUserLoaded(User user) {
        logger.log(Logger.LogLevel.I, "onMyUser() myUser: " + user);
        if (user != null && user.hasProfilePicture())
            profilePictureUrl = user.getProfilePicture();
    }

    @Override
    public void onRewardLoaded(RewardData rewardData) {
        logger.log(Logger.LogLevel.I, "onCheckInSuccess() rewardData: " + rewardData);
        hideProgressDialog();
        // rewardData must not be null. A reward amount of 0 or less finishes straight away without
        // an animation.
        if (rewardData.hasReward() && rewardData.getRewardAmount() > 0) {
            showRewardAnimationFromData(rewardData, true, new BooleanCallback() {
                @Override
                public void onToggled(boolean canFinish) {
                    logger.log(Logger.LogLevel.I, "onCheckInSuccess() canFinish: " + canFinish);
                    if (canFinish)
                        finish();
                }
            }, new BTActionActivity.RewardCallback() {
                @Override
                public void onConfirmed() {
                    finish();
                }

                // Dismissing the reward opens DABActivity before this activity finishes;
                // confirming only finishes.
                @Override
                public void onDismissed() {
                    Intent intent = new Intent(ActionCheckInActivity.this, DABActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onPlacesLoaded(ArrayList<Place> places) {
        logger.log(Logger.LogLevel.I, "onPlaces()");
        hideProgressDialog();
        // A null or empty list ends at the no-places screen, and the list views are never bound in
        // that case.
        if (places == null || places.isEmpty()) {
            showNoPlacesDialog();
        } else {
            ListView locationsList = findViewById(R.id.listViewLocations);
            locationsHeightHelper = findViewById(R.id.locationsHeightHelper);
            Button moreButton = findViewById(R.id.buttonMore);
            continueButton = findViewById(R.id.buttonContinue);

            continueButton.setBackgroundTintList(ColorStateList.valueOf(getConfigInt(R.color.color_accent)));
            moreButton.setTextColor(getConfigInt(R.color.color_accent));

            // The adapter is given 5, the same limit used below for the More button and the first
            // hide call.
            placesAdapter = new LocationsAdapter(places, 5);
            placesAdapter.listener = new SelectionListener();
            locationsList.setAdapter(placesAdapter);
            locationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LocationsAdapter adapter = placesAdapter;
                    // Each click flips the clicked row's entry in selectedItems, so clicking the
                    // same row twice turns it off again.
                    adapter.initSelection();
                    // toggle the clicked row
                    SparseBooleanArray selections = adapter.selectedItems;
                    boolean selected = selections.get(position);
                    selections.put(position, !selected);
                    adapter.notifyDataSetChanged();
                    if (adapter.listener != null) {
                        // count the rows that are currently selected
                        int selectedCount = 0;
                        for (int i = 0; i < adapter.selectedItems.size(); i++) {
                            SparseBooleanArray current = adapter.selectedItems;
                            if (current.get(current.keyAt(i))) {
                                selectedCount++;
                            }
                        }
                        adapter.listener.onSelectionChanged(selectedCount);
                    }
                    ArrayList<Place> arr = placesAdapter.places;
                    // Looked up by the clicked position in the adapter's list, or null if that
                    // list is null.
                    selectedPlace = arr == null ? null : arr.get(position);
                }
            });

            // Shown only for more than five places. With 8 places, the list first hides 5 helper
            // children, and after More is tapped it hides 8.
            moreButton.setVisibility(places.size() > 5 ? View.VISIBLE : View.GONE);
            moreButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.D, "buttonMore.onSingleClick()");
                    // Marks the adapter expanded and removes the button, so the expansion happens
                    // once.
                    placesAdapter.expanded = true;
                    v.setVisibility(View.GONE);
                    hideLocationsBeyond(places.size());
                }
            });

            continueButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    logger.log(Logger.LogLevel.D, "buttonSubmit.onSingleClick()");
                    showThankYouDialog();
                }
            });

            // Called after the handlers are set, with at most 5, matching the initial limit.
            hideLocationsBeyond(Math.min(places.size(), 5));

            locationsLayout = findViewById(R.id.layoutLocations);
            locationsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Continue is enabled only while at least one row is selected.
     */
    class SelectionListener implements LocationsAdapter.LocationsListener {
        @Override
        public void onSelectionChanged(int currentSelection) {
            continueButton.setEnabled(currentSelection > 0);
        }
    }

    /**
     * Sets the first cutOff children of locationsHeightHelper to INVISIBLE. The loop also stops at
     * the child count, so a cutOff larger than the number of children never indexes past the last
     * child.
     */
    public final void hideLocationsBeyond(int cutOff) {
        for (int i = 0;
             i < locationsHeightHelper.getChildCount() && i < cutOff;
             i++) {
            locationsHeightHelper.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

}
