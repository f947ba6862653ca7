package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a member sees after logging in: the onboarding wizard's pending actions (GET
 * /actions/wizard), from the data file's "wizard" and what the member has done.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/actions/wizard", true, HomeRoutes::wizard);
    }

    private static Reply wizard(Call call) {
        Store.User user = BackendServer.STORE.user(call.userId());
        JsonObject wizard = DataFile.read().getAsJsonObject("wizard");
        List<JsonElement> pending = new ArrayList<>();
        for (JsonElement action : wizard.getAsJsonArray("actions")) {
            if (!user.wizardDone.contains(action.getAsJsonObject().get("name").getAsString())) {
                pending.add(action);
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("wizard", Map.of("actions", pending));
        body.put("is_user_raffle", user.raffleMember);
        body.put("raffles_intro", wizard.get("raffles_intro"));
        body.put("big_seasons_intro", wizard.get("big_seasons_intro"));
        return Reply.ok(body);
    }
}
