package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The recruit screen's endpoints (ActionsManager.getReferralCodeLink and sendContacts): the
 * member's referral code with its share link, and which of the e-mails sent as a JSON body belong
 * to no member yet. Both need an access token.
 */
final class RecruitRoutes {

    static final String SHARE_LINK = "https://app.service-hub.example/r/";

    private RecruitRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/recruit/share-link", true, RecruitRoutes::shareLink);
        routes.add(Routes.API, "POST", "/recruit/emails/existence", true, RecruitRoutes::emailsExistence);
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
}
