package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions a member answers (data file "actions": each with its option_uuid, mechanic, reward
 * and content): an action's details, submitting one (its reward is added to the member's points,
 * once) and skipping one. Done and skipped actions leave the dashboard.
 */
final class ActionRoutes {

    private ActionRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/actions", true, ActionRoutes::info);
        routes.add(Routes.API, "POST", "/actions/submit", true, ActionRoutes::submit);
        routes.add(Routes.API, "POST", "/actions/skip", true, ActionRoutes::skip);
    }

    /** The data file's action with this option_uuid, or null. */
    static JsonObject action(String optionUuid) {
        for (JsonElement action : DataFile.read().getAsJsonArray("actions")) {
            if (action.getAsJsonObject().get("option_uuid").getAsString().equals(optionUuid)) {
                return action.getAsJsonObject();
            }
        }
        return null;
    }

    /** The actions the dashboard lists for the member: those not done nor skipped. */
    static List<JsonObject> open(Store.User user) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement element : DataFile.read().getAsJsonArray("actions")) {
            JsonObject action = element.getAsJsonObject();
            String uuid = action.get("option_uuid").getAsString();
            boolean listed = !action.has("dashboard") || action.get("dashboard").getAsBoolean();
            if (listed && !user.actionsDone.contains(uuid) && !user.actionsSkipped.contains(uuid)) {
                open.add(action);
            }
        }
        return open;
    }

    private static Reply unknown() {
        return new Reply.Invalid().add("option_uuid", "INVALID_EXISTS", "No action has this option_uuid.").reply();
    }

    private static Reply info(Call call) {
        JsonObject action = action(call.text("option_uuid"));
        return action == null ? unknown() : Reply.ok(Map.of("data", action));
    }

    private static Reply submit(Call call) {
        Store.User user = BackendServer.STORE.user(call.userId());
        String uuid = call.text("option_uuid");
        JsonObject action = action(uuid);
        if (action == null) {
            return unknown();
        }
        double reward = 0;
        if (user.actionsDone.add(uuid)) {
            reward = action.get("reward").getAsDouble();
            user.points += reward;
        }
        return Reply.ok(Map.of("reward_data", AccountRoutes.rewardData(reward)));
    }

    private static Reply skip(Call call) {
        Store.User user = BackendServer.STORE.user(call.userId());
        String uuid = call.text("option_uuid");
        if (action(uuid) == null) {
            return unknown();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("option_uuid", uuid);
        data.put("skipped", user.actionsSkipped.add(uuid));
        return Reply.ok(Map.of("data", data));
    }
}
