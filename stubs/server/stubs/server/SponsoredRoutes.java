package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sponsored surveys and partner offers (data file "sponsored"). The marketplaces ("marketplaces":
 * name, panel id, tracker or not) list their surveys ("surveys", each under its panel_id, its url
 * carrying the survey's sid). A member opts in (POST /marketplaces/opted, API version 3), gets the
 * inventory of the surveys not answered yet (422 USER_MARKETPLACE_BANNED for a banned member),
 * reports the panel's completion redirect (POST /marketplaces/surveys: a success pays the survey's
 * amount in points, once) and sends feedback. The offer wall's completions ("offerwall": member,
 * publisher, offer, points) are reported once (GET /offerwall/completions?seen=0) and credited
 * then. Members' "marketplace_opted_in" and "marketplace_banned" set the start state.
 */
final class SponsoredRoutes {

    /** A member's state in this area. */
    static final class Member {
        boolean optedIn;
        boolean banned;
        /** The sids of the surveys the member answered. */
        final Set<String> answered = new HashSet<>();
        /** Feedback sent: feedback_option, url, panel_id, mid, feedback_other_text. */
        final List<Map<String, String>> feedback = new ArrayList<>();
        /** Offer-wall completions: publisher, offer, points, seen. */
        final List<JsonObject> completions = new ArrayList<>();
    }

