/*
 * Drives the big-rewards promotions from the app's first screen. Every script starts with
 * PROMOTIONS, which signs in, opens the list and locates the device, and then adds steps for the
 * list, the survey, the website, the receipt scan or the manual photo upload. The tests check the
 * top screen, its texts, the latest toast or the receipts that BackendServer holds.
 */
package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import start.Host;
import stubs.server.BackendServer;

/**
 * Big rewards from the app's start, as a user runs them, against the backend stand-in: the
 * promotions (101 Crunchy Co: scan, survey required; 102 Salty Bites: scan; 103 Nutty Farm:
 * website, survey decides; 104 Fresh Market Co: website; 105 expired), their detail, the website
 * visit, the receipt scan and the photos sent by hand.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromotionJobsTest {

    /** Ana opens big rewards from the ribbon, closes the tour, allows her location and is located. */
    private static final String PROMOTIONS = "skipText,loginText,emailEdit=ana@example.com,passwordEdit=Secret#123,loginButton,"
            + "recyclerViewRibbonTwo#3,closeImageView,allow,location:37.77,-122.42,";
    /**
     * Ends on an unfinished step, so the caller appends the answer row: 0 qualifies and 1 does
     * not. The index 2 with a child id taps buttonDoAction inside the third promotion row.
     */
    private static final String NUTTY_FARM_SURVEY = "recyclerViewPromotions#2:buttonDoAction,recyclerViewAnswers#";
    /**
     * Taps the action button in the second row, then the upload button on its detail screen.
     */
    private static final String SALTY_BITES_RECEIPT = "recyclerViewPromotions#1:buttonDoAction,fabUploadReceipt,";
    /**
     * A result step that hands this document back as the picked photo; the trailing comma lets the
     * next step follow.
     */
    private static final String RECEIPT_PHOTO = "result:content://com.android.providers.downloads.documents/document/receipt.jpg,";

    @Before
    public void resetBackend() throws Exception {
        // Resetting before each test gives paging, locks and stored receipts the same starting
        // data.
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void availablePromotionsArriveByPagesWithoutTheExpiredOne() throws Exception {
        // The member scrolls down the list (its last row shown asks for the next page) and waits a moment.
        Host host = new Host().run(PROMOTIONS + "wait:1");
        // wait:1 gives the next page's request time to answer before the rows are read.
        assertEquals(RewardsActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Crunchy Co cereal"));
        assertTrue(host.texts().contains("Fresh Market Co"));
        assertFalse(host.texts().contains("Summer lemonade"));
    }

    @Test
    public void noOngoingPromotionShowsTheEmptyScreen() throws Exception {
        // With no promotion started, the ongoing tab must show its empty text.
        Host host = new Host().run(PROMOTIONS + "textViewOngoing");
        assertTrue(host.texts().contains("You have no promotions in progress."));
    }

    @Test
    public void requiredSurveyTakenFromTheDetailUnlocksThePromotion() throws Exception {
        // buttonPositive agrees to take the required survey, and answer 0 with Continue finishes
        // it; the detail must then show that the promotion is unlocked.
        Host host = new Host().run(PROMOTIONS + "buttonDoAction,buttonPositive,recyclerViewAnswers#0,buttonContinue");
        assertEquals(PromotionDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Survey completed"));
        assertTrue(host.texts().contains("Promotion Unlocked!"));
    }

    @Test
    public void receiptOfALockedPromotionAsksForTheSurveyFirst() throws Exception {
        // Trying to upload a receipt before the survey keeps the detail screen open, showing the
        // promotion as locked.
        Host host = new Host().run(PROMOTIONS + "buttonDoAction,fabUploadReceipt");
        assertEquals(PromotionDetailActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Promotion Locked"));
    }

    @Test
    public void websiteVisitedAfterTheSurveyPaysBothRewards() throws Exception {
        String site = "result:https://nuttyfarm.example/recipes,";
        // Answer 0 qualifies. The same website result is given twice, the points are collected,
        // and the ongoing tab must list the promotion as completed with 180.
        Host host = new Host().run(PROMOTIONS + NUTTY_FARM_SURVEY + "0,buttonContinue,buttonPositive," + site + site
                + "buttonCollectMyPoints,buttonContinue,textViewOngoing");
        assertEquals(RewardsActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Nutty Farm"));
        assertTrue(host.texts().contains("180"));
        assertTrue(host.texts().contains("Completed"));
    }

    @Test
    public void memberWhoDoesNotQualifyGetsTheSurveyRewardOnly() throws Exception {
        // Answer 1 must lead to the website screen with only the survey step listed, and no visit
        // step.
        Host host = new Host().run(PROMOTIONS + NUTTY_FARM_SURVEY + "1,buttonContinue");
        assertEquals(PromotionWebsiteActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Taking the survey"));
        assertFalse(host.texts().contains("Visiting the website"));
    }

    @Test
    public void receiptPhotoWithNothingReadAsksForARetake() throws Exception {
        // After the camera is allowed, the shutter takes a photo with nothing readable in it, so
        // the scan screen stays and offers a retake.
        Host host = new Host().run(PROMOTIONS + SALTY_BITES_RECEIPT + "buttonScanReceipt,allow,buttonTicketViewShutter");
        assertEquals(RewardsScanReceiptActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("No receipt detected. Try again."));
        assertTrue(host.texts().contains("Retake"));
    }

    @Test
    public void cameraRefusedClosesTheScan() throws Exception {
        // Denying the camera must leave RewardsScanActivity on top with the permission toast.
        Host host = new Host().run(PROMOTIONS + SALTY_BITES_RECEIPT + "buttonScanReceipt,deny");
        assertEquals(RewardsScanActivity.class, host.top().getClass());
        assertEquals("This feature needs permissions you haven't granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptPhotosSentByHandWaitForReview() throws Exception {
        // wait:1 lets the upload answer before buttonPositive confirms the final dialog.
        Host host = new Host().run(PROMOTIONS + SALTY_BITES_RECEIPT + "buttonSendManually,layoutDotted,allow," + RECEIPT_PHOTO
                + "buttonSendPhotos,wait:1,buttonPositive");
        assertEquals(RewardsActivity.class, host.top().getClass());
        // 102 is the promotion the photos were sent for, and exactly one stored key is expected.
        List<String> sent = BackendServer.receiptsSentForReview("ana@example.com", 102);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("receipts/"));
    }

    @Test
    public void samePhotoPickedTwiceIsRefused() throws Exception {
        // The second slot is given the same document again, so it must be refused and the upload
        // screen must stay open.
        Host host = new Host().run(PROMOTIONS + SALTY_BITES_RECEIPT + "buttonSendManually,layoutDotted,allow," + RECEIPT_PHOTO
                + "layoutPhotoFrame2#0," + RECEIPT_PHOTO);
        assertEquals(RewardsManualUploadActivity.class, host.top().getClass());
        assertEquals("This image is already selected.", ShadowToast.getTextOfLatestToast());
    }
}
