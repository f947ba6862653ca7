package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cyrenix.CyreNixApp;
import com.nortafen.m2m.M2MBeaconMonitor;
import com.nortafen.m2m.M2MListener;
import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.State;
import com.nortafen.m2m.internal.beaconservice.BeaconService;
import com.nortafen.m2m.internal.beaconservice.data.BeaconStates;
import com.nortafen.m2m.internal.data.DecisionData;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.di.ComponentManager;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationManagerState;
import com.nortafen.m2m.internal.util.ExecutorUtil;
import com.nortafen.m2m.internal.util.FailedLocLogger;
import com.nortafen.m2m.internal.util.LocationLogger;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.location.PrefManager;
import start.Host;
import stubs.server.BackendServer;

/**
 * The beacon and geofence SDK's jobs from the app's start, as a user runs them, against the
 * backend stand-in (M2MRoutes). The first test turns location offers on from the dashboard; the
 * others start with them on (the member's setting: the log-in starts the SDK) and location allowed.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BeaconJobsTest {

    private static final String LOG_IN = "skipText,loginText,emailEdit=ana@example.com,passwordEdit=Secret#123,loginButton,";
    /** Location offers turned on from the dashboard's ribbon: the offers screen, then location allowed all the time. */
    private static final String OFFERS_ON = "recyclerViewRibbonTwo#5,buttonPositive,buttonPositive,buttonPositive,allow,buttonPositive,allow,";
    private static final String AT_CORNER_GROCER = "location:37.7793,-122.4193,";
    private static final String PHARMACY_BEACON = "beacon:B9407F30-F5F8-466E-AFF9-25556B57FE6D,100,2,";

    /** What the SDK told the app's listeners. */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private final M2MListener listener = new M2MListener() {
        @Override
        public void onDetection(JSONObject info) {
            heard.add("detection " + info.optString("chain_name") + " by " + info.optString("detected_by"));
        }

        @Override
        public void onM2mDecisionWithData(JSONObject offer) {
            heard.add("offer " + offer.optString("chain_name") + ": " + offer.optString("message"));
        }
    };

    @Before
    public void resetBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        newProcess();
        State.getInstance().listenerManager.register(listener);
    }

    /** The member turned location offers on before (the setting stays on), and allowed location. */
    private static void offersOnBefore() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        PrefManager.put("inmarket_enabled", Boolean.TRUE);
    }

    /** The SDK works on its own threads: the device's time runs until it got that far (15 s at most). */
    private static boolean await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        return done.getAsBoolean();
    }

    private static boolean reported(String... reports) throws Exception {
        return await(() -> {
            try {
                return BackendServer.m2mReports().containsAll(List.of(reports));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The SDK stops with the test's app: the test classes after this one start theirs anew. */
    @After
    public void endProcess() throws Exception {
        // The requests under way end first (Robolectric keeps the SDK's threads between tests)
        await(() -> ExecutorUtil.networkExecutor == null
                || (ExecutorUtil.networkExecutor.getActiveCount() == 0 && ExecutorUtil.networkExecutor.getQueue().isEmpty()));
        if (M2MBeaconMonitor.started) {
            M2MBeaconMonitor.stop(ApplicationProvider.getApplicationContext());
        }
        newProcess();
    }

    /**
     * Each test is a new start of the app, as in a new process: the SDK's singletons, which
     * Robolectric keeps from the test before, are dropped.
     */
    private static void newProcess() {
        M2MBeaconMonitor.started = false;
        M2MBeaconMonitor.contextSet = false;
        M2MBeaconMonitor.dependencies = null;
        M2MServiceUtil.initInProgress = false;
        M2MServiceUtil.dependencies = null;
        M2MServiceUtil.lifecycleCallbacks = null;
        State.instance = null;
        DecisionData.instance = null;
        M2MSvcConfig.instance = null;
        ComponentManager.sInstance.appComponent = null;
        LocationManager.instance = null;
        LocationManager.serviceStartedInProcess = false;
        LocationManagerState.instance = null;
        BeaconService.instance = null;
        BeaconStates.instance = null;
        FailedLocLogger.instance = null;
        LocationLogger.instance = null;
        M2MWebView.instance = null;
        M2MWebView.state = M2MWebView.State.UNDEFINED;
        CyreNixApp.onInMarketInterstitial = false;
    }

    @Test
    public void offersOnStartsTheSdkAndAGeofenceEnteredReachesItsServerAndTheApp() throws Exception {
        new Host().run(LOG_IN + OFFERS_ON + AT_CORNER_GROCER + "wait:5");
        // Registered, given its stores around the device (two within reach), entered the nearest one's fence
        assertTrue(BackendServer.m2mReports().toString(), reported("locations 2", "notify 501", "decision 501"));
        assertTrue(M2MBeaconMonitor.started);
        assertEquals(List.of("device-init", "publisher-init"), BackendServer.m2mReports().subList(0, 2));
        assertTrue(heard.toString(), await(() -> heard.containsAll(List.of("detection Corner Grocer by geofence",
                "offer Corner Grocer: 50 bonus points on your next basket"))));
    }

    @Test
    public void aBeaconInRangeReachesItsServerAndTheApp() throws Exception {
        offersOnBefore();
        new Host().run(LOG_IN + PHARMACY_BEACON + "wait:5");
        assertTrue(BackendServer.m2mReports().toString(), reported(
                "beacon-notify B9407F30-F5F8-466E-AFF9-25556B57FE6D/100/2 at 502", "decision 502"));
        assertTrue(heard.toString(), await(() -> heard.contains("offer Mission Pharmacy: Double points on vitamins today")));
    }

    @Test
    public void theQueuedOfferShowsAsAnInterstitialAndSetsTheAppsFlag() throws Exception {
        offersOnBefore();
        Host host = new Host().run(LOG_IN + PHARMACY_BEACON + "wait:5");
        assertTrue(reported("decision 502"));
        // The web engine (Robolectric has none) loads the interstitial page the SDK asked for
        M2MWebView webView = M2MWebView.instance;
        String page = shadowOf(webView).getLastLoadedUrl();
        webView.getWebViewClient().onPageStarted(webView, page, null);
        webView.getWebViewClient().onPageFinished(webView, page);
        Intent interstitial = null;
        for (int i = 0; i < 50 && (interstitial == null || !interstitial.getComponent().getClassName().equals(M2MWebViewActivity.class.getName())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            Intent started = shadowOf(host.top()).getNextStartedActivity();
            interstitial = started != null ? started : interstitial;
        }
        assertEquals(M2MWebViewActivity.class.getName(), interstitial.getComponent().getClassName());
        M2MWebViewActivity activity = Robolectric.buildActivity(M2MWebViewActivity.class, interstitial).setup().get();
        // The page reports its preload done; the SDK shows the offer and tells the app
        shadowOf(M2MWebView.instance).getWebViewClient().shouldOverrideUrlLoading(M2MWebView.instance, "m2m://interstitial/didFinishPreload");
        for (int i = 0; i < 50 && !CyreNixApp.onInMarketInterstitial; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(CyreNixApp.onInMarketInterstitial);
        assertFalse(activity.isFinishing());
        // A click the page reports without its target, and a link of a kind the SDK does not know, are passed over
        assertTrue(shadowOf(M2MWebView.instance).getWebViewClient().shouldOverrideUrlLoading(M2MWebView.instance, "m2m://interstitial/click"));
        assertTrue(shadowOf(M2MWebView.instance).getWebViewClient().shouldOverrideUrlLoading(M2MWebView.instance, "m2m://unknown/page"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void inTheBackgroundAPushGreetsTheUserAndItsTapOpensTheApp() throws Exception {
        offersOnBefore();
        Application app = ApplicationProvider.getApplicationContext();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        Host host = new Host().run(LOG_IN + PHARMACY_BEACON + "wait:5,notify:");
        // The tap ran the SDK's service, which opened the app's launcher screen for the offer
        assertTrue(host.top().getIntent().getBooleanExtra("m2m_entry", false));
    }

    @Test
    public void offersOffStopsTheSdk() throws Exception {
        offersOnBefore();
        new Host().run(LOG_IN + "wait:5");
        assertTrue(await(() -> M2MBeaconMonitor.started));
        // The member turns location offers off: what the settings switch does (for a setting
        // without an interval; the data file's stays on for 30 days)
        PrefManager.put("inmarket_enabled", Boolean.FALSE);
        CyreNixApp.getInstance().startOrStopInMarket();
        assertFalse(M2MBeaconMonitor.started);
        new Host().run(PHARMACY_BEACON + "wait:5");
        assertFalse(BackendServer.m2mReports().toString().contains("beacon-notify"));
    }

    @Test
    public void anInstanceTheServerForgotIsInitialisedAgainAndTheReportSent() throws Exception {
        offersOnBefore();
        new Host().run(LOG_IN + "wait:5");
        assertTrue(await(() -> M2MBeaconMonitor.started));
        // The server loses its state: the next report is refused (-2002), the SDK initialises
        // again and sends it once more
        BackendServer.reset();
        new Host().run(PHARMACY_BEACON + "wait:5,wait:5");
        assertTrue(BackendServer.m2mReports().toString(), reported("device-init", "publisher-init",
                "beacon-notify B9407F30-F5F8-466E-AFF9-25556B57FE6D/100/2 at 502"));
    }
}
