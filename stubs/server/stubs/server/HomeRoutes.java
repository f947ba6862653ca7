package stubs.server;

import com.google.gson.JsonArray;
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
        routes.add(Routes.API, "DELETE", "/users/me", true, HomeRoutes::deleteMe);
        routes.add(Routes.API, "POST", "/users/clean-answers", true, HomeRoutes::cleanAnswers);
        routes.add(Routes.API, "PATCH", "/users/account/country", true, HomeRoutes::updateCountry);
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

    static JsonObject season(Store.User user) {
        JsonObject season = DataFile.read().getAsJsonObject("dashboard").getAsJsonObject("season");
        season.addProperty("progress_amount", user.points);
        season.addProperty("usd_estimated", usd(user));
        if (user.countryId == 0) {
            // The goals past the first badge are a country's: a member with no country has the first only.
            JsonArray first = new JsonArray();
            first.add(season.getAsJsonArray("badges").get(0));
            season.add("badges", first);
        }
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
            data.put("raffles", SeasonRoutes.raffle(user));
        }
        data.put("ribbon", content.get("ribbon"));
        data.put("typical", ActionRoutes.open(user));
        data.putAll(SocialRoutes.dashboard(user.id));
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
            JsonObject raffle = SeasonRoutes.raffle(user);
            bucket.put("raffles", Map.of("tickets", raffle.get("tickets").getAsInt(),
                    "exchange_value_ticket", raffle.get("exchange_value").getAsDouble()));
        }
        return Reply.ok(bucket);
    }

    /** A member with no country has no season of its own: USER_NO_COUNTRY_SET. */
    private static Reply currentSeason(Call call) {
        if (user(call).countryId == 0) {
            return new Reply.Invalid().add("country", "USER_NO_COUNTRY_SET", "The user has no country set.").reply();
        }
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

    /**
     * Closes the account: the member can no longer log in (signing up again reactivates it); with
     * force=1 the member's answers go too.
     */
    private static Reply deleteMe(Call call) {
        Store.User user = user(call);
        boolean force = call.text("force").equals("1");
        user.active = false;
        if (force) {
            clearAnswers(user);
        }
        return Reply.ok(Map.of("data", Map.of("id", user.id, "force", force)));
    }

    /** The member's answers, skips and onboarding steps are forgotten: the wizard is pending again. */
    private static Reply cleanAnswers(Call call) {
        clearAnswers(user(call));
        return Reply.noContent();
    }

    private static void clearAnswers(Store.User user) {
        user.actionsDone.clear();
        user.actionsSkipped.clear();
        user.wizardDone.clear();
    }

    private static Reply updateCountry(Call call) {
        String id = call.text("id");
        if (!id.matches("[0-9]+")) {
            return new Reply.Invalid().add("id", "INVALID_NUMERIC", "The id must be a number.").reply();
        }
        if (!ContentRoutes.isCountry(Long.parseLong(id))) {
            return new Reply.Invalid().add("id", "INVALID", "No country has this id.").reply();
        }
        Store.User user = user(call);
        user.countryId = Long.parseLong(id);
        return Reply.ok(Map.of("data", Map.of("country_id", user.countryId)));
    }

    /**
     * Whether the member may redeem now: blocked members and countries where redeeming is not
     * offered may not; a raffle member of a running raffle with the points of a ticket may get
     * tickets of its package.
     */

    private static Reply wizard(Call call) {
        Store.User user = user(call);
        JsonObject wizard = DataFile.read().getAsJsonObject("wizard");
        List<JsonElement> pending = new ArrayList<>();
        for (JsonElement action : wizard.getAsJsonArray("actions")) {
            // Done in the data file, or its action (the onboarding survey) submitted since.
            if (!user.wizardDone.contains(action.getAsJsonObject().get("name").getAsString())
                    && !user.actionsDone.contains(action.getAsJsonObject().get("option_uuid").getAsString())) {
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
