/*
 * Turns beacon-monitoring callbacks for regions whose unique id starts with "m2m-" into reports:
 * entries and state changes are logged as events, exits become an IBeacon exit report sent over
 * the network, and feral beacons are counted in the shared ServiceState. didExitRegion only starts
 * the send, because the location lookup is asynchronous and the network task runs from its
 * callback. onFeralBeaconSeen locks rangedBeacons while it reads and writes the map.
 */
package com.nortafen.m2m.internal.beaconservice;

import android.content.Context;
import android.location.Location;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.data.IBeacon;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.m2m.internal.network.IBeaconNotifyExitNetTask;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.notouch.altbeacon.beacon.Beacon;
import com.nortafen.notouch.altbeacon.beacon.BeaconManager;
import com.nortafen.notouch.altbeacon.beacon.MonitorNotifier;
import com.nortafen.notouch.altbeacon.beacon.Region;

import java.util.Date;

public class MonitorNotifierImpl implements MonitorNotifier {

    public final static String TAG = "inmarket." + MonitorNotifierImpl.class.getSimpleName();
    public Context appContext;
    public ServiceState serviceState;

    /**
     * Keeps the application context rather than the context passed in, so a short-lived context
     * such as an Activity is not held.
     */
    public MonitorNotifierImpl(Context cxt, ServiceState serviceState) {
        appContext = cxt.getApplicationContext();
        this.serviceState = serviceState;
    }
    @Override
    public void didEnterRegion(Region region) {

        // log
        Log.blockLogger.verbose("inmarket.MONITORING", "MonitorNotifier::didEnterRegion(" + region + ")");

        BeaconManager.getInstanceForApplication(appContext);

        // bail if there's no proximity uuid
        if (region.getId1() == null) {
            // A region without a proximity uuid is dropped before the "m2m-" check, so it is never
            // logged or reported.
            return;
        }

        // reportMsg stays empty unless ranging is already under way or the check throws, so the
        // usual logged text is just the region's toString.
        if(region.getUniqueId()!=null && region.getUniqueId().startsWith("m2m-")) {
            String reportMsg = "";
            try {
                // The ranging status only changes the logged message; no ranging is started or
                // stopped here.
                if (this.serviceState.isRanging(appContext)) {
                    reportMsg = "Already ranging, so will not start another.  Entered region ";
                    Log.blockLogger.debug("inmarket.RANGING", "MonitorNotifier:: Already ranging operation for " + region);
                }
            } catch (Throwable e) {
                reportMsg = "An exception occurred: " + e.getMessage() + ".  On entering region ";
                Log.mainLogger.error(TAG, reportMsg + region, e);
            } finally {
                // Runs in finally so the entry is logged even when isRanging throws, with the
                // exception text as prefix.
                M2MServiceUtil.logEvent(State.getInstance().appContext, "region-entry", reportMsg + region.toString(), 0);
            }
        }
    }


    /**
     * Reports the exit from an M2M region, together with the current location.
     */
    @Override
    public void didExitRegion(Region region) {
        Log.blockLogger.verbose("inmarket.MONITORING", "MonitorNotifier::didExitRegion(" + region + ")");

        // bail if there's no proximity uuid
        if (region.getId1() == null) {
            return;
        }

        if (region.getUniqueId() != null && region.getUniqueId().startsWith("m2m-")) {
            String reportMsg = "Exited region ";
            M2MServiceUtil.logEvent(State.getInstance().appContext.getApplicationContext(), "region-exit", reportMsg + region.toString(), 0);

            Context cxt = this.appContext;
            M2MSvcConfig svcConfig = M2MSvcConfig.load(cxt);

            // create the IB object form the region
            IBeacon exitBeacon = new IBeacon();
            // Uppercased to match the uppercase uuid strings BeaconService compares when it builds
            // its world regions.
            exitBeacon.proximityUuid = region.getId1().toString().toUpperCase();
            // Milliseconds divided by 1000 with integer division, e.g. 1234567 ms becomes 1234 s.
            exitBeacon.timestamp = new Date().getTime() / (long) 1000; // make sure to report in seconds, not msec


            // only set major/minor if the region has both
            if (region.getId2() != null && region.getId3() != null) {
                exitBeacon.major = region.getId2().toInt();
                exitBeacon.minor = region.getId3().toInt();
            }

            final IBeaconNotifyExitNetTask task = new IBeaconNotifyExitNetTask();
            task.beacon = exitBeacon;

            // grab the location for the payload
            LocationManager.getInstance(cxt).getLocation(cxt, svcConfig.refreshLocationTimeout, new LocationManager.LocationCallback() {
                @Override
                public void onLocation(Location location) {
                    // The task is sent only once the location callback fires, carrying whatever
                    // location it delivers.
                    task.location = location;
                    ExecutorUtil.executeNetworkTask(task);
                }
            });
        }
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {

        // only report M2M regions
        if (region.getUniqueId() != null && region.getUniqueId().startsWith("m2m-")) {
            // A state of 0 is reported as "outside" and any other value as "inside".
            String reportMsg = "Did determine a " + (state == 0 ? "outside" : "inside") + " state for region ";
            String finalMessage = reportMsg + region.toString();
            M2MServiceUtil.logEvent(State.getInstance().appContext.getApplicationContext(), "region-exit", finalMessage, 0);
            Log.blockLogger.verbose("inmarket.MONITORING", "MonitorNotifier::didDetermineStateForRegion(" + state + "," + region + ")");
        }
    }

    /**
     * Records a feral beacon in the ranged beacon dictionary, counting repeat sightings.
     */
    public void onFeralBeaconSeen(Beacon feralBeacon) {
        String rptMsg;
        rptMsg = "Did see a feral beacon";
        M2MServiceUtil.logEvent(appContext, "feral-beacons-seen", rptMsg + feralBeacon.toString(), 0);

        // lock the ranged beacon dictionary
        synchronized (serviceState.rangedBeacons) {

            // create the IB object from the beacon so we can use the same method to write the key
            IBeacon ibFeral = new IBeacon(feralBeacon);

            // be able to specifically identify beacons
            String key = ibFeral.getUniqueKey();

            // increment the count if the beacon was seen before
            if (serviceState.rangedBeacons.containsKey(key)) {
                // A repeat sighting increments the count on the stored object, then writes it back
                // under the same key.
                IBeacon extant = serviceState.rangedBeacons.get(key);
                extant.count = extant.count + 1;
                serviceState.rangedBeacons.put(key, extant);
                Log.blockLogger.debug("inmarket.FERALBEACON", "MonitorNotifier::didSeeFeralBeacon() - " + key + "already exists, seen before " + extant.count);
            } else {
                Log.blockLogger.debug("inmarket.FERALBEACON", "MonitorNotifier::didSeeFeralBeacon() - adding " + key + "to feral beacon list");
                // A first sighting stores a fresh IBeacon built from the beacon rather than
                // reusing ibFeral.
                serviceState.rangedBeacons.put(key, new IBeacon(feralBeacon));
            }
        }
    }

}
