/*
 * Logs Ana in through DASHBOARD, then drives one dashboard action or ribbon item per test with
 * Host.run. Each test checks the top activity, the shown texts, the latest toast or the latest
 * dialog. Because @Before resets BackendServer, every test starts from Ana's 1,250 points, so a
 * rewarded job is checked by the new total that must appear. Items are picked by index, as in
 * recyclerViewActions#8.
 */
package com.cyrenix.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Host;
import stubs.server.BackendServer;

/**
 * The action jobs from the app's start, as a user runs them from the dashboard's cards and
 * ribbon, against the backend stand-in. Ana starts with 1,250 points.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActionJobsTest {

    /**
     * Ends in a comma so each test can append its own entries after the log-in.
     */
    private static final String DASHBOARD = "skipText,loginText,emailEdit=ana@example.com,passwordEdit=Secret#123,loginButton,";

    @Before
    public void resetBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void rankingAnswerEarnsItsReward() throws Exception {
        Host host = new Host().run(DASHBOARD + "recyclerViewActions#8,chipGroupItems#1,chipGroupItems#0,chipGroupItems#0,rankingContinueButton");
        assertEquals(DashboardActivity.class, host.top().getClass());
        // 1,270 is 1,250 plus a 20-point reward for the ranking.
        assertTrue(host.texts().contains("1,270"));
    }

    @Test
    public void rankingAnswerTakenOutAndPutBackCanBeSent() throws Exception {
        Host host = new Host().run(DASHBOARD + "recyclerViewActions#8,chipGroupItems#1,chipGroupItems#0,chipGroupItems#0,"
                + "listViewItems#0:rowImageView,chipGroupItems#0");
        // The button must be enabled again after an item is taken out through its row image and
        // chosen anew, so a ranking edited this way can still be sent.
        assertTrue(host.top().findViewById(R.id.rankingContinueButton).isEnabled());
    }

    @Test
    public void textAnswerRefusesAnAddressThatIsNoEmail() throws Exception {
        Host host = new Host().run(DASHBOARD + "recyclerViewActions#9,editText=ana at work,buttonContinue");
        // Staying on ActionAnswerActivity with the error shown means the invalid address was not
        // accepted.
        assertEquals(ActionAnswerActivity.class, host.top().getClass());
        assertTrue(host.texts().contains("Please enter a valid email address."));
    }

    @Test
    public void surveySavesProgressAndResumesWhereLeft() throws Exception {
        // One answer is saved, then the survey is left with one of its six questions answered.
        Host host = new Host().run(DASHBOARD + "recyclerViewActions#5,recyclerViewAnswers#2,buttonContinue,back,buttonNegative");
        assertTrue(host.texts().contains("1 of 6 answered"));
        // Reopening the same action in a new run must show the next question, so the saved
        // progress outlives the first run.
        host = new Host().run(DASHBOARD + "recyclerViewActions#5");
        assertTrue(host.texts().contains("What do you buy online?"));
    }

    @Test
    public void photoProofFromTheCameraEarnsItsReward() throws Exception {
        Host host = new Host().run(DASHBOARD + "recyclerViewActions#6,allow,imageButtonShutter,buttonFinish");
        assertEquals(DashboardActivity.class, host.top().getClass());
        // 1,290 is 1,250 plus 40 for the photo proof.
        assertTrue(host.texts().contains("1,290"));
    }

    @Test
    public void fileUploadRefusesATypeTheActionTakesNotThenTakesAPdf() throws Exception {
        // The document URI prefix; each run appends the file name that the picker result carries.
        String pick = "buttonAttachFile,result:content://com.android.providers.downloads.documents/document/";
        Host host = new Host().run(DASHBOARD + "recyclerViewActions#7," + pick + "notes.txt,buttonContinue");
        assertEquals("We couldn't upload the file. Please try again.", ShadowToast.getTextOfLatestToast());
        host = new Host().run(DASHBOARD + "recyclerViewActions#7," + pick + "bill.pdf,buttonContinue");
        // 1,310 is 60 above the starting 1,250 once both runs are done.
        assertTrue(host.texts().contains("1,310"));
    }

    @Test
    public void fileThatCannotBeReadIsToldAndTheAttachButtonComesBack() throws Exception {
        Host host = new Host().run(DASHBOARD + "recyclerViewActions#7,buttonAttachFile,"
                + "result:content://com.android.providers.downloads.documents/document/missing.pdf");
        assertEquals("We couldn't upload the file. Please try again.", ShadowToast.getTextOfLatestToast());
        // The attach button must be enabled again so the member can pick another file.
        assertTrue(host.top().findViewById(R.id.buttonAttachFile).isEnabled());
    }

    @Test
    public void checkInAtAPlaceNearTheDevice() throws Exception {
        Host host = new Host().run(DASHBOARD + "recyclerViewRibbonTwo#0,allow,buttonPositive,location:37.7749,-122.4194,"
                + "listViewLocations#1,buttonContinue,buttonPositive");
        assertEquals(DashboardActivity.class, host.top().getClass());
        // 50 for letting the app use the location (LocationAuthorize), 20 for the check-in.
        assertTrue(host.texts().contains("1,320"));
    }

    @Test
    public void confirmPhoneRefusesAWrongCodeThenVerifies() throws Exception {
        String form = DASHBOARD + "recyclerViewRibbonOne#1,layoutPhone,countriesRecyclerView#0,phoneEdit=4155550166,sendCodeButton,";
        new Host().run(form + "codeEdit=000000,enterCodeButton");
        // The wrong code is refused with a toast before the passing run uses $code.
        assertEquals("The code is not valid.", ShadowToast.getTextOfLatestToast());
        Host host = new Host().run(form + "codeEdit=$code,enterCodeButton,buttonPositive");
        assertEquals(DashboardActivity.class, host.top().getClass());
    }

    @Test
    public void connectLinkedInAndFacebookEarnTheirRewards() throws Exception {
        Host host = new Host().run(DASHBOARD + "recyclerViewRibbonOne#2,linkedInButton,redirect:https://app.service-hub.example/linkedin?code=AQT5,"
                + "facebookButton,redirect:fbconnect://success#access_token=EAAB1001&expires_in=5183999&signed_request=sig.eyJ1c2VyX2lkIjoiMTAwMSJ9,back");
        assertEquals(DashboardActivity.class, host.top().getClass());
        // 1,300 is 50 above the starting points after both accounts are connected.
        assertTrue(host.texts().contains("1,300"));
    }

    @Test
    public void connectCardRefusesAWrongPasswordThenLinksTheBank() throws Exception {
        String popup = DASHBOARD + "recyclerViewRibbonTwo#1,connectButton,passwordEdit=";
        new Host().run(popup + "Wrong#123,enterButton");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wrong password appears as the error of the dialog's passwordInputLayout, not as a
        // toast.
        assertEquals("The passwords don't match.", String.valueOf(((TextInputLayout) dialog.findViewById(R.id.passwordInputLayout)).getError()));
        Host host = new Host().run(popup + "Secret#123,enterButton,redirect:https://fastlink.yodlee.example/callback?user=yodlee-1001"
                + "&JSONcallBackStatus=[{\"providerName\":\"Dag%20Bank\"%2C\"status\":\"SUCCESS\"}]");
        // 1,550 is 300 above the starting 1,250 once the bank-link callback reports SUCCESS.
        assertTrue(host.texts().contains("1,550"));
    }

    @Test
    public void connectRewardsAccountLinksItThroughTheWebFlow() throws Exception {
        Host host = new Host().run(DASHBOARD + "recyclerViewRibbonTwo#2,buttonRewardConnect,passwordEdit=Secret#123,enterButton,"
                + "redirect:https://fastlink.yodlee.example/callback?user=yodlee-1001&JSONcallBackStatus=[{\"providerName\":\"Fly%20Miles\"%2C\"status\":\"SUCCESS\"}]");
        // 1,450 is 200 above the start once the rewards account's callback reports SUCCESS.
        assertTrue(host.texts().contains("1,450"));
    }

    @Test
    public void recruitRefusesABadAddressThenInvitesContacts() throws Exception {
        Host host = new Host().run(DASHBOARD + "recyclerViewRibbonOne#0,editTextEmails=friend@nowhere,buttonSendEmails");
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
        // The second run allows contact access, picks the first phone contact and sends the
        // invitations.
        host = new Host().run(DASHBOARD + "recyclerViewRibbonOne#0,buttonPhoneContacts,allow,listViewContacts#0,buttonSend,buttonSendEmails");
        // The e-mail field is emptied once the invitations are sent, and the "sent" dialog shows.
        assertFalse(host.texts().contains("dana.fox@example.com"));
        // The latest dialog must be the sent dialog, whose title view reads Invitations Sent.
        TextView sent = ShadowDialog.getLatestDialog().findViewById(R.id.invitationSentTitle);
        assertEquals("Invitations Sent", sent.getText().toString());
    }
}
