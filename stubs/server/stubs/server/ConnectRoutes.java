package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts a member connects: social networks (data file "social_networks": name, option_uuid,
 * reward), each connected by submitting the token its sign-in gave (ActionRoutes.submit), and
 * bank cards or rewards accounts through Yodlee's web flow (data file "yodlee"): YODLEE_INIT
 * checks the member's password and answers the page that starts the flow; the flow's callback
 * names the Yodlee user and the status of each account linked, which YODLEE_CALLBACK records,
 * rewarding the first link of each kind. All need an access token.
 */
final class ConnectRoutes {

    private ConnectRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/social-account/get-social-networks", true, ConnectRoutes::socialNetworks);
        routes.add(Routes.API, "POST", "/yodlee/init", true, ConnectRoutes::yodleeInit);
        routes.add(Routes.API, "GET", "/yodlee/callback", true, ConnectRoutes::yodleeCallback);
    }

    /** The data file's social network with this option_uuid, or null. */
    static JsonObject socialNetwork(String optionUuid) {
        for (JsonElement network : DataFile.read().getAsJsonArray("social_networks")) {
            if (network.getAsJsonObject().get("option_uuid").getAsString().equals(optionUuid)) {
                return network.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply socialNetworks(Call call) {
        Store.User user = BackendServer.STORE.user(call.userId());
        List<JsonObject> networks = new ArrayList<>();
        for (JsonElement element : DataFile.read().getAsJsonArray("social_networks")) {
            JsonObject network = element.getAsJsonObject();
            network.addProperty("connected", user.socialConnected.contains(network.get("option_uuid").getAsString()));
            networks.add(network);
        }
        return Reply.ok(Map.of("social_networks", networks));
    }

    /**
     * A network connected with the token its sign-in gave (Twitter's and Tumblr's with their
     * secret too; LinkedIn's is the code its sign-in page redirected with). The first connection
     * of each network earns its reward.
     */
    static Reply connect(Call call, Store.User user, JsonObject network) {
        String uuid = network.get("option_uuid").getAsString();
        Reply.Invalid invalid = new Reply.Invalid();
        if (call.text("access_token").isEmpty()) {
            invalid.add("access_token", "INVALID_FIELD_MANDATORY", "The access token is required.");
        }
        if ((uuid.equals("Twitter") || uuid.equals("Tumblr")) && call.text("token_secret").isEmpty()) {
            invalid.add("token_secret", "INVALID_FIELD_MANDATORY", "The token secret is required.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        double reward = user.socialConnected.add(uuid) ? network.get("reward").getAsDouble() : 0;
        user.points += reward;
        return Reply.ok(Map.of("reward_data", AccountRoutes.rewardData(reward)));
    }

    /** The page that starts the web flow: a form that posts the member's Yodlee user to FastLink. */
    private static Reply yodleeInit(Call call) {
        Store.User user = BackendServer.STORE.user(call.userId());
        if (!call.text("password").equals(user.password)) {
            return new Reply.Invalid().add("password", "INVALID", "The password is not valid.").reply();
        }
        user.yodleeType = call.text("type").equals("reward") ? "reward" : "card";
        String url = DataFile.read().getAsJsonObject("yodlee").get("fastlink_url").getAsString();
        String page = "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + url + "\">"
                + "<input type=\"hidden\" name=\"user\" value=\"" + yodleeUser(user) + "\"/>"
                + "<input type=\"hidden\" name=\"flow\" value=\"" + user.yodleeType + "\"/></form></body></html>";
        return Reply.ok(page);
    }

    /** The Yodlee user that stands for a member. */
    static String yodleeUser(Store.User user) {
        return "yodlee-" + user.id;
    }

    /**
     * The flow's callback: user and JSONcallBackStatus, a JSON array of the accounts it went
     * through ({providerAccountId, providerName, status}). Each account with status SUCCESS is
     * linked; the first link of the kind started by YODLEE_INIT earns its reward.
     */
    private static Reply yodleeCallback(Call call) {
        Store.User user = BackendServer.STORE.user(call.userId());
        Reply.Invalid invalid = new Reply.Invalid();
        if (user.yodleeType == null || !call.text("user").equals(yodleeUser(user))) {
            invalid.add("user", "INVALID", "No bank link was started for this user.");
        }
        List<String> linked = new ArrayList<>();
        try {
            for (JsonElement element : JsonParser.parseString(call.text("JSONcallBackStatus")).getAsJsonArray()) {
                JsonObject account = element.getAsJsonObject();
                if ("SUCCESS".equalsIgnoreCase(account.get("status").getAsString())) {
                    linked.add(user.yodleeType + ":" + account.get("providerName").getAsString());
                }
            }
        } catch (RuntimeException e) {
            invalid.add("JSONcallBackStatus", "INVALID_FORMAT", "The callback status is not a list of accounts.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        boolean first = true;
        for (String account : user.linkedAccounts) {
            first &= !account.startsWith(user.yodleeType + ":");
        }
        user.linkedAccounts.addAll(linked);
        JsonObject content = DataFile.read().getAsJsonObject("yodlee");
        double reward = first && !linked.isEmpty() ? content.getAsJsonObject("rewards").get(user.yodleeType).getAsDouble() : 0;
        user.points += reward;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("accounts", linked);
        body.put("reward_data", AccountRoutes.rewardData(reward));
        return Reply.ok(body);
    }
}
