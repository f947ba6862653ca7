package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenix.CyreNixApp;
import com.cyrenix.managers.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import start.Host;
import stubs.server.BackendServer;

/**
 * The home jobs (wizard, dashboard, drawer, log out, delete account, reset answers, country fix,
 * maintenance, no connection) from the app's start, as a user runs them, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeJobsTest {

    private static final String ANA = "skipText,loginText,emailEdit=ana@example.com,passwordEdit=Secret#123,loginButton,";
    private static final String BEN = "skipText,loginText,emailEdit=ben@example.com,passwordEdit=Secret#456,loginButton,";

    @Before
    public void resetBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
        // The network receiver and its listeners are static, as for the app's process; each test
        // is a new start.
        CyreNixApp.networkReceiver = null;
        CyreNixApp.listeners = new ArrayList<>();
    }

    @After
    public void endMaintenance() throws Exception {
        System.clearProperty("stubs.server.maintenance");
    }

    @Test
    public void wizardTourAndOnboardingSurveyEndOnTheDashboard() throws Exception {
        String tour = BEN + "buttonPositive,buttonPositive,buttonPositive,buttonPositive,"
                + "imageviewNextButton,imageviewNextButton,imageviewNextButton,imageviewNextButton,imageviewNextButton,"
                + "buttonPositive,";
        // The survey opened for the wizard answers back to it: its last step, then the dashboard.
        Host host = new Host().run(tour + "recyclerViewAnswers#0,buttonContinue,recyclerViewAnswers#0,buttonContinue,buttonPositive");
        assertEquals(DashboardActivity.class, host.top().getClass());
        // The survey's 200 points on Ben's 300; his raffle card.
        assertTrue(host.texts().contains("500") && host.texts().contains("Get Tickets"));
    }

    @Test
    public void wizardSkippedOpensTheRaffleDashboardWhereTicketsAreVerified() throws Exception {
        // Skip, do it later, got it; then the raffle card's button: Ben's 300 points buy tickets.
        Host host = new Host().run(BEN + "buttonNegative,buttonNegative,buttonPositive,buttonGetTickets");
        assertEquals(RedeemRaffleActivity.class, host.top().getClass());
        assertEquals(900L, host.top().getIntent().getLongExtra("EXTRA_PACKAGE_ID", 0));
    }

    @Test
    public void dashboardCardAnsweredThenOneSkipped() throws Exception {
        Host host = new Host().run(ANA + "seekBarAnswer=100,menuDots,actionSkipOption");
        String texts = host.texts();
        // Coffee's 10 points on Ana's 1,250; the streaming card skipped.
        assertTrue(texts.contains("Hi, Ana!") && texts.contains("1,260") && texts.contains("$1.26"));
        assertFalse(texts.contains("Do you drink coffee every day?") || texts.contains("Which streaming service"));
        assertEquals("Ana", ((DashboardActivity) host.top()).drawerUsernameText.getText().toString());
    }

    @Test
    public void drawerItemsAndAPushOpenTheirScreens() throws Exception {
        Host host = new Host().run(ANA + "menu:nav_about");
        assertEquals(AboutActivity.class, host.top().getClass());
        host = new Host().run(ANA + "push:open_section=stream&title=Stream&body=New members joined,notify:");
        assertEquals(StreamActivity.class, host.top().getClass());
    }

    @Test
    public void logOutClosesTheDashboard() throws Exception {
        Host host = new Host().run(ANA + "logout");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertFalse(SessionManager.isLoggedIn());
    }

    @Test
    public void deletedAccountCanNoLongerLogIn() throws Exception {
        Host host = new Host().run(ANA + "menu:nav_delete_account,dialog:positive");
        assertEquals(LoginActivity.class, host.top().getClass());
        new Host().run(ANA);
        assertEquals("The email or password is incorrect.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetAnswersBringsAnsweredCardsBack() throws Exception {
        Host host = new Host().run(ANA + "seekBarAnswer=100,menu:nav_reset_account,dialog:positive,menu:nav_about,back");
        assertTrue(host.texts().contains("Do you drink coffee every day?"));
    }

    @Test
    public void memberWithNoCountryPicksOneThenSeesTheSeason() throws Exception {
        // The badges need the season, which the stand-in refuses (USER_NO_COUNTRY_SET) until Dev has a country.
        Host host = new Host().run("skipText,loginText,emailEdit=dev@example.com,passwordEdit=Secret#321,loginButton,"
                + "layoutPigCircleProgress,countryEdit,countriesRecyclerView#0,buttonSave");
        BadgesInfoActivity badges = (BadgesInfoActivity) host.top();
        assertFalse(badges.locationInaccurateFragment.isAdded());
        // With a country, the season has all its badges (the dashboard's had the first only).
        assertEquals(5, badges.currentSeason.getBadges().size());
    }

    @Test
    public void maintenanceBlocksUntilItEnds() throws Exception {
        System.setProperty("stubs.server.maintenance", "600");
        BackendServer.reset();
        // Back does not leave the maintenance screen; the end, told on its socket, does.
        Host host = new Host().run(ANA + "back");
        assertEquals(MaintenanceActivity.class, host.top().getClass());
        host = new Host().run(ANA + "wait:600,loginButton");
        assertEquals(DashboardActivity.class, host.top().getClass());
    }

    @Test
    public void offlineShowsTheNoConnectionScreenUntilOnline() throws Exception {
        Host host = new Host().run(ANA + "offline");
        assertEquals(InternetConnectionActivity.class, host.top().getClass());
        host = new Host().run(ANA + "offline,online");
        assertEquals(DashboardActivity.class, host.top().getClass());
    }

    @Test
    public void estimatedValueQaSettingsAndTutorialVideoOpen() throws Exception {
        Host host = new Host().run(ANA + "textViewEstimatedUSD");
        assertTrue(host.texts().contains("1,050"));
        host = new Host().run(ANA + "menu:nav_qa_settings");
        assertEquals(QASettingsActivity.class, host.top().getClass());
        // The tutorial plays to its end and hands back to the stream.
        host = new Host().run(ANA + "menu:nav_stream,imageViewViewTutorial");
        assertTrue(host.opened.contains(WizardVideoActivity.class));
        assertEquals(StreamActivity.class, host.top().getClass());
    }
}
