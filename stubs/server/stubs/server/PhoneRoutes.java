package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Phone number verification by a texted code: during sign-up (the member named by e-mail, no
 * token) and as an action of a logged-in member (bearer). A verified number earns a reward. Also
 * the check of a password reset code texted to a phone number.
 */
final class PhoneRoutes {

    static final double PHONE_VERIFIED_REWARD = 50;

    private PhoneRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "POST", "/signup/send-phone-number-verification", false, PhoneRoutes::signUpSendSms);
        routes.add(Routes.API, "POST", "/signup/phone-number-verification", false, PhoneRoutes::verify);
        routes.add(Routes.API, "POST", "/signup/phone-number-code", false, PhoneRoutes::checkResetCode);
        routes.add(Routes.API, "POST", "/users/account/send-phone-number-verification", true, PhoneRoutes::accountSendSms);
        routes.add(Routes.API, "POST", "/users/account/phone-number-verification", true, PhoneRoutes::verify);
    }

    private static Store store() {
        return BackendServer.STORE;
    }

    private static Reply signUpSendSms(Call call) {
        Store.User user = store().userByEmail(call.text("email"));
        if (user == null) {
            return new Reply.Invalid().add("email", "INVALID_EMAIL", "No account has this email.").reply();
        }
        return sendSms(user, call.text("phone_number"));
    }

    private static Reply accountSendSms(Call call) {
        return sendSms(store().user(call.userId()), call.text("phone_number"));
    }

    private static Reply sendSms(Store.User user, String phoneNumber) {
        int digits = Store.digits(phoneNumber).length();
        if (digits < 8 || digits > 15) {
            return new Reply.Invalid().add("phone_number", "INVALID_DIGITS_RANGE", "The phone number must have 8 to 15 digits.").reply();
        }
        Store.User holder = store().userByPhone(phoneNumber);
        if (holder != null && holder != user && holder.phoneVerified) {
            return new Reply.Invalid().add("phone_number", "INVALID_UNIQUE", "Another account has this phone number.").reply();
        }
        store().sendPhoneCode(user, phoneNumber);
        return Reply.ok(Map.of("message", "A code was sent to " + phoneNumber + "."));
    }

    /** The password reset code texted to a phone number, checked before the new password is set. */
    private static Reply checkResetCode(Call call) {
        String code = call.text("verification_code");
        Store.User user = store().resetCodeUser(code);
        if (user == null || !Store.digits(user.phoneNumber).equals(Store.digits(call.text("phone_number")))) {
            return new Reply.Invalid().add("verification_code", "INVALID_EXISTS", "The code is not valid.").reply();
        }
        if (store().resetCodeExpired(code)) {
            return new Reply.Invalid().add("verification_code", "INVALID_EXPIRATION", "The code has expired.").reply();
        }
        return Reply.ok(Map.of("valid_code", true));
    }

    private static Reply verify(Call call) {
        String phoneNumber = call.text("phone_number");
        Store.User user = store().userByPendingPhone(phoneNumber);
        if (user == null) {
            return new Reply.Invalid().add("phone_number", "INVALID", "No code was sent to this phone number.").reply();
        }
        if (!call.text("verification_code").equals(user.phoneCode)) {
            return new Reply.Invalid().add("verification_code", "INVALID", "The code is not valid.").reply();
        }
        if (user.phoneCodeExpires <= store().now()) {
            return new Reply.Invalid().add("verification_code", "INVALID_EXPIRATION", "The code has expired.").reply();
        }
        boolean first = !user.phoneVerified;
        user.phoneNumber = user.pendingPhone;
        user.phoneVerified = true;
        user.pendingPhone = null;
        user.phoneCode = null;
        double reward = first ? PHONE_VERIFIED_REWARD : 0;
        user.points += reward;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("valid_code", true);
        body.put("reward_data", AccountRoutes.rewardData(reward));
        return Reply.ok(body);
    }
}
