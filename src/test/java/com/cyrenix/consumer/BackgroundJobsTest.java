/*
 * Exercises jobs the app runs beside its screens: push messages, registration of the messaging
 * token and advertising id, analytics setup, the update prompt, location tracking and access-token
 * refresh. Before each test BackendServer is reset, and the static fields the app keeps per
 * process are set back so they carry no values from the test before. Scripts run through Host.run.
 * Results are read from BackendServer's stored device values, the top activity, toasts and static
 * fields.
 */
package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.cyrenix.CyreNixApp;
import com.cyrenix.managers.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.location.AdvertisingIdTask;
import io.sentry.Sentry;
import start.Host;
import stubs.server.BackendServer;

/** The background jobs (jobs.md §1b) from the app's start, as a user and the device run them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BackgroundJobsTest {

    private static final String ANA = "ana@example.com";
    /**
     * LOG_IN and the other entry constants end in commas so they join into one script.
     */
    private static final String LOG_IN = "skipText,loginText,emailEdit=" + ANA + ",passwordEdit=Secret#123,loginButton,";
    private static final String PUSH = "push:title=Hello Ana&body=Read about the new season&open_section=about,";
    private static final String OPEN_SETTINGS_AND_ALLOW = "menu:nav_settings,allow,";
    /** An hour passes (the access token expires), then the dashboard comes back to the front. */
    private static final String TOKEN_EXPIRES_AND_DASHBOARD_RESUMES = "wait:3600,menu:nav_about,back,";

    @Before
    public void freshProcessAndBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        // What the app keeps per process (each test starts it anew).
        AdvertisingIdTask.running = false;
        CyreNixApp.uxCamStarted = false;
        // -1 means no refresh has happened yet, so a later positive value proves one ran.
        SessionManager.lastTokenRefreshTime = -1;
        SessionManager.tokenRefreshCounter = 0;
    }

    @Test
    public void pushMessageIsNotifiedAndItsTapOpensItsSection() throws Exception {
        // The notify entry after PUSH follows the notification, and the message's
        // open_section=about decides which screen ends on top.
        Host host = new Host().run(LOG_IN + PUSH + "notify:");
        // The section is the About screen, which shows the text the app settings brought.
        assertEquals(AboutActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Members answer actions and surveys, earn points and redeem them."));
    }

    @Test
    public void pushMessageIsDroppedWhenNobodyIsLoggedIn() throws Exception {
        new Host().run("skipText," + PUSH + "notify:");
        NotificationManager manager = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With no one logged in, the notification manager must hold no notification at all.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void dashboardRegistersTheMessagingToken() throws Exception {
        new Host().run(LOG_IN);
        String token = BackendServer.deviceValue(ANA, "fcm_token");
        assertNotNull(token);
        // Only this fragment of the stored token is checked, so any token that contains it passes.
        assertTrue(token.contains(":APA91b"));
    }

    @Test
    public void dashboardSendsTheAdvertisingIdWhenTheServerAsksForIt() throws Exception {
        new Host().run(LOG_IN);
        assertNotNull(BackendServer.deviceValue(ANA, "advertising_id"));
    }

    @Test
    public void userPropertiesReachTheAnalytics() throws Exception {
        new Host().run(LOG_IN);
        assertEquals(ANA, SessionManager.currentUser.getEmail());
        // Ana's properties have uxcam_enable true; Sentry, started from its provider, has the user.
        assertTrue(CyreNixApp.uxCamStarted);
        AtomicReference<String> sentryUser = new AtomicReference<>();
        // The scope callback copies the user id out, and leaves null when Sentry has no user.
        Sentry.configureScope(scope -> sentryUser.set(scope.getUser() == null ? null : scope.getUser().getId()));
        assertEquals(String.valueOf(SessionManager.currentUser.getId()), sentryUser.get());
    }

    @Test
    public void newerReleaseInTheStoreAsksForAnUpdate() throws Exception {
        // The release is set before the log-in so that the check made after it sees the newer
        // version.
        BackendServer.releaseAndroidVersion(79);
        Host host = new Host().run(LOG_IN);
        // The update prompt is found by its fragment tag on the top activity.
        assertNotNull(((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentByTag("updateAppDialog"));
    }

    @Test
    public void trackingJobSavesThePositionWhenItsTimeComes() throws Exception {
        // wait:900 gives the tracking job fifteen minutes of device time to run.
        new Host().run(LOG_IN + OPEN_SETTINGS_AND_ALLOW + "allow,location:40.7128,-74.0060,wait:900");
        assertEquals("40.7128", BackendServer.deviceValue(ANA, "latitude"));
        // The typed -74.0060 is stored as -74.006, without its trailing zero.
        assertEquals("-74.006", BackendServer.deviceValue(ANA, "longitude"));
    }

    @Test
    public void trackingJobSendsNothingWithoutBackgroundLocation() throws Exception {
        new Host().run(LOG_IN + OPEN_SETTINGS_AND_ALLOW + "deny,location:40.7128,-74.0060,wait:900");
        // With background location denied, no latitude is stored at all.
        assertNull(BackendServer.deviceValue(ANA, "latitude"));
    }

    /**
     * wait:2678400 is 31 days, which comes after the one-hour expiry has already forced a refresh.
     */
    @Test
    public void expiredTokenIsRefreshedThenARefusedRefreshEndsTheSession() throws Exception {
        // A month after the refresh, the refresh token has expired too.
        Host host = new Host().run(LOG_IN + TOKEN_EXPIRES_AND_DASHBOARD_RESUMES + "wait:2678400,menu:nav_about,back");
        assertTrue(SessionManager.lastTokenRefreshTime > 0);
        assertEquals(LoginActivity.class, host.top().getClass());
        assertEquals("Your session has expired. Please log in again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveQuickRefreshesEndTheSession() throws Exception {
        StringBuilder entries = new StringBuilder(LOG_IN);
        // Six hour-long expiries are appended, yet the counter must stop at 5 with the log-in
        // screen on top, so the sixth ends the session instead of refreshing.
        for (int i = 0; i < 6; i++) {
            entries.append(TOKEN_EXPIRES_AND_DASHBOARD_RESUMES);
        }
        Host host = new Host().run(entries.toString());
        assertEquals(5, SessionManager.tokenRefreshCounter);
        assertEquals(LoginActivity.class, host.top().getClass());
    }
}
