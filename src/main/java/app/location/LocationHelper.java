/*
 * Manages location permission, GPS state and the cached device position for an activity, and
 * reports each outcome to a LocationListener. init loads a stored position that is under a day
 * old. Without one, updateHelperState creates the LocationSolver and checks GPS, or asks for
 * permission if it is missing. Permission answers come back through onPermissionResult, which
 * routes them by request code. While no position is known, onResume and onPause add and remove a
 * providers-changed receiver, and sendLocationToServer stores the position plus a timestamp that
 * init reads later. myLocation is static, so every instance shares it.
 */
package app.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.core.AppConstants;
import app.base.BaseActivity;
import app.survey.model.GeoPoint;
import app.util.Logger;
import app.util.Permissions;

import com.cyrenix.managers.SessionManager;
import com.cyrenix.network.models.actionssubmit.RewardData;
import com.cyrenix.network.models.wizard.BigWizardAction;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;

import static app.util.Logger.LogLevel.D;
import static app.util.Logger.LogLevel.E;
import static app.util.Logger.LogLevel.I;

public class LocationHelper extends RequestHelper {
	public static final Logger logger = new Logger("LocationHelper", false);
	public Context context;
	public LocationListener listener;
	public TrackingListener trackingListener;
	public LocationSolver solver;
	/**
	 * When true, init ignores the stored coordinates and leaves myLocation as it was.
	 */
	public boolean skipLastLocation;
	public boolean initialized = false;
	/**
	 * Set when the GPS settings dialog is requested; onResume or GpsStateReceiver clears it after
	 * rechecking GPS.
	 */
	public boolean gpsEnableRequested;
	/**
	 * Set by notifyOnLocationOnce so that onResume hands a known position to the listener only
	 * once.
	 */
	public boolean locationNotified;
	/**
	 * When true, requestLocationPermission and the background request in
	 * checkLocationPermissionsGranted show no system prompt.
	 */
	public boolean permissionRequestBlocked;
	/**
	 * Shared by all instances and cleared by both the constructor and reset; null means no
	 * position is known.
	 */
	public static GeoPoint myLocation;

	public LocationHelper(Context context, LocationListener listener) {
		this.context = context;
		this.listener = listener;
		myLocation = null;
	}

	/**
	 * Uploads the shared position if one exists. Only on success are its coordinates and the
	 * current time stored, and init compares that timestamp to decide whether the stored point is
	 * still fresh.
	 */
	public void sendLocationToServer() {
		logger.log(I, "sendLocationToServer()");
		if (myLocation != null) {
			ActionsManager.SendLocationCallback callback = new ActionsManager.SendLocationCallback() {
				@Override
				public void onSuccess() {
					// Checked again because reset may have cleared the shared position before the
					// reply arrived.
					if (myLocation != null) {
						logger.log(I, "onSaveLocationSuccess() " + myLocation.toString());
						PrefManager.put("my_location_latitude", myLocation.latitude);
						PrefManager.put("my_location_longitude", myLocation.longitude);
						PrefManager.put("my_location_check", System.currentTimeMillis());
					}
				}

				@Override
				public void onError(String errorText) {
					logger.log(E, "onSaveLocationError()");
				}
			};
			ActionsManager.sendLocation(myLocation, callback);
		}
	}

	/**
	 * Clears the shared position and the stored keys, so the next init sees no check time and
	 * reads defaults of 0.0, 0.0, which GeoPoint.isValid then judges.
	 */
	public static void reset() {
		logger.log(I, "Reset()");
		myLocation = null;
		PrefManager.remove("my_location_latitude");
		PrefManager.remove("my_location_longitude");
		PrefManager.remove("my_location_check");
	}

