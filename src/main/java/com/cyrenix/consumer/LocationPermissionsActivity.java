/*
 * Holds the user on a permission screen until the location access the app needs is granted.
 * onCreate returns RESULT_OK and finishes at once when the needed permissions are already held:
 * foreground location, plus tracking on Q or later. Otherwise it wires up the screen. showStep
 * drives a staged flow: step 1 opens a bottom-sheet guide or falls through to step 2, step 2
 * requests location or moves on to step 3, and step 3 reshapes the screen to ask for "all the
 * time" access. System permission results and returns flagged by awaitingSettingsReturn are both
 * reported to LocationHelper.onPermissionResult. The views and bottomSheetDialog are assigned only
 * in initialize, so showStep and showAndroidElevenSteps rely on it having run.
 */
package com.cyrenix.consumer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrenix.utils.BTUtils;

import app.core.AppConstants;
import app.base.BaseActivity;
import app.listeners.LocationPermissionsCallback;
import app.listeners.LocationPermissionsListener;
import app.listeners.LocationPermissionsNegativeClickListener;
import app.listeners.LocationPermissionsPositiveListener;
import app.listeners.LocationPositiveClickListener;
import app.location.LocationHelper;
import app.util.Logger;
import app.util.ThrottledClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;
import java.util.Objects;

public class LocationPermissionsActivity extends BaseActivity  {
    /**
     * Set to true by askForTrackingPermissions and consumed by the next onResume, which reports a
     * result once and clears it.
     */
    public boolean awaitingSettingsReturn;
    /**
     * Created in onCreate before any permission check; onResume still guards against null.
     */
    public LocationHelper locationHelper;

    // BottomSheetDialog
    public BottomSheetDialog bottomSheetDialog;

    // Views
    public TextView messageView;
    public View allTheTimeLayout;
    public TextView allTheTimeTitle;
    public View allTheTimeDescription;
    public View separator;
    public View orText;
    public Button positiveButton;
    public Button negativeButton;
    public TextView bottomMessage;

    @Override
    public Object getRequestCanceller() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.log(Logger.LogLevel.I, "onCreate()");
        setContentView(R.layout.activity_location_permissions);
        // Must run before the permission check below, because that check queries locationHelper.
        initLocationHelper();
        // All required location permissions are already granted
        if (AppConstants.isQOrLater
                ? locationHelper.hasLocationPermission() && locationHelper.hasTrackingPermission()
                : locationHelper.hasLocationPermission()) {
            // The result is set before finishing, so the caller sees success without this screen
            // ever being shown.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            initialize();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
        );
        logger.log(
                Logger.LogLevel.I,
                "onRequestPermissionsResult() requestCode: "
                + requestCode
                + " permissions: "
                + Arrays.toString(permissions)
                + " grantResults: "
                + Arrays.toString(grantResults)
        );
        // Passes the system request code through with the "location_offers" tag, so LocationHelper
        // decides which request the result belongs to.
        locationHelper.onPermissionResult("location_offers", requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.log(Logger.LogLevel.I, "onResume()");
        // When tracking was requested, the result is reported on return through the same
        // onPermissionResult path, using the fixed request code 536.
        if (this.awaitingSettingsReturn && locationHelper != null) {
            locationHelper.onPermissionResult(
                    "location_offers",
                    536
            );
        }
        // Cleared on every resume, so a later resume does not report the same request twice.
        awaitingSettingsReturn = false;
    }

    private void initLocationHelper() {
        logger.log(Logger.LogLevel.I, "initLocationHelper()");
        locationHelper = new LocationHelper(
                this,
                new LocationPermissionsCallback(this)
        );

        // The tracking listener is attached only on Q or later, the only versions where onCreate
        // and initialize check tracking permission.
        if (AppConstants.isQOrLater) {
            locationHelper.trackingListener = new LocationPermissionsListener(this);
        }
    }

    private void initialize() {
        logger.log(Logger.LogLevel.I, "initialize()");
        messageView = findViewById(R.id.textViewMessage);
        allTheTimeLayout = findViewById(R.id.layoutAllTheTimeInfo);
        allTheTimeTitle = findViewById(R.id.textViewAllTheTimeTitle);
        allTheTimeDescription = findViewById(R.id.textViewAllTheTimeDescription);
        separator = findViewById(R.id.separator);
        orText = findViewById(R.id.textViewOr);
        bottomMessage = findViewById(R.id.textViewBottomMessage);
        positiveButton = findViewById(R.id.buttonPositive);
        negativeButton = findViewById(R.id.buttonNegative);

        // The "all the time" block and the alternative bottom message show only on Q or later
        // while tracking is missing. On a pre-Q device all five stay GONE. messageView and
        // allTheTimeDescription keep their layout visibility here.
        int visibility = View.GONE;
        if (AppConstants.isQOrLater && !locationHelper.hasTrackingPermission()) {
            visibility = View.VISIBLE;
        }
        allTheTimeLayout.setVisibility(visibility);
        allTheTimeTitle.setVisibility(visibility);
        separator.setVisibility(visibility);
        orText.setVisibility(visibility);
        bottomMessage.setVisibility(visibility);
        bottomMessage.setText(
                BTUtils.createBoldTagSpannable(
                        getString(R.string.location_permissions_or_message)
                )
        );

        // Step 3 later replaces this positive listener with a LocationPositiveClickListener.
        positiveButton.setOnClickListener(
                new LocationPermissionsPositiveListener(this)
        );
        negativeButton.setOnClickListener(
                new LocationPermissionsNegativeClickListener(this)
        );

        // The sheet is built once with the steps layout; showAndroidElevenSteps refills its texts
        // and button listeners each time it opens.
        bottomSheetDialog = new BottomSheetDialog(
                this,
                R.style.CustomBottomSheetDialogTheme
        );
        bottomSheetDialog.setContentView(getLayoutInflater().inflate(
                R.layout.layout_location_permission_steps,
                null
        ));
    }

