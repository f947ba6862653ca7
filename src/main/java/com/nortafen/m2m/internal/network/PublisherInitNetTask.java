/*
 * Builds the publisher-init request and applies its response. The constructor gathers app,
 * carrier, battery, device-id and location-permission values once. addParams reads notification
 * and Bluetooth state at call time and writes everything into the JSON params, with most flags
 * encoded as "1"/"0". handleData stores the init time, copies the server's "config" into the
 * service and geofence settings with a default for each absent key, and saves them. It then
 * restarts location monitoring when the geofence settings changed, while notifyError clears the
 * saved session and reports the failed init.
 */
package com.nortafen.m2m.internal.network;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.GeofenceConfig;
import com.nortafen.m2m.internal.data.M2MError;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.LocationUtil;
import com.nortafen.m2m.internal.util.M2MUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.json.JSONException;

public class PublisherInitNetTask extends PostNetworkTask {
	public Context context;
	public String uuid;
	public String uuidType;
	public String appName;
	public String appPackage;
	public String appBuild;
	public String appRels;
	public String carrier;
	public float batteryLevel;
	/**
	 * appUuid, pubUid and the boolean flags below are never set in the constructor, so addParams
	 * sends them as null or false unless the caller assigns them first.
	 */
	public String appUuid;
	public String pubUid;
	public boolean stopped;
	public boolean demoMode;
	public String locationPermission = "notDetermined";
	public boolean enableLocalPush;
	public boolean geofencingEnabled;
	public boolean waitForReady;

	public PublisherInitNetTask(Context context) {
		this.context = context;

		PackageManager pm = context.getPackageManager();

		try {
			PackageInfo pkg = pm.getPackageInfo(context.getPackageName(), 0);

			appName = (String) pkg.applicationInfo.loadLabel(pm);
			appPackage = pkg.packageName;
			appBuild = pkg.versionName;
			appRels = String.valueOf(pkg.versionCode);
		}
		catch(PackageManager.NameNotFoundException e) {
			// App info stays unset
		}

		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		carrier = manager.getNetworkOperatorName();

		// Registering a null receiver only returns the sticky battery intent without subscribing;
		// a null intent or a missing extra leaves level or scale at -1.
		Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// For example level 45 and scale 50 give 45 / 50.0 * 100 = 90.0 percent.
		int level = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
		int scale = batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

		// -1 when the battery level is unknown
		batteryLevel = (level != -1 && scale != -1) ? level / (float) scale * 100.0f : -1.0f;

		uuid = State.getInstance().getDeviceUuid();
		uuidType = State.getInstance().getDeviceUuidSource();
		locationPermission = LocationUtil.getLocationPermissionStatus(context);

		M2MSvcConfig config = M2MSvcConfig.load(context);
		// This is the locally saved value at construction time; handleData later overwrites the
		// saved flag from the server's wait_for_ready.
		this.waitForReady = config.isWaitForReady();

	}

	@Override
	public JSONObject addParams(JSONObject params) throws JSONException {
		params.put("uuid", uuid);
		params.put("uuid_type", uuidType);
		params.put("platform", "android");
		params.put("device_model", android.os.Build.MODEL);
		params.put("os_version", String.valueOf(android.os.Build.VERSION.SDK_INT));
		params.put("carrier", carrier);
		// Sent as a float string such as "90.0", or "-1.0" when unknown.
		params.put("battery_level", String.valueOf(batteryLevel));

		M2MUtil  m2mUtil = new M2MUtil(context);
		// Stays false on API 26+ when no channel id is configured, or the channel is missing or
		// set to IMPORTANCE_NONE.
		Boolean notificationsEnabled = false;
		// On API 26+ the configured notification channel decides, below that NotificationManagerCompat
		if(Build.VERSION.SDK_INT >= 26) {
			M2MSvcConfig config = M2MSvcConfig.load(m2mUtil.context);
			if (config != null && config.notificationChannelId != null && !TextUtils.isEmpty(config.notificationChannelId)) {
				NotificationManager mNotificationManager = (NotificationManager) m2mUtil.context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationChannel channel = mNotificationManager.getNotificationChannel(config.notificationChannelId);
				notificationsEnabled = (channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE);
			}
		}
		else{
			NotificationManagerCompat helper = NotificationManagerCompat.from(m2mUtil.context);
			try {
				// Looked up by reflection; a missing method leaves the value false, while access
				// or invocation failures are rethrown unchecked and abort addParams.
				Method areNotificationsEnabled = helper.getClass().getMethod("areNotificationsEnabled");
				notificationsEnabled = (Boolean) areNotificationsEnabled.invoke(helper);
			} catch (NoSuchMethodException e) {
				// Method not available, report notifications as disabled
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e);
			}
		}