	/**
	 * On Android Q or later, shows the system dialog for background location (request code 536)
	 * when a rationale is due, and otherwise opens the app details settings screen. Before Q it
	 * makes the foreground request instead. context must be an activity.
	 */
	public void requestTrackingPermission() {
		logger.log(I, "requestTrackingPermission()");
		if (AppConstants.isQOrLater) {
			logger.log(I, "shouldShowRequestPermissionRationale()" +
								   ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, "android.permission.ACCESS_BACKGROUND_LOCATION"));
			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
				ActivityCompat.requestPermissions((AppCompatActivity) context, new String[] {"android.permission.ACCESS_BACKGROUND_LOCATION"}, 536);
			}
			else {
				// Open settings
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.example.consumer"));
				context.startActivity(intent);
			}
		}
		else requestLocationPermission();
	}

	/**
	 * Does nothing until init and updateHelperState have created the solver.
	 */
	public  void start () {
		logger.log(I, "start()");
		if (initialized && solver != null) {
			solver.start (false);
		}
	}

	/**
	 * The solver is created before the GPS check because isGpsEnabled reports false while solver
	 * is null. Without permission it asks for it, and the flow continues through
	 * onPermissionResult.
	 */
	public final void updateHelperState() {
		logger.log(I, "updateHelperState()");
		if (hasLocationPermission()) {
			if (solver == null) {
				logger.log(I, "initLocationSolver()");
				solver = new LocationSolver (context, new MyLocationListener (this));
			}
			if (isGpsEnabled()) onGpsEnabled();
			else onGpsDisabled();
		}
		else requestLocationPermission();
	}

	/**
	 * With foreground permission, on Q or later it asks for background access when the
	 * tracking_enabled preference (default true) allows it and access is missing; before Q it
	 * starts tracking directly. It then reports authorization to the server and listener, and
	 * refreshes GPS state unless skipUpdate is set. Without permission it only calls
	 * onPermissionDenied.
	 */
	public void checkLocationPermissionsGranted(String section, boolean skipUpdate) {
		logger.log(I, "checkLocationPermissionsGranted() section: " + section + " skipUpdate: " + skipUpdate);
		if (hasLocationPermission()) {
			logger.log(I, "attemptRequestTrackingPermission()");
			boolean trackingEnabled = PrefManager.getBoolean("tracking_enabled", true);
			if (AppConstants.isQOrLater) {
				if (trackingEnabled && !hasTrackingPermission() && !permissionRequestBlocked) ActivityCompat.requestPermissions((AppCompatActivity) context, new String[] {"android.permission.ACCESS_BACKGROUND_LOCATION"}, 536);
			}
			else SessionManager.startTracking();

			if (listener != null) {
				logger.log(I, "SendLocationAuthorized()");
				BigWizardAction authorizeLocationAction = WizardHelper.getWizardAction("AUTHORIZE_LOCATION");
				// Uses the wizard option id when that action exists, otherwise the fixed value
				// LocationAuthorize.
				ActionsManager.sendLocationAuthorized(authorizeLocationAction != null ? authorizeLocationAction.getOptionUuid() : "LocationAuthorize", new SendAnswerListener(this));
				// Log track events
				logLocationEnable(section);
				listener.onLocationAuthorized();
			}
			if (!skipUpdate) updateHelperState();
		}
		else if (listener != null) listener.onPermissionDenied();
	}

	/**
	 * Asks Play services whether high-accuracy location settings are met; only the failure path is
	 * handled. A resolvable failure shows the system dialog, whose result returns to the activity
	 * with request code 100. Setting gpsEnableRequested makes the next onResume recheck GPS and
	 * notify the listener.
	 */
	public void requestEnableGps() {
		logger.log(I, "requestEnableGPS()");
		gpsEnableRequested = true;
		LocationRequest locationRequest = new LocationRequest();
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		ArrayList<LocationRequest> locationRequests = new ArrayList<>();
		locationRequests.add(locationRequest);
		SettingsClient settingsClient = LocationServices.getSettingsClient(context);
		LocationSettingsRequest request = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).build();
		Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(request);
		OnFailureListener onFailureListener = new OnFailureListener() {
			@Override
			public void onFailure(Exception ex) {
				// Status codes other than RESOLUTION_REQUIRED lead to no action.
				int statusCode = ((ApiException) ex).getStatusCode();
				if (statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
					// Location settings are not satisfied, but this can be fixed
					// by showing the user a dialog.
					try {
						// Show the dialog; the result arrives in onActivityResult().
						ResolvableApiException resolvable = (ResolvableApiException) ex;
						// context must be a BaseActivity so the dialog can be launched for a
						// result.
						Activity activity = (BaseActivity) context;
						Status status = resolvable.getStatus();
						if (status.hasResolution()) {
							PendingIntent pendingIntent = status.getResolution();
							Preconditions.checkNotNull(pendingIntent);
							activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 100, null, 0, 0, 0);
						}
					} catch (Exception sendEx) {
						// Ignore the error.
					}
				}
			}
		};

		task.addOnFailureListener(TaskExecutors.MAIN_THREAD, onFailureListener);
	}

	/**
	 * onPermissionResult routes request code 268 back into checkLocationPermissionsGranted.
	 */
	public void requestLocationPermission() {
		logger.log(I, "requestLocationPermission()");
		if (!permissionRequestBlocked) ActivityCompat.requestPermissions((AppCompatActivity) context, Permissions.LOCATION_PERMISSIONS, 268);
	}

	/**
	 * Routes by request code. For 536 it stores tracking_enabled, logs the event and starts
	 * tracking when background access is granted, and tells trackingListener either way. For 268
	 * it rechecks foreground permission and updates GPS state. Any other code is ignored.
	 */
	public void onPermissionResult(String section, int requestCode) {
		logger.log(I, "checkWhichPermissionsGranted() section: " + section + " requestCode: " + requestCode);
		if (requestCode == 536) {
			logger.log(I, "checkTrackingPermissionGranted() section: " + section);
			boolean allGranted = hasTrackingPermission();
			if (allGranted) {
				PrefManager.put("tracking_enabled", Boolean.TRUE);
				// Log track events
				logLocationEnable(section);
				SessionManager.startTracking();
			}
			if (trackingListener != null) {
				if (allGranted) trackingListener.onGranted();
				else trackingListener.onDenied();
			}
		}
		else if (requestCode == 268) checkLocationPermissionsGranted(section, false);
	}

	/**
	 * Delegates to the solver and returns false while none exists, for example before
	 * updateHelperState or after destroy.
	 */
	public boolean isGpsEnabled() {
		logger.log(I, "isGPSEnabled()");
		boolean gpsEnabled = false;
		if (solver != null) gpsEnabled = solver.isGpsEnabled();
		return gpsEnabled;
	}

	public final void onGpsEnabled() {
		logger.log(I, "onGPSEnabled()");
		if (listener != null) listener.onGpsEnabled();
	}

	public final void onGpsDisabled() {
		logger.log(I, "onGPSDisabled()");
		if (listener != null) listener.onGpsDisabled();
	}

	/**
	 * Drops the GPS receiver while paused; onResume registers it again if it is still needed.
	 */
	public void onPause() {
		logger.log(I, "onPause()");
		unregisterReceiver();
	}

	public void onResume() {
		logger.log(I, "onResume()");
		registerReceiver();
		// On return from the GPS dialog, rechecks once and reports the outcome to the listener.
		if (gpsEnableRequested) {
			gpsEnableRequested = false;
			if (isGpsEnabled()) onGpsEnabled();
			else onGpsDisabled();
		}
		// Hands a position that was already known, such as one loaded by init, to the listener on
		// the first resume after init.
		if (initialized && hasLocation() && !locationNotified) {
			notifyOnLocationOnce();
		}
	}

	/**
	 * Nulls the solver so that a later updateHelperState builds a new one.
	 */
	public void destroy() {
		logger.log(I, "destroy()");
		unregisterReceiver();
		if (solver != null) {
			solver.destroy();
			solver = null;
		}
	}

	public BroadcastReceiver gpsStateReceiver;
	/**
	 * Listens for provider changes only after init and only while no position is known; the null
	 * check keeps a single receiver registered.
	 */
	private void registerReceiver() {
		logger.log(I, "registerReceiver() initialized: " + initialized + " hasLocation(): " + hasLocation() + " gpsStateReceiver: " + gpsStateReceiver);
		if (initialized) {
			if (!hasLocation() && gpsStateReceiver == null) {
				gpsStateReceiver = new GpsStateReceiver(this);
				context.registerReceiver(gpsStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
			}
		}
	}

	public final void unregisterReceiver() {
		logger.log(I, "unregisterReceiver()");
		// Guarded because Android throws when unregistering a receiver that is not registered, and
		// both onPause and destroy call this.
		if (gpsStateReceiver != null) {
			context.unregisterReceiver(gpsStateReceiver);
			gpsStateReceiver = null;
		}
	}

	public boolean hasLocationPermission() {
		boolean hasPermission = Permissions.hasPermissions(context, Permissions.LOCATION_PERMISSIONS);
		logger.log(I, "hasLocationPermission() " + hasPermission);
		return hasPermission;
	}

	/**
	 * Before Android Q there is no separate background permission, so foreground permission counts
	 * instead.
	 */
	public boolean hasTrackingPermission() {
		boolean hasPermission = true;
		if (AppConstants.isQOrLater) {
			hasPermission = Permissions.hasPermissions(context, "android.permission.ACCESS_BACKGROUND_LOCATION");
			logger.log(I, "hasTrackingPermission() " + hasPermission);
		}
		else hasPermission = hasLocationPermission();
		return hasPermission;
	}

	/** Init the location helper if needed, loading the last stored location while it is still fresh */
	public void init(boolean forceGetMyLocation) {
		logger.log(I, "init() forceGetMyLocation: " + forceGetMyLocation);
		if (!initialized) {
			logger.log(I, "loadLastLocation() forceGetMyLocation: " + forceGetMyLocation);
			if (hasLocationPermission()) {
				logger.log(I, "renewLocation()");
				boolean renewLocation = false;
				// Check if we need to get new location
				long lastCheck = PrefManager.getLong("my_location_check", -1L);
				long diff = System.currentTimeMillis() - lastCheck;
				// Example: a check stored 30 hours ago gives a diff of 108000000 ms, which is
				// above 86400000 ms (24 hours), so the stored point is skipped and a fresh one is
				// sought.
				if (lastCheck > 0 && diff > 86400000L)  renewLocation = true;
				logger.log(D, "renewLocation: " + renewLocation);

				if (!renewLocation && !forceGetMyLocation && !skipLastLocation) {
					// Missing keys default to 0.0, and GeoPoint.isValid decides whether such a
					// point is accepted.
					myLocation = new GeoPoint(PrefManager.getDouble("my_location_latitude", 0.0), PrefManager.getDouble("my_location_longitude", 0.0));
					if (!myLocation.isValid()) {
						myLocation = null;
						logger.log(D, "No last Location.");
					} else logger.log(D, "Last location: " + myLocation.toString());
				}
			}
			// Set even without permission, so a second init does nothing; onResume, start and
			// registerReceiver all depend on this flag.
			initialized = true;

			// Without a cached position, checks permission and GPS so that a new position can be
			// obtained.
			if (!hasLocation()) updateHelperState();
		}
	}

	public boolean hasLocation() {
		logger.log(I, "hasLocation() - " + (myLocation != null));
		return myLocation != null;
	}

	/**
	 * Receives every outcome of the helper; each call is skipped while listener is null.
	 */
	public interface LocationListener {
		void onLocation(GeoPoint location);
		void onNoLocation();
		void onGpsEnabled();
		void onGpsDisabled();
		void onPermissionDenied();
		void onLocationAuthorized();
		void onReward(RewardData rewardData);
		void onError(String errorMessage);
	}

	public interface TrackingListener {
		void onGranted();
		void onDenied();
	}
	
	private void notifyOnLocationOnce() {
		logger.log(I, "notifyOnLocationOnce()");
		final GeoPoint location = myLocation;
		// Notify on location
		logger.log(I, "onMyLocation()");
		if (listener != null) listener.onLocation(location);
		locationNotified = true;
	}

	/**
	 * Records a location_enable analytics event tagged with the section that granted access; both
	 * the foreground and the background permission paths call it.
	 */
	public final void logLocationEnable(String section) {
		logger.log(I, "logLocationEnable()");
		Bundle dataBundle = new Bundle();
		dataBundle.putString("section", section);
		EventsManager.logEventWithBundle("location_enable", dataBundle);
	}
}
