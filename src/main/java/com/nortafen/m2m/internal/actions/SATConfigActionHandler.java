/*
 * Applies a sniff-and-tell configuration from the action JSON and may schedule one special beacon
 * ranging session. handle saves the next range time, the sleep time, the survey id and the current
 * time in milliseconds to SniffAndTellConfig. If the beacon service is bound, it checks and raises
 * the shared beaconSleepLevel under the BeaconService class lock. It then builds a region with a
 * random UUID and posts a main-thread task that starts the region session after the sleep delay.
 */
package com.nortafen.m2m.internal.actions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.beaconservice.BeaconService;
import com.nortafen.m2m.internal.data.SniffAndTellConfig;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.log.Log;
import com.nortafen.notouch.altbeacon.beacon.BeaconManager;
import com.nortafen.notouch.altbeacon.beacon.Identifier;
import com.nortafen.notouch.altbeacon.beacon.Region;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SATConfigActionHandler extends ActionHandler {

  public Context appContext = null;

  public SATConfigActionHandler(JSONObject json) {
    super(json);
  }

  @Override
  public void handle(final ActionHandlerContext context) {
    appContext = context.androidContext;
    SniffAndTellConfig satConfig = new SniffAndTellConfig(appContext);

    int sleepSeconds = (int) json.optLong("sleep_before_range_time", 0L);
    int rangeSeconds = LocationManager.getInstance(context.androidContext).getCurrentInterval(context.androidContext);

    Log.file.info("inmarket.M2M", "static startSleeping() SPECIAL entered for " + appContext.getPackageName() + " for " + rangeSeconds + " with " + sleepSeconds);

    satConfig.rangeForNextNotifyWild = json.optLong("next_range_time", 0L);
    satConfig.sleepForNextNotifyWild = json.optLong("sleep_before_range_time", 0L);
    Object value = json.opt("survey_id");
    // survey_id may be any JSON value and is stored as its string form; an absent key stores null.
    satConfig.surveyId = value != null ? value.toString() : null;
    satConfig.surveyTimestamp = new Date().getTime();
    satConfig.save();

    // The saved longs are narrowed to int here, so values above Integer.MAX_VALUE wrap.
    int sleepforSeconds = (int) satConfig.sleepForNextNotifyWild;
    int rangeForSeconds = (int) satConfig.rangeForNextNotifyWild;

    if (BeaconService.isBound()) {
      synchronized (BeaconService.class) {
        // A level above 1 refuses a new special range. Starting from level 0, the first call
        // raises it to 1 and the second to 2, and a third call is refused until something lowers
        // the level again.
        if (State.getInstance().beaconSleepLevel > 1) {
          Log.main.debug(BeaconService.TAG, "already doing a special range");
        } else {

          State.getInstance().beaconSleepLevel++;

          // Create a region
          final BeaconService beaconService = BeaconService.getInstance();
          // The result is discarded; the call only makes sure a beacon manager exists for the
          // service context.
          BeaconManager.getInstanceForApplication(beaconService.context);

          // A fresh random UUID makes the region identifier unique to this session.
          final Region region = new Region("special-region-m2m", Identifier.fromUuid(UUID.randomUUID()), null, null);
          State.getInstance().sessionStartTime = new Date().getTime();

          // Sleep before starting session
          Handler handler = new Handler(Looper.getMainLooper());
          final int rangeForSecondsFinal = rangeForSeconds;
          // The delay is counted on the uptime clock, which pauses in deep sleep; for example, a
          // sleep_before_range_time of 30 posts the task 30000 ms of uptime from now.
          handler.postAtTime(new Runnable() {
            public void run() {
              BeaconService.scheduleRegionSession(beaconService, region, rangeForSecondsFinal);
            }
          }, SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(sleepforSeconds));
        }
      }
    }

  }
}