		params.put("remote_notifications_enabled", String.valueOf(notificationsEnabled));


		// bluetooth_enabled is added only when this permission is granted and a default adapter
		// exists; a SecurityException from isEnabled reports "false".
		boolean bluetoothPermission = ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED;
		params.put("bluetooth_permission", String.valueOf(bluetoothPermission));
		if (bluetoothPermission) {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {

				String isBluetoothEnabled = String.valueOf(false);
				try {
					isBluetoothEnabled = String.valueOf(bluetoothAdapter.isEnabled());
				} catch (SecurityException e) {
					// Report bluetooth as disabled
				}
				params.put("bluetooth_enabled", isBluetoothEnabled);
			}
		}

		params.put("app_uuid", appUuid);
		params.put("pub_uid", pubUid);
		params.put("enable_local_push", enableLocalPush ? "1" : "0");
		params.put("demo_mode", demoMode ? "1" : "0");
		params.put("geofencing_enabled", geofencingEnabled ? "1" : "0");
		params.put("stopped", stopped ? "1" : "0");
		params.put("m2m_rels", "353");
		params.put("app_name", appName);
		params.put("app_pkg", appPackage);
		params.put("app_build", appBuild);
		params.put("app_rels", appRels);
		// Seconds since the epoch, the same unit handleData uses for initTimestamp.
		params.put("client_timestamp", String.valueOf(new Date().getTime() / 1000));
		params.put("location_permission", locationPermission);
		params.put("limit_ad_tracking", State.getInstance().limitAdTracking ? "1" : "0");
		params.put("wait_for_ready", this.waitForReady ? "1" : "0");

