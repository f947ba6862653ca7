package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import app.location.PrefManager;
import start.Host;
import stubs.server.BackendServer;

/** The beacon and geofence SDK's jobs from the app's start, as a user runs them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BeaconJobsTest {

    private static final String LOG_IN = "skipText,loginText,emailEdit=ana@example.com,passwordEdit=Secret#123,loginButton,";

    @Before
    public void resetBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void offersOnStartsTheSdkThenABeaconReachesItsServer() throws Exception {
        Shadows.shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        PrefManager.put("inmarket_enabled", Boolean.TRUE);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
        for (com.nortafen.m2m.internal.log.LogI l : new com.nortafen.m2m.internal.log.LogI[]{com.nortafen.m2m.internal.log.Log.mLog, com.nortafen.m2m.internal.log.Log.mNetworkLog, com.nortafen.m2m.internal.log.Log.mBlockLog, com.nortafen.m2m.internal.log.Log.mRangeLog, com.nortafen.m2m.internal.log.Log.mFileLog}) l.enabled = true;
        Host host = new Host().run(LOG_IN + "location:37.7793,-122.4193,beacon:B9407F30-F5F8-466E-AFF9-25556B57FE6D,100,1,wait:5,wait:5");
        List<String> reports = BackendServer.m2mReports();
        System.out.println(reports);
        assertTrue(reports.toString(), reports.contains("locations 2"));
    }
}
