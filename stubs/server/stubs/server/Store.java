package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in's in-memory state: users, nonces, sessions (token pairs), verification codes and
 * the outbox of codes "sent" by email or SMS. Callers hold the Store's lock (BackendServer runs
 * handlers under it).
 */
final class Store {

    static final long ACCESS_TOKEN_SECONDS = 60 * 60;
    static final long REFRESH_TOKEN_SECONDS = 30L * 24 * 60 * 60;
    static final long EMAIL_CODE_SECONDS = 24 * 60 * 60;
    static final long RESET_CODE_SECONDS = 60 * 60;
    static final long PHONE_CODE_SECONDS = 10 * 60;
    /** Where the links the stand-in mails point; the app's manifest opens them in LoginActivity. */
    static final String LINK = "https://app.service-hub.example/link";

    static final class User {
        final long id;
        String email;
        String phoneNumber;
        String password;
        long countryId;
        boolean monetize;
        boolean emailVerified;
        boolean phoneVerified;
        boolean active = true;
        final String referralId;
        Long referredBy;
        double points;
        String emailCode;
        long emailCodeExpires;
        String pendingPhone;
        String phoneCode;
        long phoneCodeExpires;
        /** The wizard actions (WIZARD_ACTIONS' names) the member has done. */
        final Set<String> wizardDone = new HashSet<>();
        boolean raffleMember;
        /** Actions (option_uuid) the member submitted or skipped. */
        final Set<String> actionsDone = new HashSet<>();
        final Set<String> actionsSkipped = new HashSet<>();
        /** The action answers given (data_point_key -> values), saved part-way or submitted. */
        final Map<String, List<String>> dataPoints = new HashMap<>();
        /** Social networks (option_uuid) connected; e-mails invited; last check-in (ms). */
        final Set<String> socialConnected = new HashSet<>();
        final Set<String> invited = new HashSet<>();
        long lastCheckIn;
        /** The bank link started by YODLEE_INIT ("card" or "reward") and the accounts linked. */
        String yodleeType;
        final List<String> linkedAccounts = new ArrayList<>();
        /** The profile fields, settings and insights of the member (ProfileRoutes), made on first use. */
        ProfileRoutes.Member profileArea;
        String profilePicture = "";
        String firstName = "";
        String lastName = "";
        /** Sponsored surveys and offer-wall completions (SponsoredRoutes). */
        final SponsoredRoutes.Member sponsored = new SponsoredRoutes.Member();
        /** Receipts, completions and photos sent for review of big rewards (PromotionRoutes). */
        final PromotionRoutes.Member promotions = new PromotionRoutes.Member();
        /** The analytics properties the data file gives the member (GET /users/me). */
        JsonObject properties = new JsonObject();
        /** What the member's device reported: fcm_token, advertising_id, latitude, longitude. */
        final Map<String, String> device = new HashMap<>();
        boolean redeemBlocked;
        boolean employee;
        /** Raffle tickets, redemptions, wallet, PayPal, bank accounts and daily bonus (RedeemRoutes). */
        final RedeemRoutes.State redeem = new RedeemRoutes.State();

        User(long id, String referralId) {
            this.id = id;
            this.referralId = referralId;
        }
    }

    static final class Session {
        final long userId;
        final String accessToken;
        final String refreshToken;
        final long accessExpires;
        final long refreshExpires;

        Session(long userId, String accessToken, String refreshToken, long accessExpires, long refreshExpires) {
            this.userId = userId;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.accessExpires = accessExpires;
            this.refreshExpires = refreshExpires;
        }
    }

    private static final class ResetCode {
        final long userId;
        final long expires;

        ResetCode(long userId, long expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    private final SecureRandom random = new SecureRandom();
    long clockOffsetMillis;
    /** The version code of the app's newest release in the store (GET /settings android_version). */
    int androidVersion;
    /** When the maintenance ends on the stand-in's clock; 0: none (Maintenance). */
    long maintenanceEnds;
    private byte[] signingKey;
    private long nextUserId;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Set<String> nonces = new HashSet<>();
    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    private final Map<String, ResetCode> resetCodes = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    /** Files uploaded (POST /file): path -> the upload. */
    final Map<String, FileRoutes.Upload> files = new LinkedHashMap<>();
    private String lastCode;
    private String lastLink;
    /** Friends, teams, chat, notifications and stream. */
    Social social;

    Store() {
        clear();
    }

    void clear() {
        clockOffsetMillis = 0;
        androidVersion = 78;
        signingKey = new byte[32];
        random.nextBytes(signingKey);
        nextUserId = 1001;
        users.clear();
        nonces.clear();
        byAccessToken.clear();
        byRefreshToken.clear();
        resetCodes.clear();
        outbox.clear();
        files.clear();
        lastCode = null;
        lastLink = null;
        DataFile.load(this);
        social = new Social(this);
    }

    long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    // ----- users

    User addUser() {
        User user = new User(nextUserId++, newReferralId());
        users.put(user.id, user);
        return user;
    }

    User user(long id) {
        return users.get(id);
    }

    Iterable<User> users() {
        return users.values();
    }

    User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    /** The user with this phone number, preferring one who verified it; digits are compared. */
    User userByPhone(String phoneNumber) {
        String digits = digits(phoneNumber);
        User found = null;
        for (User user : users.values()) {
            if (user.active && !digits.isEmpty() && digits.equals(digits(user.phoneNumber))
                    && (found == null || user.phoneVerified)) {
                found = user;
            }
        }
        return found;
    }

    User userByReferralId(String referralId) {
        for (User user : users.values()) {
            if (user.referralId.equals(referralId)) {
                return user;
            }
        }
        return null;
    }

    private String newReferralId() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                id.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            if (userByReferralId(id.toString()) == null) {
                return id.toString();
            }
        }
    }

