/*
 * Registers nine account endpoints on Routes and answers each from the shared Store. Handlers read
 * fields from the Call and gather per-field error codes in one Reply.Invalid, so a reply can list
 * every failed field at once. A user is changed only after all checks pass. Sign-up and login
 * first require a nonce the store issued, and answer 401 with a fresh one otherwise. Sign-up also
 * needs the X-Client-ID header to equal the platform system property. Login and token refresh
 * return the session's access and refresh tokens.
 */
package stubs.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Sign-up, email verification, login, token refresh and account recovery (jobs.md §2.1), with the
 * field error codes the app's handlers read (SessionManager, SignUpTask, VerifyUserCallback,
 * EmailFragment). None needs an access token; /refresh-token takes the refresh token as bearer.
 */
final class AccountRoutes {

    /** JVM system property holding the client id; the native getPlatform() returns the same one. */
    static final String PLATFORM_PROPERTY = "cyrenix.platform";
    static final double EMAIL_VERIFIED_REWARD = 100;
    static final int PASSWORD_MAX = 64;

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    // The rule the sign-up screen checks before sending (SignUpFragment).
    private static final Pattern PASSWORD =
            Pattern.compile("^(?=.*[A-Z])(?=.*\\d)(?=.*[!\"#$%&'()*+,-./:;<=>?@\\[\\]\\^_` {|}~]).{8,}$");
    private static final Pattern REFERRAL_ID = Pattern.compile("^[A-Z0-9]{4,12}$");

