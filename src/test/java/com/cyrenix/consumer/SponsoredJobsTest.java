package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import app.location.TapjoyHandler;
import start.Host;
import stubs.server.BackendServer;

/** Sponsored surveys and partner offers from the app's start, as a user runs them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SponsoredJobsTest {

    private static final String ANA = "skipText,loginText,emailEdit=ana@example.com,passwordEdit=Secret#123,loginButton,";
    /** Opens sponsored surveys from the ribbon and opts in through the disclaimer. */
    private static final String OPT_IN = "recyclerViewRibbonOne#4,learnMoreButton,gotItButton,";

    @Before
    public void resetBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        // The offer-wall state is static, as for the app's process; each test is a new start. An
        // earlier test's dashboard and offer wall are left open, not destroyed.
        DashboardActivity.tapjoyManager = null;
        TapjoyHandler.offerwallShown = false;
    }

    @Test
    public void optInThenASurveyCompletedInItsPanelIsRewarded() throws Exception {
        Host host = new Host().run(ANA + OPT_IN
                + "surveysRecyclerView#0,redirect:https://surveys.cint.example/surveys/success?sid=c-101&code=1,surveysButton");
        // Travel pays 0.75 USD: 750 points at the dashboard's rate.
        assertEquals(750, ((SponsoredSurveysActivity) host.top()).surveyRewardData.getRewardAmount(), 0);
        // Back to the surveys: the reloaded inventory no longer lists the answered one.
        assertTrue(host.texts().contains("Groceries") && !host.texts().contains("Travel"));
    }

    @Test
    public void feedbackOnASurveyIsSent() throws Exception {
        Host host = new Host().run(ANA + OPT_IN + "surveysRecyclerView#1,troubleButton,recyclerViewOptions#0,buttonSubmit");
        assertTrue(host.texts().contains("Thanks for Your Feedback!"));
    }

    @Test
    public void aBannedMemberGetsTheBanScreen() throws Exception {
        Host host = new Host().run("skipText,loginText,emailEdit=dan@example.com,passwordEdit=Secret#321,loginButton,"
                + "recyclerViewRibbonOne#4");
        assertTrue(((SponsoredSurveysActivity) host.top()).unusualActivityFragment.isAdded());
    }

    @Test
    public void aBanBeforeTheTimedReloadGetsTheBanScreen() throws Exception {
        Host host = new Host().run(ANA + OPT_IN);
        SponsoredSurveysActivity screen = (SponsoredSurveysActivity) host.top();
        assertTrue(screen.inventoryFragment.isAdded());
        BackendServer.banFromMarketplace("ana@example.com");
        // The inventory's minute runs out: it reloads, and the stand-in answers USER_MARKETPLACE_BANNED.
        for (int i = 0; i < 40 && (screen.unusualActivityFragment == null || !screen.unusualActivityFragment.isAdded()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(20);
        }
        assertTrue(screen.unusualActivityFragment.isAdded());
    }

    @Test
    public void partnerOffersShowTheOfferWallThenRewardItsCompletions() throws Exception {
        Host host = new Host().run(ANA + "recyclerViewRibbonOne#5,buttonPositive,buttonPositive");
        assertEquals(SponsoredSuccessActivity.class, host.top().getClass());
        // Ana's two completions: 300 + 450 points.
        assertTrue(host.texts().startsWith("  750\n"));
    }
}