    public final void showStep(int step) {
        logger.log(Logger.LogLevel.I, "showStep() - step: " + step);
        // Any step other than 1, 2 or 3 only logs.
        switch (step) {
            case 1:
                // Before Q, or when location is already granted, there is nothing to explain, so
                // it goes straight to step 2. Otherwise the guide sheet opens in user-experience
                // mode, and its positive button then leads to step 2.
                if (!AppConstants.isQOrLater || locationHelper.hasLocationPermission()) {
                    // Ask for effective location
                    showStep(2);
                } else {
                    showAndroidElevenSteps(true);
                }
                break;
            case 2:
                // On Q or later with location granted, it moves to the background step 3. Before Q
                // this branch always requests location.
                if (AppConstants.isQOrLater && locationHelper.hasLocationPermission()) {
                    // Ask for background location
                    showStep(3);
                } else {
                    // Permission has not been granted, ask it
                    logger.log(Logger.LogLevel.I, "askForPermissions()");
                    // Set before the request so the helper sees it when handling the result.
                    locationHelper.skipLastLocation = true;
                    locationHelper.requestLocationPermission();
                }
                break;
            case 3:
                logger.log(Logger.LogLevel.I, "showAllTheTimeNotGrantedInfo()");
                // Step 3 hides the main message and the description, keeps the title and warning
                // visible, and points the positive button at a new listener.
                messageView.setVisibility(View.GONE);
                allTheTimeLayout.setVisibility(View.VISIBLE);
                allTheTimeTitle.setVisibility(View.VISIBLE);
                allTheTimeDescription.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
                orText.setVisibility(View.GONE);
                bottomMessage.setVisibility(View.VISIBLE);
                bottomMessage.setText(BTUtils.createBoldTagSpannable(
                        getString(R.string.location_permissions_allow_the_time_warning))
                );

                positiveButton.setText(R.string.location_permissions_location_switch_button);
                positiveButton.setOnClickListener(new LocationPositiveClickListener(this));
                break;
        }
    }

    /**
     * forUserExperience picks the wording of step two and where the positive button leads. If
     * true, it goes to showStep(2); if false, it goes to askForTrackingPermissions. requireNonNull
     * throws at once if the sheet layout lacks a step view. Each call replaces the button
     * listeners set by earlier calls.
     */
    public final void showAndroidElevenSteps(boolean forUserExperience) {
        logger.log(Logger.LogLevel.I, "showAndroidElevenSteps()");
        TextView textViewStepOne = bottomSheetDialog.findViewById(R.id.textViewStepOne);
        Objects.requireNonNull(textViewStepOne).setText(BTUtils.createBoldTagSpannable(
                        getString(R.string.location_permissions_location_settings_step_1)
                )
        );
        TextView textViewStepTwo = bottomSheetDialog.findViewById(R.id.textViewStepTwo);
        Objects.requireNonNull(textViewStepTwo).setText(BTUtils.createBoldTagSpannable(
                getString(
                        forUserExperience
                                ? R.string.location_permissions_location_settings_step_2
                                : R.string.location_permissions_location_settings_step_2_unhappy_path)
                )
        );
        TextView textViewStepThree = bottomSheetDialog.findViewById(R.id.textViewStepThree);
        Objects.requireNonNull(textViewStepThree).setText(BTUtils.createBoldTagSpannable(
                getString(R.string.location_permissions_location_settings_step_3)
                )
        );
        View buttonPositive = bottomSheetDialog.findViewById(R.id.buttonPositive);
        buttonPositive.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                logger.log(Logger.LogLevel.D, "mBottomSheetDialog.buttonPositive.onSingleClick()");
                bottomSheetDialog.dismiss();
                if (forUserExperience) {
                    showStep(2);
                } else {
                    askForTrackingPermissions();
                }

            }
        });
        View buttonNegative = bottomSheetDialog.findViewById(R.id.buttonNegative);
        buttonNegative.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                logger.log(Logger.LogLevel.D, "mBottomSheetDialog.buttonNegative.onSingleClick()");
                bottomSheetDialog.dismiss();
            }
        });
        // A peek height equal to the screen height lets the collapsed sheet show its full content.
        bottomSheetDialog.getBehavior().setPeekHeight(
                BTUtils.getScreenHeight(getApplicationContext()));
        bottomSheetDialog.show();
    }

    private void askForTrackingPermissions() {
        logger.log(Logger.LogLevel.I, "askForTrackingPermissions()");
        // The flag is set before the request, so the onResume that follows it reports the outcome
        // to locationHelper.
        this.awaitingSettingsReturn = true;
        locationHelper.requestTrackingPermission();
    }
}
