/*
 * Drives the app from its first screen through the avatar, profile, settings, location, insights,
 * support, about and rate-app flows. Each test hands a new Host a comma-separated script of view
 * ids and steps, then checks the top screen, its texts, the latest toast or dialog, or what
 * BackendServer recorded. The backend is reset before each test, so every points total asserted
 * here starts from the same balance. Steps run in script order, so a step that answers a dialog or
 * prompt must come after the step that opens it.
 */
package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Host;
import stubs.server.BackendServer;

/** The profile and settings jobs from the app's start, as a user runs them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProfileJobsTest {

    /**
     * Ends with a comma so each test can append its own steps straight after it.
     */
    private static final String LOG_IN = "skipText,loginText,emailEdit=ana@example.com,passwordEdit=Secret#123,loginButton,";
    /**
     * Returned as the picked image by the gallery path's result step.
     */
    private static final String SELFIE = "content://com.android.providers.downloads.documents/document/selfie.png";
    /** Ana's 1,250 points and the 25 a profile picture earns. */
    private static final String POINTS_AFTER_AVATAR = "1,275";

    @Before
    public void resetBackend() throws Exception {
        // Every test starts on fresh backend data, because totals such as 1,275 and 1,400 assume
        // the starting balance of 1,250.
        BackendServer.start();
        BackendServer.reset();
    }

    /** The last screen the app asked the system for, its own or another app's. */
    private static Intent lastStarted() {
        // peekNextStartedActivity reads the recorded start intent without removing it. That intent
        // may target another app, as the mail and store links below do, and no Host screen would
        // show it.
        return shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).peekNextStartedActivity();
    }

    @Test
    public void avatarTakenFromTheDrawerIsCroppedUploadedAndRewarded() throws Exception {
        // The camera permission is allowed before the shutter is pressed; buttonFinish ends the
        // crop and buttonDone confirms it, and the run should end back on the dashboard with the
        // reward added.
        Host host = new Host().run(LOG_IN + "imageViewDrawerProfilePicture,allow,imageButtonShutter,buttonFinish,buttonDone");
        assertEquals(DashboardActivity.class, host.top().getClass());
        assertTrue(host.texts().contains(POINTS_AFTER_AVATAR));
    }

    @Test
    public void avatarPickedFromTheGalleryOnTheProfile() throws Exception {
        // Here the picture comes from SELFIE through a result step instead of the shutter; the
        // final back leaves the profile so the total is read on the screen below.
        Host host = new Host().run(LOG_IN + "menu:nav_profile,avatarImage,allow,imageButtonGallery,result:" + SELFIE
                + ",buttonDone,back");
        assertTrue(host.texts().contains(POINTS_AFTER_AVATAR));
    }

    @Test
    public void profileFieldsAreEditedAndSaved() throws Exception {
        // Typed address, gender from its list, country from the country screen; then the profile
        // is opened again and shows what the server holds.
        Host host = new Host().run(LOG_IN + "menu:nav_profile,fieldsLayout#9,editTextRow=12 Main St,fieldsLayout#9,"
                + "fieldsLayout#6,dialog:2,fieldsLayout#10,countriesRecyclerView#1,back,menu:nav_profile");
        // fieldsLayout#9 is tapped before and after the typing. dialog:2 takes the third choice of
        // the gender list, read as Non-binary, and countriesRecyclerView#1 takes the second
        // country, read as United Kingdom.
        String texts = host.texts();
        assertTrue(texts.contains("12 Main St"));
        assertTrue(texts.contains("Non-binary"));
        assertTrue(texts.contains("United Kingdom"));
    }

    @Test
    public void profileFieldSavedWhenTheSessionHasExpired() throws Exception {
        // wait:3600 moves the app an hour on before the edit, so the save is made after the
        // session has expired; the address on the reopened profile shows the save still reached
        // the server.
        Host host = new Host().run(LOG_IN + "menu:nav_profile,wait:3600,fieldsLayout#9,editTextRow=12 Main St,fieldsLayout#9,"
                + "back,menu:nav_profile");
        assertTrue(host.texts().contains("12 Main St"));
    }

    @Test
    public void profileShowsTheServersRefusalOfAZipCode() throws Exception {
        // The server refuses 7870A, so its message must be the latest toast and the row must not
        // keep the refused value.
        Host host = new Host().run(LOG_IN + "menu:nav_profile,fieldsLayout#12,editTextRow=7870A,fieldsLayout#12");
        assertEquals("The format is not valid. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(host.texts().contains("7870A"));
    }

    @Test
    public void settingsStopDataSharingAndRequestACopyOfTheData() throws Exception {
        // Settings opened again show what the server holds.
        Host host = new Host().run(LOG_IN + "menu:nav_settings,dataMonetizationSwitch,buttonRequestData,buttonPositive,"
                + "back,menu:nav_settings");
        // Ana shared her data since she signed up; now she stops.
        assertFalse(((CompoundButton) host.top().findViewById(R.id.dataMonetizationSwitch)).isChecked());
        // buttonPositive confirms the request for a copy of the data, and its confirmation text is
        // looked for on the reopened settings screen.
        assertTrue(host.texts().contains("A copy of your data has been requested."));
    }

    @Test
    public void locationOffersFromTheRibbonAskForLocationThenOptIn() throws Exception {
        // recyclerViewRibbonTwo#5 opens the sixth ribbon item. The positive taps and the two allow
        // steps follow the order in which that flow asks, and the 1,400 is 1,250 + 50 + 100.
        Host host = new Host().run(LOG_IN + "recyclerViewRibbonTwo#5,buttonPositive,buttonPositive,buttonPositive,allow,"
                + "buttonPositive,allow");
        // 50 for sharing the location, 100 for the offers.
        assertTrue(host.texts().contains("1,400"));
    }

    @Test
    public void locationAuthorizedFromTheRibbonIsRewardedAndTracked() throws Exception {
        // wait:900 runs fifteen minutes after the location fix. The latitude stored for the
        // member's device must then match the string exactly, and 1,300 is 1,250 plus the 50 for
        // sharing the location.
        Host host = new Host().run(LOG_IN + "recyclerViewRibbonTwo#6,allow,allow,location:30.2672,-97.7431,wait:900,"
                + "menu:nav_about,back");
        assertEquals("30.2672", BackendServer.deviceValue("ana@example.com", "latitude"));
        assertTrue(host.texts().contains("1,300"));
    }

    @Test
    public void locationDeniedSaysPermissionIsNeeded() throws Exception {
        // Denying the prompt from the seventh ribbon item only has to leave the refusal toast; no
        // screen is checked.
        new Host().run(LOG_IN + "recyclerViewRibbonTwo#6,deny");
        assertEquals("This feature needs permissions you haven't granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insightsDataPointEditedAndOptedOut() throws Exception {
        // The data point's description is edited and saved, its opt-in switch is flipped, and
        // imageViewBack must return to Insights with the new description listed.
        Host host = new Host().run(LOG_IN + "menu:nav_insights,defaultView,methodText,imageViewEdit,"
                + "dataDescription=Drinks coffee every day: No,save_button,switchOptedIn,imageViewBack");
        assertEquals(InsightsActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Drinks coffee every day: No"));
    }

    @Test
    public void insightsSegmentOptedOutThenDeletedAndLearningShown() throws Exception {
        // tabLayoutSections#1 opens the second tab. There one segment is expanded, opted out and
        // deleted after confirmation, so only that segment disappears while the other stays.
        Host host = new Host().run(LOG_IN + "menu:nav_insights,defaultView,tabLayoutSections#1,iv_expand_element,"
                + "switch_opted_in,deleteText,buttonPositive");
        assertFalse(host.texts().contains("Coffee lovers"));
        assertTrue(host.texts().contains("Streamers"));
    }

    @Test
    public void faqAnswersAndWritesToSupport() throws Exception {
        // supportExpandableListView#1 expands the second question so that its answer text shows,
        // and chatImage must start a SENDTO intent.
        Host host = new Host().run(LOG_IN + "menu:nav_support,supportExpandableListView#1,chatImage");
        assertTrue(host.texts().contains("Answer actions and surveys, connect accounts and invite friends."));
        assertEquals(Intent.ACTION_SENDTO, lastStarted().getAction());
    }

    @Test
    public void aboutShowsTheAppsTextAndThePrivacyPolicy() throws Exception {
        Host host = new Host().run(LOG_IN + "menu:nav_about,privacyTitle");
        assertTrue(host.texts().contains("Members answer actions and surveys, earn points and redeem them."));
        // getLatestDialog returns the dialog shown most recently, which here is the one
        // privacyTitle opened.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) popup.findViewById(R.id.popupText)).getText().toString().contains("This is the privacy policy"));
    }

    @Test
    public void rateAppFeedbackIsSentAndThanked() throws Exception {
        // A negative first answer leads to the feedback box, and the last positive tap sends the
        // typed text.
        Host host = new Host().run(LOG_IN + "menu:nav_rate_app,buttonNegative,buttonPositive,"
                + "textViewPromptMessageBox=Too many ads,buttonPositive");
        assertTrue(host.texts().contains("Thanks for your feedback."));
    }

    @Test
    public void rateAppLikedOpensTheStore() throws Exception {
        // Two positive answers must start the store page for the app's own package.
        new Host().run(LOG_IN + "menu:nav_rate_app,buttonPositive,buttonPositive");
        assertEquals("market://details?id=com.cyrenix.consumer", lastStarted().getDataString());
    }

    @Test
    public void rateAppBlankFeedbackIsRefused() throws Exception {
        // Feedback made only of spaces is refused: the app stays on the dashboard and shows the
        // generic request error.
        Host host = new Host().run(LOG_IN + "menu:nav_rate_app,buttonNegative,buttonPositive,"
                + "textViewPromptMessageBox=   ,buttonPositive");
        assertEquals(DashboardActivity.class, host.top().getClass());
        assertEquals("Something went wrong with your request. Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
