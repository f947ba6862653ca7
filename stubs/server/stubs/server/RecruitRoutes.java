package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The recruit screen's endpoints (ActionsManager.getReferralCodeLink, sendContacts and
 * RecruitByEmailTask): the member's referral code with its share link, which of the e-mails sent
 * as a JSON body belong to no member yet, and invitations mailed to such e-mails (each with the
 * share link; an address that is not one, or a member's, is refused). All need an access token.
 */
final class RecruitRoutes {

    static final String SHARE_LINK = "https://app.service-hub.example/r/";

    private RecruitRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/recruit/share-link", true, RecruitRoutes::shareLink);
        routes.add(Routes.API, "POST", "/recruit/emails/existence", true, RecruitRoutes::emailsExistence);
        routes.add(Routes.API, "POST", "/recruit/email", true, RecruitRoutes::recruitByEmail);
    }

    private static Reply shareLink(Call call) {
        Store.User user = BackendServer.STORE.user(call.userId());
        return Reply.ok(Map.of("referral_code", user.referralId, "link", SHARE_LINK + user.referralId));
    }

    private static Reply emailsExistence(Call call) {
        JsonElement emails = call.json() == null ? null : call.json().get("emails");
        if (emails == null || !emails.isJsonArray()) {
            return new Reply.Invalid().add("emails", "INVALID_FIELD_MANDATORY", "The emails are required.").reply();
        }
        List<String> nonRegistered = new ArrayList<>();
        for (JsonElement email : (JsonArray) emails) {
            Store.User user = BackendServer.STORE.userByEmail(email.getAsString());
            if (user == null || !user.active) {
                nonRegistered.add(email.getAsString());
            }
        }
        return Reply.ok(Map.of("non_registered_emails", nonRegistered));
    }

    private static Reply recruitByEmail(Call call) {
        Store.User user = BackendServer.STORE.user(call.userId());
        JsonElement emails = call.json() == null ? null : call.json().get("emails");
        Reply.Invalid invalid = new Reply.Invalid();
        if (emails == null || !emails.isJsonArray() || ((JsonArray) emails).size() == 0) {
            return invalid.add("emails", "INVALID_FIELD_MANDATORY", "The emails are required.").reply();
        }
        for (JsonElement email : (JsonArray) emails) {
            String address = email.getAsString().trim();
            Store.User member = BackendServer.STORE.userByEmail(address);
            if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                invalid.add("emails." + address, "INVALID_EMAIL", address + " is not an e-mail address.");
            } else if (member != null && member.active) {
                invalid.add("emails." + address, "INVALID_EMAIL_EXISTS", address + " is a member already.");
            }
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        for (JsonElement email : (JsonArray) emails) {
            String address = email.getAsString().trim().toLowerCase();
            user.invited.add(address);
            // Invitations are only printed to standard output here, one line per address with the
            // member's share link; no mail is sent, unlike the real backend, which mails each
            // invitation.
            System.out.println("[stand-in mail] to " + address + ": invitation from " + user.firstName + ", link " + SHARE_LINK + user.referralId);
        }
        return Reply.noContent();
    }
}
