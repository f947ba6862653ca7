/*
 * Runs sign-up, log-in and password-reset flows as scripts of comma-separated entries passed to
 * Host.run, each run on a new Host. It asserts on the top activity, the shown texts, the latest
 * toast, the shared preferences and what BackendServer recorded. The server is started and reset
 * before each test, so every test sees the same accounts. Each refusal case runs a failing script
 * first and then a passing one.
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

import com.cyrenix.CyreNixApp;

import start.Host;
import stubs.server.BackendServer;

/** The account jobs from the app's start, as a user runs them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountJobsTest {

    /**
     * Both form constants end in a comma so they join with later entries; the tests always put
     * SIGN_UP_FORM before ACCEPT_TERMS.
     */
    private static final String SIGN_UP_FORM = "skipText,emailEdit=newbie@example.com,passwordEdit=Secret#999,"
            + "countryEdit,countriesRecyclerView#0,phoneEdit=4155550199,";
    private static final String ACCEPT_TERMS = "createAccountButton,continueButton,acceptButton,acceptButton,checkImage,continueButton,";

    @Before
    public void resetBackend() throws Exception {
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void signUpThenMailedLinkThenTextedCodeLogsIn() throws Exception {
        new Host().run(SIGN_UP_FORM + ACCEPT_TERMS + "mail");
        // Until the texted code logs the member in, the password is not written to the preferences.
        assertFalse(CyreNixApp.getInstance().getSharedPreferences("prod_app_preferences", 0).getAll()
                .containsValue("Secret#999"));
        // Resetting between the two runs lets the second sign-up, with the same address, start
        // from the same server state as the first.
        BackendServer.reset();
        // Only this run goes on from mail to the texted code, which is the step that logs the new
        // member in.
        Host host = new Host().run(SIGN_UP_FORM + ACCEPT_TERMS + "mail,sendCodeButton,codeEdit=$code,enterCodeButton");
        // A new member's onboarding survey is pending: afterLogin() opens the wizard.
        assertEquals(BIGWizardActivity.class, host.top().getClass());
    }

    @Test
    public void signUpRefusesEmptyFieldsAndAnUnknownReferralCode() throws Exception {
        // Pressing create with every field empty must show the required-field error.
        Host host = new Host().run("skipText,createAccountButton");
        assertTrue(host.texts().contains("This field is required"));
        host = new Host().run(SIGN_UP_FORM + "referralEdit=NOSUCH1," + ACCEPT_TERMS);
        assertEquals(LoginActivity.class, host.top().getClass());
        // No mailed link shows that the unknown referral code stopped the sign-up before any mail
        // went out.
        assertEquals(null, BackendServer.lastLinkMailed());
    }

    @Test
    public void logInByEmailAfterAWrongPassword() throws Exception {
        Host host = new Host().run("skipText,loginText,emailEdit=ben@example.com,passwordEdit=Wrong#456,loginButton");
        // The wrong password only raises a toast; the next run, on a new Host with the right
        // password, reaches the wizard.
        assertEquals("The email or password is incorrect.", ShadowToast.getTextOfLatestToast());
        host = new Host().run("skipText,loginText,emailEdit=ben@example.com,passwordEdit=Secret#456,loginButton");
        assertEquals(BIGWizardActivity.class, host.top().getClass());
    }

    @Test
    public void logInByPhone() throws Exception {
        Host host = new Host().run("skipText,loginText,loginTabLayout#1,layoutPhone,countriesRecyclerView#1,"
                + "phoneEdit=7700900123,passwordEdit=Secret#456,loginButton");
        assertEquals(BIGWizardActivity.class, host.top().getClass());
    }

    @Test
    public void forgotPasswordByEmailThenResetFromTheMailedLink() throws Exception {
        Host host = new Host().run("skipText,loginText,forgotText,emailEdit=ben@example.com,sendEmailPhone,mail,"
                + "passwordEdit=Better#456,resetButton");
        // The new password logs the member in at once.
        assertEquals(BIGWizardActivity.class, host.top().getClass());
    }

    @Test
    public void forgotPasswordBySmsRefusesAWrongCodeThenResets() throws Exception {
        String request = "skipText,loginText,forgotText,forgotTabLayout#1,layoutPhone,countriesRecyclerView#1,"
                + "phoneEdit=7700900123,sendEmailPhone,";
        // 000000 is refused with a toast, while the $code entry in the next run gets through to
        // the password reset.
        new Host().run(request + "codeEdit=000000,enterCodeButton");
        assertEquals("The code is not valid.", ShadowToast.getTextOfLatestToast());
        Host host = new Host().run(request + "codeEdit=$code,enterCodeButton,passwordEdit=Better#456,resetButton");
        assertEquals(BIGWizardActivity.class, host.top().getClass());
    }
}