		return params;
	}

	@Override
	public void handleData(JSONObject data) throws JSONException {
		Log.networkLogger.debug("vendor.M2M-Network", "parseJson() - Parsing json for Publisher Init: " + data.toString());
		// Written with commit, which is synchronous, so the timestamp is stored before the rest of
		// the response is applied.
		long currentTimestamp = System.currentTimeMillis() / 1000;
		SharedPreferences preferences = context.getSharedPreferences("m2m_state", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("initTimestamp", currentTimestamp);
		editor.commit();

		M2MSvcConfig m2mSvcConfig = M2MSvcConfig.load(context.getApplicationContext());
		GeofenceConfig geofenceConfig = GeofenceConfig.create(context.getApplicationContext());
		// Taken before any field changes and compared after the save to decide whether location
		// monitoring must restart.
		int geofenceHashBefore = geofenceConfig.hashCode();

		if (data.has("config")) {
			// Every setting read here falls back to its optInt or optDouble default when absent,
			// so a config missing a key resets that setting rather than keeping the saved value;
			// abTests is the only one kept when absent.
			JSONObject config = data.getJSONObject("config");

			//split config between Geofence and M2MService
			m2mSvcConfig.beaconOptin = config.optInt("beacon_optin", 1) == 1;

			m2mSvcConfig.foreground = config.optInt("foreground", 1) == 1;
			m2mSvcConfig.background = config.optInt("background", 1) == 1;
			m2mSvcConfig.sessionTime = config.optInt("session_time", 15);
			m2mSvcConfig.decisionInterval = config.optInt("decision_interval", 5);
			m2mSvcConfig.iBeaconCooldown = config.optInt("ibeacon_cooldown", 120);
			m2mSvcConfig.feralBeaconCooldown = config.optInt("feral_beacon_cooldown", 120);
			m2mSvcConfig.monitorSessionTime = config.optInt("monitor_session_time", 10);
			m2mSvcConfig.monitorSleepInterval = config.optInt("monitor_sleep_interval", 60);
			m2mSvcConfig.monitorMaxSleepInterval = config.optInt("monitor_max_sleep_interval", 180);
			m2mSvcConfig.monitorPercentageDecay = config.optInt("monitor_decay_percentage", 20);
			m2mSvcConfig.monitorExpireSeconds = config.optInt("monitor_expire_seconds", 30);
			// Defaults written as products: 60 * 10 gives 600 here, and 20 * 60 gives 1200 for
			// location_log_interval.
			m2mSvcConfig.initInterval = config.optInt("init_interval", 60 * 10);
			m2mSvcConfig.demoModeOn = (config.optInt("demo_mode", 0) == 1);

			// webviewDebugging
			m2mSvcConfig.webviewDebugging = (config.optInt("webview_debugging", 0) == 1);


			// enableLocalPushes
			m2mSvcConfig.enableLocalPushes = config.optInt("local_push_optin", 1) == 1;


			// geofencing settings
			m2mSvcConfig.geofencingEnabled = (config.optInt("geofence_optin", 1) == 1);
			m2mSvcConfig.geofencingLocationFetchRetries = config.optInt("geofence_loc_refresh_retries",3);
			m2mSvcConfig.refreshLocationTimeout = config.optInt("beacon_location_refresh_timeout",0);
			m2mSvcConfig.waitForReady =  config.optInt("wait_for_ready", 0) == 1;
			m2mSvcConfig.moatEnabled =  config.optInt("enable_moat", 0) == 1;
			m2mSvcConfig.scanSyncEnabled = config.optInt("scan_sync_enabled", 1) == 1;
			m2mSvcConfig.scheduledScanJobsEnabled = config.optInt("scheduled_scan_jobs_enabled", 0) == 1;

			m2mSvcConfig.androidLScanningDisabled = config.optInt("android_l_scanning_disabled", 1) == 1;

			m2mSvcConfig.locationLogInterval = config.optInt("location_log_interval", 20 * 60);

			Object logRequestUrlRegex = config.opt("log_request_url_regex");
			// opt returns null only for a missing key, so the default pattern applies only then;
			// any present value is stringified.
			m2mSvcConfig.logRequestUrlRegex = logRequestUrlRegex != null ? logRequestUrlRegex.toString() : "http[s]://(dt.adsafeprotected.com|px.moatads.com).*";

			// device log types
			Object deviceLogTypes = config.opt("device_log_types");
			String strTypes = deviceLogTypes == null ? "" : deviceLogTypes.toString();

			// The four default types come first and configured ones follow; duplicates are not
			// removed, so a configured "log" appears twice.
			String[] apiTypes = strTypes.split(",");
			List<String> typeList = new ArrayList<String>();

			// Add default types we always log.
			typeList.add("location-manager");
			typeList.add("geo-region-entry");
			typeList.add("geo-region-exit");
			typeList.add("log");

			// Extend with configured types.
			Collections.addAll(typeList, apiTypes);
			m2mSvcConfig.deviceLogTypes = typeList;

			Object analyticsProviders = config.opt("analytics");
			// Stored as the string "none" when the key is absent.
			m2mSvcConfig.analyticsProviders = analyticsProviders == null ? "none" : analyticsProviders.toString();

			if (config.has("abTests")) {
				m2mSvcConfig.abTestsConfigJsonString = config.getJSONArray("abTests").toString();
			}

			geofenceConfig.sleepSeconds = config.optInt("geofence_normal_sleep",60*5);

			// Distance comes in feet with a default of 300 and is truncated to whole meters.
			geofenceConfig.topOppRange = (int)LocationUtil.feetToMeters(config.optDouble("geofence_topopps_dist",300d));
			// Multiplied by 0.3048 then truncated: the default 100 gives 30.48, stored as 30.
			geofenceConfig.desiredAccuracy = (int)(config.optInt("geofence_desired_accuracy",100) * 0.3048);
			// The double is truncated, so 10.9 becomes 10.
			geofenceConfig.desiredAccuracyTimeout = (int) config.optDouble("geofence_desired_accuracy_timeout", 10);
			geofenceConfig.locationRefreshAccuracyCheckEnabled = (config.optInt("location_refresh_accuracy_check_enabled",0) == 1);
			geofenceConfig.locationUpdatePriority = config.optInt("location_update_priority", 102);
			geofenceConfig.minDistanceBeforeUpdate = config.optInt("min_distance_location_update", 1000);
			geofenceConfig.smallestDisplacementForLocationUpdate = config.optInt("smallest_displacement_location_update", 0);
			geofenceConfig.geofenceExpiryInterval = config.optInt("geofence_expiry_interval", 3600);
			geofenceConfig.dwellTime = config.optInt("dwell_time", 0);
			geofenceConfig.boundaryRegionRadius = config.optInt("boundary_region_radius", 500);
			geofenceConfig.locationExitsEnabled = config.optInt("location_exits_enabled", 0) == 1;
			geofenceConfig.locationUpdateFastestInterval = config.optInt("fastest_update_interval", 0);
			geofenceConfig.alarmsOverLocationUpdate = config.optInt("alarms_over_location_update", 1) == 1;
			// Bounds arrive as integer mph, defaults 1 and 10, and are converted by LocationUtil
			// before storing.
			geofenceConfig.speedBoundsLower = LocationUtil.mphToMetersPerSec(config.optInt("geofence_speed_bounds_lower", 1));
			geofenceConfig.speedBoundsUpper = LocationUtil.mphToMetersPerSec(config.optInt("geofence_speed_bounds_upper", 10));
			geofenceConfig.speedBoundsFlags = config.optInt("geofence_speed_bounds_flags", 3);
			geofenceConfig.noMovementTolerance = config.optInt("geofence_no_movement_tolerance", 1);

			// Saved only when a config object arrived; without one the geofence fields are
			// untouched and the before and after hashes match.
			geofenceConfig.save();
		}

		if (data.has("instance")) {
			JSONObject instanceObj = data.getJSONObject("instance");
			Log.mainLogger.debug("vendor.M2M-Network","parseJson() - PublisherInit: Got instance object: " + instanceObj.toString());
			// getString throws JSONException when id or signature is missing, which leaves
			// handleData before the service config is saved, though the geofence config above is
			// already saved.
			m2mSvcConfig.instanceId = instanceObj.getString("id");
			m2mSvcConfig.instanceIdSignature = instanceObj.getString("signature");
		}

		if (data.has("proximity_uuids")) {
			JSONArray proximityUuids = data.getJSONArray("proximity_uuids");
			// The config's own list is cleared and refilled in place with upper-cased values; an
			// empty array leaves it empty, and an absent key keeps the saved list.
			List<String> savedProximityUuids = m2mSvcConfig.proximityUuids;
			savedProximityUuids.clear();
			String uuid;

			for (int i = 0; i < proximityUuids.length(); i++) {
				uuid = proximityUuids.getString(i);
				savedProximityUuids.add(uuid.toUpperCase());
			}
		}

		// Saved once after every section is applied, and clearLocks runs only after that save.
		m2mSvcConfig.save(context);
		m2mSvcConfig.clearLocks();

		Log.fileLogger.info("vendor.M2M", "Successful PublisherInit");

		int geofenceHashAfter =  geofenceConfig.hashCode();
		// A restart broadcast goes out only when geofence settings changed and the beacon monitor
		// is already started.
		if(geofenceHashBefore != geofenceHashAfter && M2MBeaconMonitor.started) {
			LocationManager.sendRestartBroadcast(context);
		}
		// Runs after the save, so it sees the newly stored config.
		M2MServiceUtil.afterPublisherInit(this.context);
	}

	@Override
	public String getHost() {
		return "m2m-api.example";
	}

	@Override
	public String getPath() {
		return "/publisher/init";
	}

	@Override
	public void notifyError(M2MError error){
		super.notifyError(error);
		// Loads through the State's app context rather than this task's context; super.notifyError
		// runs first, then the session is cleared and the in-progress flag reset before
		// onInitFailure.
		M2MSvcConfig config = M2MSvcConfig.load(State.getInstance().appContext);
		config.clearSession();
		Log.mainLogger.debug(M2MServiceUtil.TAG, "postInitFailure() - entering");
		M2MServiceUtil.initInProgress = false;
		M2MServiceUtil.onInitFailure(this.context.getApplicationContext());
	}
}