    private AccountRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "POST", "/signup", false, AccountRoutes::signUp);
        routes.add(Routes.API, "POST", "/signup/email-verification", false, AccountRoutes::verifyEmail);
        routes.add(Routes.API, "GET", "/signup/is-email-verified", false, AccountRoutes::isEmailVerified);
        routes.add(Routes.API, "POST", "/signup/resend-email-verification", false, AccountRoutes::resendEmailCode);
        routes.add(Routes.API, "POST", "/login", false, AccountRoutes::login);
        routes.add(Routes.API, "POST", "/refresh-token", false, AccountRoutes::refreshToken);
        routes.add(Routes.API, "POST", "/account-recovery/send-email", false, AccountRoutes::sendResetEmail);
        routes.add(Routes.API, "POST", "/account-recovery/send-sms", false, AccountRoutes::sendResetSms);
        routes.add(Routes.API, "POST", "/account-recovery/reset-password", false, AccountRoutes::resetPassword);
    }

    /** The common reward object (RewardData). */
    static Map<String, Object> rewardData(double given) {
        Map<String, Object> badgeData = new LinkedHashMap<>();
        badgeData.put("badges", List.of());
        badgeData.put("new_level_reached", false);
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("reward", given > 0);
        reward.put("reward_given", given);
        reward.put("daily_bonus_achieved", false);
        reward.put("badge_data", badgeData);
        return reward;
    }

    private static Store store() {
        return BackendServer.STORE;
    }

    /** 401 "Nonce Expired" with a fresh nonce in Nonce-Api-Key; the app stores it and retries. */
    private static Reply nonceExpired() {
        return Reply.error(401, "NONCE_EXPIRED", "Nonce Expired").header("Nonce-Api-Key", store().newNonce());
    }

    private static Reply tokens(Store.Session session) {
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", session.accessToken);
        token.put("refresh_token", session.refreshToken);
        return Reply.ok(Map.of("token", token));
    }

    private static void checkPassword(String password, Reply.Invalid invalid) {
        if (password == null || password.isEmpty()) {
            invalid.add("password", "INVALID_FIELD_MANDATORY", "The password is required.");
        } else if (password.length() < 8) {
            invalid.add("password", "INVALID_MIN", "The password must have at least 8 characters.");
        } else if (password.length() > PASSWORD_MAX) {
            invalid.add("password", "INVALID_MAX", "The password may have at most " + PASSWORD_MAX + " characters.");
        } else if (!PASSWORD.matcher(password).matches()) {
            invalid.add("password", "INVALID", "The password needs an upper-case letter, a digit and a symbol.");
        }
    }

    /** Checks the email field; returns its user (active or not) when it names one. */
    private static Store.User emailUser(String email, Reply.Invalid invalid) {
        if (email.isEmpty()) {
            invalid.add("email", "INVALID_FIELD_MANDATORY", "The email is required.");
        } else if (!EMAIL.matcher(email).matches()) {
            invalid.add("email", "INVALID_EMAIL", "The email is not a valid address.");
        } else {
            return store().userByEmail(email);
        }
        return null;
    }

    /** Checks the email field of a request about an existing account. */
    private static Store.User existingEmailUser(String email, Reply.Invalid invalid) {
        Store.User user = emailUser(email, invalid);
        if (!invalid.has("email") && (user == null || !user.active)) {
            invalid.add("email", "INVALID_EXISTS", "No account has this email.");
            return null;
        }
        return user;
    }

    private static Reply signUp(Call call) {
        String platform = System.getProperty(PLATFORM_PROPERTY);
        if (platform == null || !platform.equals(call.header("X-Client-ID"))) {
            return Reply.error(403, "INVALID_CLIENT", "This client may not sign up.");
        }
        if (!store().isIssuedNonce(call.param("nonce"))) {
            return nonceExpired();
        }
        Reply.Invalid invalid = new Reply.Invalid();
        // The reCAPTCHA token the app's SafetyNet client got; a sign-up without one is refused.
        if (call.text("recaptcha_token").isEmpty()) {
            invalid.add("recaptcha_token", "INVALID_FIELD_MANDATORY", "The reCAPTCHA token is required.");
        }
        String email = call.text("email");
        Store.User existing = emailUser(email, invalid);
        if (existing != null && existing.active) {
            invalid.add("email", "INVALID_UNIQUE", "An account with this email exists.");
        } else if (existing != null && !"1".equals(call.text("reactivate"))) {
            invalid.add("email", "INACTIVE_ACCOUNT", "The account with this email is inactive.");
        }
        String password = call.param("password");
        checkPassword(password, invalid);
        long countryId = parseLong(call.text("country_id"));
        if (!ContentRoutes.isCountry(countryId)) {
            invalid.add("country_id", "INVALID_EXISTS", "Unknown country.");
        }
        String referralId = call.text("referral_id");
        Store.User referrer = null;
        if (!referralId.isEmpty()) {
            if (!REFERRAL_ID.matcher(referralId).matches()) {
                invalid.add("referral_id", "INVALID_FORMAT", "The referral code has the wrong format.");
            } else if ((referrer = store().userByReferralId(referralId)) == null) {
                invalid.add("referral_id", "INVALID_EXISTS", "Unknown referral code.");
            }
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        Store.User user = existing != null ? existing : store().addUser();
        user.active = true;
        user.email = email;
        user.password = password;
        user.countryId = countryId;
        user.monetize = "1".equals(call.text("monetize"));
        user.phoneNumber = call.text("phone_number");
        if (existing == null && referrer != null) {
            user.referredBy = referrer.id;
        }
        if (!user.emailVerified) {
            store().sendEmailCode(user);
        }
        return Reply.ok(Map.of("data", Map.of("user_id", user.id)));
    }

    private static Reply verifyEmail(Call call) {
        Reply.Invalid invalid = new Reply.Invalid();
        Store.User user = existingEmailUser(call.text("email"), invalid);
        if (invalid.any()) {
            return invalid.reply();
        }
        if (user.emailVerified) {
            return Reply.json(208, Map.of("user_id", user.id));
        }
        String code = call.text("verification_code");
        if (code.isEmpty() || !code.equals(user.emailCode)) {
            return invalid.add("verification_code", "INVALID", "The verification code is not valid.").reply();
        }
        if (user.emailCodeExpires <= store().now()) {
            return invalid.add("verification_code", "INVALID_EXPIRATION", "The verification code has expired.").reply();
        }
        user.emailVerified = true;
        user.emailCode = null;
        user.points += EMAIL_VERIFIED_REWARD;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("user_id", user.id);
        body.put("reward_data", rewardData(EMAIL_VERIFIED_REWARD));
        return Reply.ok(body);
    }

    private static Reply isEmailVerified(Call call) {
        Reply.Invalid invalid = new Reply.Invalid();
        Store.User user = existingEmailUser(call.text("email"), invalid);
        if (invalid.any()) {
            return invalid.reply();
        }
        return Reply.ok(Map.of("email_verified", user.emailVerified));
    }

    /** 204 when a new code was sent, 208 when the email is verified already. */
    private static Reply resendEmailCode(Call call) {
        Reply.Invalid invalid = new Reply.Invalid();
        Store.User user = existingEmailUser(call.text("email"), invalid);
        if (invalid.any()) {
            return invalid.reply();
        }
        if (user.emailVerified) {
            return Reply.json(208, Map.of("user_id", user.id));
        }
        store().sendEmailCode(user);
        return Reply.noContent();
    }

    private static Reply login(Call call) {
        if (!store().isIssuedNonce(call.param("nonce"))) {
            return nonceExpired();
        }
        String email = call.text("email");
        String phoneNumber = call.text("phone_number");
        if (email.isEmpty() && phoneNumber.isEmpty()) {
            return new Reply.Invalid().add("email", "INVALID_FIELD_MANDATORY", "The email or phone number is required.").reply();
        }
        Store.User user = !email.isEmpty() ? store().userByEmail(email) : store().userByPhone(phoneNumber);
        String password = call.param("password");
        if (user == null || !user.active || password == null || !password.equals(user.password)) {
            return Reply.error(401, "INVALID_CREDENTIALS", "The credentials are not valid.");
        }
        if (!email.isEmpty() && !user.emailVerified) {
            return new Reply.Invalid().add("email", "INVALID_NOT_VERIFIED", "The email is not verified.").reply();
        }
        if (email.isEmpty() && !user.phoneVerified) {
            return new Reply.Invalid().add("phone_number", "INVALID_NOT_VERIFIED", "The phone number is not verified.").reply();
        }
        return tokens(store().openSession(user.id));
    }

    private static Reply refreshToken(Call call) {
        Store.Session session = store().refreshSession(call.bearer());
        if (session == null) {
            return Reply.error(401, "UNAUTHENTICATED", "The refresh token is not valid.");
        }
        return tokens(session);
    }

    private static Reply sendResetEmail(Call call) {
        Reply.Invalid invalid = new Reply.Invalid();
        Store.User user = existingEmailUser(call.text("email"), invalid);
        if (invalid.any()) {
            return invalid.reply();
        }
        store().sendResetCode(user, user.email);
        return Reply.noContent();
    }

    private static Reply sendResetSms(Call call) {
        String phoneNumber = call.text("phone_number");
        if (phoneNumber.isEmpty()) {
            return new Reply.Invalid().add("phone_number", "INVALID_FIELD_MANDATORY", "The phone number is required.").reply();
        }
        Store.User user = store().userByPhone(phoneNumber);
        if (user == null) {
            return new Reply.Invalid().add("phone_number", "INVALID_EXISTS", "No account has this phone number.").reply();
        }
        store().sendResetCode(user, phoneNumber);
        return Reply.noContent();
    }

    private static Reply resetPassword(Call call) {
        Reply.Invalid invalid = new Reply.Invalid();
        String code = call.text("verification_code");
        Store.User user = store().resetCodeUser(code);
        if (user == null || !user.active) {
            invalid.add("verification_code", "INVALID_EXISTS", "The code is not valid.");
        } else if (store().resetCodeExpired(code)) {
            invalid.add("verification_code", "INVALID_EXPIRATION", "The code has expired.");
        }
        String password = call.param("password");
        checkPassword(password, invalid);
        if (invalid.any()) {
            return invalid.reply();
        }
        user.password = password;
        store().useResetCode(code);
        return Reply.noContent();
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