    private SponsoredRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "POST", "/marketplaces/opted", true, SponsoredRoutes::optIn);
        routes.add(Routes.API, "GET", "/marketplaces/surveys-inventory", true, SponsoredRoutes::inventory);
        routes.add(Routes.API, "POST", "/marketplaces/surveys", true, SponsoredRoutes::answer);
        routes.add(Routes.API, "POST", "/marketplaces/surveys/feedback", true, SponsoredRoutes::feedback);
        routes.add(Routes.API, "GET", "/offerwall/completions", true, SponsoredRoutes::completions);
    }

    /** The members' start state from the data file. */
    static void load(Store store, JsonObject data) {
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            Member state = store.userByEmail(member.get("email").getAsString()).sponsored;
            state.optedIn = member.has("marketplace_opted_in") && member.get("marketplace_opted_in").getAsBoolean();
            state.banned = member.has("marketplace_banned") && member.get("marketplace_banned").getAsBoolean();
        }
        for (JsonElement completion : content().getAsJsonArray("offerwall")) {
            JsonObject copy = completion.getAsJsonObject().deepCopy();
            copy.addProperty("seen", false);
            store.userByEmail(copy.get("member").getAsString()).sponsored.completions.add(copy);
        }
    }

    private static JsonObject content() {
        return DataFile.read().getAsJsonObject("sponsored");
    }

    private static Store.User user(Call call) {
        return BackendServer.STORE.user(call.userId());
    }

    private static JsonObject marketplace(int panelId) {
        for (JsonElement marketplace : content().getAsJsonArray("marketplaces")) {
            if (marketplace.getAsJsonObject().get("panel_id").getAsInt() == panelId) {
                return marketplace.getAsJsonObject();
            }
        }
        return null;
    }

    /** The sid query parameter of a survey or redirect url, or "". */
    private static String sid(String url) {
        String query = URI.create(url.trim().replace(" ", "%20")).getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("sid=")) {
                return pair.substring(4);
            }
        }
        return "";
    }

    /** The member's id at a marketplace. */
    private static String mid(Store.User user, int panelId) {
        return panelId + "-" + user.id;
    }

    private static Reply optIn(Call call) {
        if (call.apiVersion() != 3) {
            return Reply.error(400, "INVALID_API_VERSION", "This endpoint needs API version 3.");
        }
        user(call).sponsored.optedIn = true;
        return Reply.noContent();
    }

    private static Reply inventory(Call call) {
        Store.User user = user(call);
        if (user.sponsored.banned) {
            return new Reply.Invalid().add("marketplace", "USER_MARKETPLACE_BANNED", "The member is banned from the marketplace.").reply();
        }
        if (!user.sponsored.optedIn) {
            return new Reply.Invalid().add("marketplace", "USER_NOT_OPTED_IN", "The member has not opted in.").reply();
        }
        List<Map<String, Object>> marketplaces = new ArrayList<>();
        for (JsonElement element : content().getAsJsonArray("marketplaces")) {
            JsonObject marketplace = element.getAsJsonObject();
            int panelId = marketplace.get("panel_id").getAsInt();
            List<JsonObject> surveys = new ArrayList<>();
            for (JsonElement survey : content().getAsJsonArray("surveys")) {
                JsonObject open = survey.getAsJsonObject();
                if (open.get("panel_id").getAsInt() == panelId && !user.sponsored.answered.contains(sid(open.get("url").getAsString()))) {
                    surveys.add(open);
                }
            }
            Map<String, Object> listed = new LinkedHashMap<>();
            listed.put("marketplace_name", marketplace.get("marketplace_name").getAsString());
            listed.put("mid", mid(user, panelId));
            listed.put("panel_id", panelId);
            listed.put("tracker_survey", marketplace.get("tracker_survey").getAsBoolean());
            listed.put("surveys", surveys);
            marketplaces.add(listed);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", marketplaces);
        body.put("daily_bonus_achieved", false);
        return Reply.ok(body);
    }

    /**
     * The panel's completion redirect: "surveys/success" or code=1 is a complete, anything else a
     * screen-out. A complete pays the survey's amount, at the dashboard's points-to-USD rate, the
     * first time only.
     */
    private static Reply answer(Call call) {
        Store.User user = user(call);
        Reply.Invalid invalid = new Reply.Invalid();
        JsonObject marketplace = marketplace(Integer.parseInt("0" + Store.digits(call.text("panel_id"))));
        String url = call.text("url");
        JsonObject survey = null;
        for (JsonElement element : content().getAsJsonArray("surveys")) {
            JsonObject candidate = element.getAsJsonObject();
            if (marketplace != null && candidate.get("panel_id").equals(marketplace.get("panel_id"))
                    && !url.isEmpty() && sid(candidate.get("url").getAsString()).equals(sid(url))) {
                survey = candidate;
            }
        }
        if (marketplace == null) {
            invalid.add("panel_id", "INVALID_EXISTS", "No marketplace has this panel_id.");
        } else if (survey == null) {
            invalid.add("url", "INVALID_EXISTS", "The url names no survey of this marketplace.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        boolean complete = url.contains("surveys/success") || url.matches(".*[?&]code=1(&.*)?");
        double reward = 0;
        if (user.sponsored.answered.add(sid(url)) && complete) {
            double usdPerPoint = DataFile.read().getAsJsonObject("dashboard").get("usd_per_point").getAsDouble();
            reward = Math.round(survey.get("amount").getAsDouble() / usdPerPoint);
            user.points += reward;
        }
        Map<String, Object> rewardData = AccountRoutes.rewardData(reward);
        rewardData.put("survey_id", sid(url));
        return Reply.ok(Map.of("reward_data", rewardData));
    }

    private static Reply feedback(Call call) {
        Reply.Invalid invalid = new Reply.Invalid();
        if (call.text("feedback_option").isEmpty()) {
            invalid.add("feedback_option", "INVALID_FIELD_MANDATORY", "The feedback option is required.");
        }
        if (marketplace(Integer.parseInt("0" + Store.digits(call.text("panel_id")))) == null) {
            invalid.add("panel_id", "INVALID_EXISTS", "No marketplace has this panel_id.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        Map<String, String> feedback = new LinkedHashMap<>();
        for (String field : new String[] {"feedback_option", "url", "panel_id", "mid", "feedback_other_text"}) {
            feedback.put(field, call.text(field));
        }
        user(call).sponsored.feedback.add(feedback);
        return Reply.noContent();
    }

    /** The publisher's completions with that seen state; unseen ones are credited and become seen. */
    private static Reply completions(Call call) {
        Store.User user = user(call);
        boolean seen = !call.text("seen").equals("0");
        double reward = 0;
        for (JsonObject completion : user.sponsored.completions) {
            if (completion.get("publisher").getAsString().equals(call.text("publisher"))
                    && completion.get("seen").getAsBoolean() == seen) {
                reward += completion.get("points").getAsDouble();
                if (!seen) {
                    completion.addProperty("seen", true);
                    user.points += completion.get("points").getAsDouble();
                }
            }
        }
        return Reply.ok(Map.of("data", AccountRoutes.rewardData(reward)));
    }
}
