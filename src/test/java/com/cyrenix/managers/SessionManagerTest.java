package com.cyrenix.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import com.cyrenix.consumer.ActionRecruitActivity;

import app.location.ActionsManager;
import app.location.TokenManager;
import app.survey.model.KeyValue;

import stubs.server.BackendServer;

/** Sign-up, email verification and login through SessionManager, over HTTPS to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    /**
     * The same address is used for sign-up, verification and login, so every step reaches the one
     * member that the test created.
     */
    private static final String EMAIL = "member@example.org";
    private static final String PASSWORD = "Secret#123";

    /** Started inside the test's sandbox, so that the server's TLS runs on the sandbox's provider. */
    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
        // Clears members and codes left by an earlier test, so a sign-up with the same address is
        // refused only within one test.
        BackendServer.reset();
        // Android creates the manifest's providers when the app starts; Robolectric only on use.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.cyrenix.consumer.FacebookInitProvider");
    }

    /** Lets the main looper run until the request's answer has reached the callback. */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // The loop makes at most 500 passes with 20 ms sleeps, about ten seconds plus idle time.
        // If no answer arrives, it returns null and the caller's assertion fails.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    private static String signUp(String email, String password) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        // Every callback sets a result, except for the nonce failures, so await returns the first
        // answer that settles the request.
        SessionManager.signUp("recaptcha-token", email, password, 425, "", false, new SessionManager.SignUpCallback() {
            @Override
            public void onComplete() {
                result.set("complete");
            }

            @Override
            public void onMessageReceived(String title, String message) {
                result.set("message " + title);
            }

            @Override
            public void onFailure(String code) {
                // As SignUpFragment does: the nonce answers come before the task's own retry.
                if (!code.equals("Nonce Expired") && !code.equals("Invalid Code Nonce")) {
                    // A nonce code leaves the result unset, so await keeps waiting for the answer
                    // to the task's retry.
                    result.set(code);
                }
            }
        });
        return await(result);
    }

    private static String logIn(String emailOrPhone, String password) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        SessionManager.attemptLogin(emailOrPhone, password, new SessionManager.LoginCallback() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onError2(String code) {
                result.set(code);
            }

            @Override
            public void onCodeError(String code, String message) {
                result.set(code);
            }
        });
        return await(result);
    }

    private static Boolean isEmailVerified(String email) throws InterruptedException {
        // Typed as Object because success stores a Boolean and failure stores a String code. A
        // failure code then makes the Boolean cast below throw, which fails the test.
        AtomicReference<Object> result = new AtomicReference<>();
        SessionManager.isEmailVerified(email, new SessionManager.IsEmailVerifiedCallback() {
            @Override
            public void onSuccess(boolean verified) {
                result.set(verified);
            }

            @Override
            public void onFailure(String code) {
                result.set(code);
            }
        });
        return (Boolean) await(result);
    }

    private static String verifyEmail(String email) throws Exception {
        AtomicReference<String> verified = new AtomicReference<>();
        SessionManager.verifyEmail(email, BackendServer.lastCodeSentTo(email), new SessionManager.VerifyEmailCallback() {
            @Override
            public void onSuccess(boolean hasReward, double rewardAmount) {
                verified.set("success");
            }

            @Override
            public void onBalance() {
                verified.set("balance");
            }

            @Override
            public void onFailure(String code) {
                verified.set(code);
            }
        });
        return await(verified);
    }

    @Test
    public void signedUpMemberVerifiesEmailThenLogsInWithThatPasswordOnly() throws Exception {
        assertEquals("complete", signUp(EMAIL, PASSWORD));
        // Login is refused before verification with this code, not with a credentials error.
        assertEquals("INVALID_EMAIL_NOT_VERIFIED", logIn(EMAIL, PASSWORD));
        assertFalse(isEmailVerified(EMAIL));

        assertEquals("success", verifyEmail(EMAIL));
        assertTrue(isEmailVerified(EMAIL));

        // A wrong password after verification gives INVALID_CREDENTIALS and leaves no session
        // behind.
        assertEquals("INVALID_CREDENTIALS", logIn(EMAIL, "Wrong#123"));
        assertFalse(SessionManager.isLoggedIn());
        assertEquals("success", logIn(EMAIL, PASSWORD));
        assertTrue(SessionManager.isLoggedIn());
    }

    @Test
    public void secondSignUpWithTheSameEmailIsRefused() throws Exception {
        assertEquals("complete", signUp(EMAIL, PASSWORD));
        // The second sign-up has a different password, so the refusal comes from the e-mail alone.
        assertEquals("INVALID_UNIQUE", signUp(EMAIL, "Other#456"));
    }

    /** The recruit screen's calls: a JSON body, and an expired access token refreshed and retried. */
    @Test
    public void recruitCallsSendJsonAndRetryAfterTokenRefresh() throws Exception {
        assertEquals("complete", signUp(EMAIL, PASSWORD));
        assertEquals("success", verifyEmail(EMAIL));
        assertEquals("success", logIn(EMAIL, PASSWORD));

        // The member's own address sits first in the list, next to one unknown address.
        ArrayList<KeyValue> contacts = new ArrayList<>();
        contacts.add(new KeyValue("Member", EMAIL));
        contacts.add(new KeyValue("Friend", "friend@example.org"));
        AtomicReference<Object> checked = new AtomicReference<>();
        ActionsManager.sendContacts(contacts, new ActionsManager.ContactsCallback() {
            @Override
            public void onError(String error) {
                checked.set(error);
            }

            @Override
            public void onContactsChecked(ArrayList<KeyValue> left) {
                checked.set(left);
            }
        });
        // Only one entry is left after the check.
        assertEquals(1, ((ArrayList<?>) await(checked)).size());
        // The list passed in is changed too: the member's own entry is gone, so the friend now
        // comes first.
        assertEquals("friend@example.org", contacts.get(0).value);

        // The access token expires; the screen's first call gets 401, refreshes and is sent again.
        BackendServer.advanceClock(2 * 60 * 60);
        // Read before the clock jump, so a changed token afterwards shows that a refresh took
        // place.
        String oldToken = TokenManager.getToken("app_token");
        ActionRecruitActivity recruit = Robolectric.buildActivity(ActionRecruitActivity.class).setup().get();
        // The referral code text fills only once the first call has failed, the token has been
        // refreshed and the call has been sent again, so an empty field means the flow has not
        // finished yet.
        for (int i = 0; i < 500 && recruit.referralCodeText.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(recruit.referralCodeText.getText().length() > 0);
        // The link is built from the same code, so it has to end with it.
        assertTrue(recruit.referralLinkText.getText().toString().endsWith(recruit.referralCodeText.getText().toString()));
        assertNotEquals(oldToken, TokenManager.getToken("app_token"));
    }
}
