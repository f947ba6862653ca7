/*
 * Holds the SDK's runtime configuration as one process-wide object that survives restarts through
 * Java serialization to a cache file named after the class. load returns the cached instance, or
 * otherwise reads the file, and falls back to a new object with the field defaults when the file
 * is missing or holds something else. save writes the whole object graph, including lastInitConfig
 * and the beacon and location lists, under the same class lock load uses. The M2MConfig methods
 * expose four of the flags.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;

import com.nortafen.m2m.M2MConfig;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.util.IoUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class M2MSvcConfig implements Serializable, M2MConfig
{
    public static final long serialVersionUID = 20190110155200L;
    public static final transient String cacheFileName = M2MSvcConfig.class.getCanonicalName();

    /**
     * Serialized together with this object, so it is stored and restored inside the same file.
     */
    public M2MSvcConfig lastInitConfig = null;

    /**
     * Application-supplied UUID for this instance of application.
     */
    public String applicationUuid = null;

    public String publisherUserId = null;

    /**
     * Flag indicating whether the SDK should scan for beacons (the on-switch)
     */
    public boolean beaconOptin = true;

    /**
     * Flag indicating whether the SDK should scan for beacons in foreground.
     */
    public boolean foreground = true;

    /**
     * Flag indicating whether the SDK should scan for beacons in background.
     */
    public boolean background = true;

    public boolean didEverStart = false;

    public int sessionTime = 15;

    public int decisionInterval = 5;

    public int iBeaconCooldown = 60;

    public int feralBeaconCooldown = 120;

    public int locationFeralCooldown = 120;

    public boolean webviewDebugging = false;

    public int locationLogInterval = 1200;

    public List<String> proximityUuids = new LinkedList<>();

    public List<IBeacon> beaconsList = new LinkedList<>();
    public List<UserLocation> locationsList = new LinkedList<>();

    public String instanceId = null;
    public String instanceIdSignature = null;

    public int initInterval = 600;
    public long server_time_offset = 0;

    /*
    Determines the duration of time session for beacon monitor
     */
    public int monitorSessionTime = 10;

    /*
    Determines the length of time until the beacon monitor will be started again after stopping
    for the initial time.
     */
    public int monitorSleepInterval = 60;

    /*
    Determines the max length of time until the beacon monitor will be started again after stopping
    for the initial time.
     */
    public int monitorMaxSleepInterval = 180;

    /*
    Determines the percentage value used to change the sleepSeconds up to monitorMaxSleepInterval
    */
    public int monitorPercentageDecay = 20;

    public int monitorExpireSeconds = 30;

    public boolean scanSyncEnabled = false;

    public int refreshLocationTimeout = 4;

    public int notificationDrawableId = android.R.drawable.star_on;

    public String notificationChannelId = null;

    public boolean geofencingEnabled = true;
    public int geofencingLocationFetchRetries = 3;

    public boolean enableLocalPushes = true;

    public boolean stopped = false;

    public boolean demoModeOn = false;

    public boolean waitForReady = false;

    public boolean moatEnabled = false;
    public String adUrl = null;

    public boolean enableDebugLog = false;

    public String strategyType = "original";

    /**
     * A new random value for each fresh instance, which stays stable only once saved and loaded
     * back.
     */
    public String notificationSecret = UUID.randomUUID().toString();

    public boolean androidLScanningDisabled = true;

    public boolean scheduledScanJobsEnabled = false;

    public String logRequestUrlRegex = "http[s]://(dt.adsafeprotected.com|px.moatads.com).*";

    public String lastUpdatedVersion = "353";

    public List<String> deviceLogTypes = new ArrayList<>();

    public String analyticsProviders = "none";

    public String abTestsConfigJsonString;

    public static transient M2MSvcConfig instance = null;

    /**
     * Returns null until some call to load has run.
     */
    public static synchronized M2MSvcConfig getInstance() {return instance;}
    public void clearSession()
    {
    }
    public void clearLocks()
    {
    }

    public static synchronized M2MSvcConfig load(Context context)
    {
        if(instance == null)
        {
            File cacheDir = context.getApplicationContext().getApplicationContext().getCacheDir();
            File cacheFile = new File(cacheDir, cacheFileName);
            Object obj;

            // When no file exists, instance stays null and a default object is made below.
            if (cacheFile.exists())
            {
                obj = IoUtil.readObjectFromFile(cacheFile);
                // A null read, or an object of another class, leaves instance null; the branch
                // below logs this and the default path replaces it.
                if((obj instanceof M2MSvcConfig))
                    instance = (M2MSvcConfig) obj;

                if(instance != null){
                    // A stream written before this field existed deserializes it as null, and such
                    // configs are reset to not stopped and stamped "353".
                    if(instance.lastUpdatedVersion == null){
                        Log.fileLogger.info("examplesdk.M2M","does not have lastUpdatedVersion");
                        instance.stopped = false;
                        instance.lastUpdatedVersion = "353";
                    }else{
                        Log.fileLogger.info("examplesdk.M2M","lastUpdatedVersion :"+instance.lastUpdatedVersion);
                    }
                }else{
                    Log.fileLogger.info("examplesdk.M2M","Incompatible  M2MSvcConfig Class");
                }

            }

            if (instance == null)
            {
                instance = new M2MSvcConfig();
            }
        }

        return instance;
    }

    public M2MSvcConfig save(Context context)
    {
        // Locks the class, the same monitor used by the static synchronized load and getInstance,
        // so a save cannot run in the middle of a load.
        synchronized (M2MSvcConfig.class)
        {
            Log.fileLogger.info("examplesdk.M2M","Stop Flag is "+stopped);
            File cacheDir = context.getApplicationContext().getApplicationContext().getCacheDir();
            File cacheFile = new File(cacheDir, cacheFileName);
            // Writes this object, not necessarily the cached instance, so saving a different
            // object replaces what the next fresh load returns.
            IoUtil.writeObjectToFile(cacheFile, this);

            return this;
        }
    }

    @Override
    public boolean isOptedInForGeofencing() {
        return this.geofencingEnabled;
    }

    @Override
    public boolean isOptedInForPush() {
        return this.enableLocalPushes;
    }

    @Override
    public boolean isDemoModeOn() {
        return this.demoModeOn;
    }

    @Override
    public boolean isWaitForReady() {
        return this.waitForReady;
    }

    /**
     * Same as load, so the first call fixes the instance for the process.
     */
    public static M2MSvcConfig getInstance(Context context) {
        return load(context);
    }
}
