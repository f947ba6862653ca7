package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What a member sees after logging in: the onboarding wizard's pending actions (GET
 * /actions/wizard), the dashboard, the points bucket, the current season and the member's
 * properties. Content comes from the data file ("wizard", "dashboard"), the figures from the
 * member's state.
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/actions/wizard", true, HomeRoutes::wizard);
        routes.add(Routes.API, "GET", "/users/dashboard", true, HomeRoutes::dashboard);
        routes.add(Routes.API, "GET", "/users/bucket-reward", true, HomeRoutes::bucketReward);
        routes.add(Routes.API, "GET", "/seasons/main/current", true, HomeRoutes::currentSeason);
        routes.add(Routes.API, "GET", "/users/me", true, HomeRoutes::me);
    }

    private static Store.User user(Call call) {
        return BackendServer.STORE.user(call.userId());
    }

    /** The server's clock as the app reads it. */
    static String currentHour() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(BackendServer.STORE.now()));
    }

    private static double usd(Store.User user) {
        return Math.round(user.points * DataFile.read().getAsJsonObject("dashboard").get("usd_per_point").getAsDouble() * 100) / 100.0;
    }

    private static JsonObject season(Store.User user) {
        JsonObject season = DataFile.read().getAsJsonObject("dashboard").getAsJsonObject("season");
        season.addProperty("progress_amount", user.points);
        season.addProperty("usd_estimated", usd(user));
        return season;
    }

    private static Reply dashboard(Call call) {
        Store.User user = user(call);
        JsonObject content = DataFile.read().getAsJsonObject("dashboard");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("first_name", user.firstName);
        data.put("last_name", user.lastName);
        data.put("big_id", user.referralId);
        data.put("profile_picture", user.profilePicture);
        data.put("total_points", user.points);
        data.put("usd_estimated", usd(user));
        data.put("current_hour", currentHour());
        data.put("exchange_ratio_history", content.get("exchange_ratio_history"));
        data.put("is_user_raffle", user.raffleMember);
        data.put("opted_in_to_marketplace", user.sponsored.optedIn);
        data.put("banned_from_marketplace", user.sponsored.banned);
        data.put("send_advertising_id", !user.device.containsKey("advertising_id"));
        data.put("send_lotame_info", user.monetize);
        data.put("season", season(user));
        if (user.raffleMember) {
            data.put("raffles", content.get("raffles"));
        }
        data.put("ribbon", content.get("ribbon"));
        data.put("typical", ActionRoutes.open(user));
        return Reply.ok(Map.of("data", data));
    }

    private static Reply bucketReward(Call call) {
        Store.User user = user(call);
        JsonObject content = DataFile.read().getAsJsonObject("dashboard");
        Map<String, Object> bucket = new LinkedHashMap<>();
        bucket.put("total_points", user.points);
        bucket.put("action_points", user.points);
        bucket.put("reward_points", 0);
        bucket.put("points_pending", 0);
        bucket.put("usd_estimated", usd(user));
        bucket.put("exchange_ratio_history", content.get("exchange_ratio_history"));
        if (user.raffleMember) {
            JsonObject raffle = content.getAsJsonObject("raffles");
            bucket.put("raffles", Map.of("tickets", raffle.get("tickets").getAsInt(),
                    "exchange_value_ticket", raffle.get("exchange_value").getAsDouble()));
        }
        return Reply.ok(bucket);
    }

    private static Reply currentSeason(Call call) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_hour", currentHour());
        data.put("season", season(user(call)));
        return Reply.ok(Map.of("data", data));
    }

    private static Reply me(Call call) {
        Store.User user = user(call);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("email", user.email);
        data.put("email_verified", user.emailVerified);
        data.put("first_name", user.firstName);
        data.put("country_id", user.countryId);
        for (Map.Entry<String, JsonElement> property : user.properties.entrySet()) {
            data.put(property.getKey(), property.getValue());
        }
        return Reply.ok(Map.of("data", data));
    }

    private static Reply wizard(Call call) {
        Store.User user = user(call);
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