    // ----- nonces (the "Nonce Expired" exchange at /login and /signup)

    String newNonce() {
        String nonce = randomHex(16);
        nonces.add(nonce);
        return nonce;
    }

    boolean isIssuedNonce(String nonce) {
        return nonce != null && nonces.contains(nonce);
    }

    // ----- sessions and tokens

    /** A new token pair for the user; the access token is a JWT whose "sub" is the user id. */
    Session openSession(long userId) {
        long now = now();
        long accessExpires = now + ACCESS_TOKEN_SECONDS * 1000L;
        String header = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = base64Url(("{\"sub\":" + userId + ",\"iat\":" + now / 1000 + ",\"exp\":"
                + accessExpires / 1000 + ",\"jti\":\"" + randomHex(8) + "\"}").getBytes(StandardCharsets.UTF_8));
        String access = header + "." + payload + "." + base64Url(sign(header + "." + payload));
        Session session = new Session(userId, access, randomToken(), accessExpires,
                now + REFRESH_TOKEN_SECONDS * 1000L);
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        return session;
    }

    /** The user id of a live, unexpired access token of an active user, else null. */
    Long userForAccessToken(String token) {
        if (token == null) {
            return null;
        }
        Session session = byAccessToken.get(token);
        int lastDot = token.lastIndexOf('.');
        if (session == null || session.accessExpires <= now() || lastDot < 0
                || !MessageDigest.isEqual(sign(token.substring(0, lastDot)),
                        Base64.getUrlDecoder().decode(token.substring(lastDot + 1)))) {
            return null;
        }
        User user = users.get(session.userId);
        return user != null && user.active ? user.id : null;
    }

    /** Swaps a live refresh token for a new pair; the old access and refresh tokens stop working. */
    Session refreshSession(String refreshToken) {
        Session old = refreshToken == null ? null : byRefreshToken.get(refreshToken);
        if (old == null || old.refreshExpires <= now()) {
            return null;
        }
        closeSession(old);
        User user = users.get(old.userId);
        return user != null && user.active ? openSession(user.id) : null;
    }

    private void closeSession(Session session) {
        byAccessToken.remove(session.accessToken);
        byRefreshToken.remove(session.refreshToken);
    }

    // ----- verification codes and the outbox

    /** A new email verification code for the user, mailed as a link to the user's email. */
    void sendEmailCode(User user) {
        user.emailCode = randomDigits(6);
        user.emailCodeExpires = now() + EMAIL_CODE_SECONDS * 1000L;
        send(user.email, user.emailCode, "signup");
    }

    /** A new code texted to a phone number the user is to verify. */
    void sendPhoneCode(User user, String phoneNumber) {
        user.pendingPhone = phoneNumber;
        user.phoneCode = randomDigits(6);
        user.phoneCodeExpires = now() + PHONE_CODE_SECONDS * 1000L;
        send(phoneNumber, user.phoneCode, null);
    }

    /** The user who was last texted a code for this phone number, or null. */
    User userByPendingPhone(String phoneNumber) {
        for (User user : users.values()) {
            if (user.pendingPhone != null && digits(user.pendingPhone).equals(digits(phoneNumber))) {
                return user;
            }
        }
        return null;
    }

    /** A new password reset code for the user, sent to the address; earlier codes stop working. */
    void sendResetCode(User user, String address) {
        resetCodes.values().removeIf(code -> code.userId == user.id);
        String code;
        do {
            code = randomDigits(6);
        } while (resetCodes.containsKey(code));
        resetCodes.put(code, new ResetCode(user.id, now() + RESET_CODE_SECONDS * 1000L));
        send(address, code, "reset_password");
    }

    /**
     * Mails or texts a code. A mail carries it in a link that the app opens (LoginActivity's
     * deep link: type, code, email); an SMS carries the code alone.
     */
    void send(String address, String code, String linkType) {
        outbox.put(addressKey(address), code);
        lastCode = code;
        if (address.contains("@") && linkType != null) {
            lastLink = LINK + "?type=" + linkType + "&code=" + code + "&email="
                    + java.net.URLEncoder.encode(address.trim(), StandardCharsets.UTF_8);
            System.out.println("[stand-in mail] to " + address + ": code " + code + ", link " + lastLink);
        } else {
            System.out.println("[stand-in " + (address.contains("@") ? "mail" : "sms") + "] to " + address + ": code " + code);
        }
    }

    String lastCode() {
        return lastCode;
    }

    String lastLink() {
        return lastLink;
    }

    /** The user a reset code belongs to; null when unknown. */
    User resetCodeUser(String code) {
        ResetCode reset = resetCodes.get(code);
        return reset == null ? null : users.get(reset.userId);
    }

    boolean resetCodeExpired(String code) {
        ResetCode reset = resetCodes.get(code);
        return reset != null && reset.expires <= now();
    }

    void useResetCode(String code) {
        resetCodes.remove(code);
    }

    String lastCodeSentTo(String address) {
        return address == null ? null : outbox.get(addressKey(address));
    }

    private static String addressKey(String address) {
        return address.contains("@") ? address.trim().toLowerCase() : digits(address);
    }

    static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    // ----- randomness and signing

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    private String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private String randomToken() {
        byte[] value = new byte[32];
        random.nextBytes(value);
        return base64Url(value);
    }

    private static String base64Url(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
