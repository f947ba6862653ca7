/*
 * Drives the season, badge, raffle, redeem, linked-account and daily-bonus flows through scripted
 * Host runs, with one member signed in for cash and one for raffle tickets. The tests check
 * screens, texts, dialogs and toasts, and they read or set balances directly on BackendServer. One
 * test stops a run part way, changes the server balance, then taps by hand and drains the main
 * looper through waitForTheApp.
 */
package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.Host;
import stubs.server.BackendServer;

/**
 * The season, raffle and redeem jobs from the app's start, as a user runs them, against the
 * backend stand-in: Ana redeems points for cash, Dora (a raffle member) gets raffle tickets.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RedeemJobsTest {

    private static final String ANA = "skipText,loginText,emailEdit=ana@example.com,passwordEdit=Secret#123,loginButton,";
    private static final String DORA = "skipText,loginText,emailEdit=dora@example.com,passwordEdit=Secret#654,loginButton,";
    /** The device's position, the location permission allowed, then a new fix. */
    private static final String LOCATION = "location:40.71,-74.0,allow,location:40.71,-74.0,";
    /**
     * Goes through the season intro and the location steps to the cash option, connects the payout
     * account through the redirect, picks the second cash item and reaches the review. There is no
     * trailing comma, so any steps a test adds must begin with one.
     */
    private static final String CASH_REVIEW = ANA + "buttonProgress,closeImageView," + LOCATION + "buttonRedeem,"
            + "layoutRedeemOptionItem,buttonPositive,layoutConnectPayPal,redirect:https://app.service-hub.example/paypal?code=PP-7Q2X,"
            + "recyclerViewCashItems#1,imageViewCheckMark";
    /**
     * Compared with the latest toast when a redeem is refused.
     */
    private static final String ERROR = "Something went wrong with your request. Please try again.";

    @Before
    public void resetBackend() throws Exception {
        // A reset before each test puts back the balances that the asserted totals assume.
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void seasonProgressAfterItsIntroShowsTheWallet() throws Exception {
        // tabLayoutSeasonProgress#2 selects the third tab, where the wallet entries are listed.
        Host host = new Host().run(ANA + "buttonProgress,closeImageView," + LOCATION + "tabLayoutSeasonProgress#2");
        assertEquals(SeasonProgressActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Welcome bonus"));
    }

    @Test
    public void badgesFromThePig() throws Exception {
        Host host = new Host().run(ANA + "layoutPigCircleProgress");
        assertEquals(BadgesInfoActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Influencer"));
    }

    @Test
    public void raffleIntroToItsLastPageThenSeasonProgress() throws Exception {
        // Four next taps walk the raffle intro to its last page before it is closed.
        Host host = new Host().run(DORA + "buttonProgress,imageviewNextButton,imageviewNextButton,imageviewNextButton,"
                + "imageviewNextButton,closeImageView");
        assertEquals(SeasonProgressActivity.class, host.top().getClass());
    }

    @Test
    public void raffleResultsOfAnEndedRaffle() throws Exception {
        // Taps the details button in the second record, an ended raffle whose results name a
        // winner.
        Host host = new Host().run(DORA + "buttonRaffleResults,closeImageView," + LOCATION
                + "recyclerViewRecord#1:buttonRaffleDetails");
        assertEquals(RaffleResultsActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Maya R."));
    }

    @Test
    public void runningRaffleAndItsRules() throws Exception {
        Host host = new Host().run(DORA + "textViewRaffleTickets,imageViewRules");
        assertEquals(RaffleEventActivity.class, host.top().getClass());
        // After imageViewRules the rules popup is the latest dialog, and its title view is read
        // directly.
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("Raffle rules", ((TextView) rules.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void redeemPointsForCashAfterConnectingPayPal() throws Exception {
        Host host = new Host().run(CASH_REVIEW + ",buttonFinish");
        assertEquals(RedeemShareActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Your $1.00 from PayPal (1,000 points) is on its way."));
        // 1,250 and 50 for letting the app use the location, less 1,000.
        assertEquals(300, BackendServer.points("ana@example.com"), 0);
    }

    @Test
    public void redeemRefusedWhenThePointsWereSpentMeanwhile() throws Exception {
        Host host = new Host().run(CASH_REVIEW);
        // The run stops at the review. The balance is then set to 300, below the 1,000 that the
        // redeem needs.
        BackendServer.setPoints("ana@example.com", 300);
        host.top().findViewById(R.id.buttonFinish).performClick();
        // The tap was made outside Host, so the app's reply only arrives while the looper is
        // drained here.
        waitForTheApp();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(RedeemActivity.class, host.top().getClass());
        // The balance is still 300, so the refused redeem took nothing off.
        assertEquals(300, BackendServer.points("ana@example.com"), 0);
    }

    @Test
    public void redeemRaffleTicketsFromTheDashboardThenShareOnLinkedIn() throws Exception {
        // buttonMax takes as many tickets as the points allow. Seven tickets use all 700 points,
        // so each ticket costs 100 and the balance ends at 0.
        Host host = new Host().run(DORA + "buttonGetTickets," + LOCATION + "buttonMax,buttonContinue,imageViewCheckMark,buttonFinish,"
                + "constraintLayoutLinkedIn,result:content://com.linkedin.android/share/1");
        assertEquals(RedeemShareActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("You now hold 9 tickets in the Winter raffle."));
        assertEquals("Done", ((TextView) host.top().findViewById(R.id.textViewLinkedInStatus)).getText().toString());
        // 650 and 50 for the location buy seven tickets.
        assertEquals(0, BackendServer.points("dora@example.com"), 0);
    }

    @Test
    public void payPalConnectedThenDisconnected() throws Exception {
        // Used twice. The second Host replays it from the app's start and then adds the disconnect
        // and its confirmation, and because there is no reset between the runs, it connects an
        // account the first run already connected.
        String connect = ANA + "menu:nav_banks,buttonManageCash,layoutConnectPayPal,"
                + "redirect:https://app.service-hub.example/paypal?code=PP-7Q2X";
        Host host = new Host().run(connect);
        assertTrue(host.texts().contains("ana@example.com"));
        host = new Host().run(connect + ",buttonNegative,dialog:positive");
        assertEquals("The account was disconnected.", ShadowToast.getTextOfLatestToast());
        assertFalse(host.texts().contains("ana@example.com"));
    }

    @Test
    public void linkedAccountsCountedAgainAfterPayPalIsDisconnected() throws Exception {
        // After the disconnect, back returns to the accounts overview, whose count line must read
        // the empty text again.
        Host host = new Host().run(ANA + "menu:nav_banks,buttonManageCash,layoutConnectPayPal,"
                + "redirect:https://app.service-hub.example/paypal?code=PP-7Q2X,back,buttonManageCash,buttonNegative,dialog:positive,back");
        assertEquals(ThirdPartyAccountsActivity.class, host.top().getClass());
        assertEquals("No connected accounts", ((TextView) host.top().findViewById(R.id.textViewCashLinkedAccounts)).getText().toString());
    }

    @Test
    public void bankAccountSwitchedOnStaysOn() throws Exception {
        Host host = new Host().run(ANA + "menu:nav_banks,buttonManageBanks,recyclerViewProviders#1:switchUpdateAccount,"
                + "back,buttonManageBanks");
        assertEquals(ProvidersActivity.class, host.top().getClass());
        // findViewHolderForAdapterPosition returns holders only for rows that are laid out, so row
        // 1 must be on screen for its switch to be read.
        RecyclerView accounts = host.top().findViewById(R.id.recyclerViewProviders);
        assertTrue(((CompoundButton) accounts.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.switchUpdateAccount)).isChecked());
    }

    @Test
    public void dailyBonusClaimedOnceADay() throws Exception {
        // The bonus is claimed, the screen is left and opened again; the button must then be
        // disabled, and 1,260 is 1,250 plus a 10-point bonus.
        Host host = new Host().run(ANA + "recyclerViewRibbonTwo#4,closeImageView,buttonClaim,buttonPositive,back,recyclerViewRibbonTwo#4");
        assertEquals(DABActivity.class, host.top().getClass());
        assertFalse(host.top().findViewById(R.id.buttonClaim).isEnabled());
        assertEquals(1260, BackendServer.points("ana@example.com"), 0);
    }

    @Test
    public void dailyBonusNotClaimedYetIsTold() throws Exception {
        // Closing the intro without claiming must show the waiting message.
        Host host = new Host().run(ANA + "recyclerViewRibbonTwo#4,closeImageView");
        assertTrue(host.texts().contains("Your Bonus Is Waiting"));
    }

    /** Lets the app's request answer, as the Host does while the app waits. */
    private static void waitForTheApp() throws InterruptedException {
        // Fifty rounds of 200 ms idle move the main looper 10 seconds on in all. The 20 ms of real
        // sleep in each round, about a second together, gives background work time to post its
        // reply.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }
}
