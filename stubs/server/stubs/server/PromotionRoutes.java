package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Big rewards (data file "promotions": page_size and the promotions, each with its type, reward,
 * expiration_date, related survey, brand, products and retailers). A scan promotion counts the
 * member's qualifying receipts: a receipt qualifies when its QR code starts with one of the
 * promotion's retailers' "qr_prefix" or its bar code is one of the products' "code"; each one adds
 * 100 / receipts_needed to the progress, and at 100 the reward is paid, once. Photos sent by hand
 * (POST /promotions/send) wait for review. A website promotion is completed by the visit (POST
 * /promotions/{promotion_id}): its reward, plus its survey's, is paid once. A related survey (an
 * action of ActionRoutes) shows "completed" once the member submitted it; where the promotion names
 * a "qualify" answer, only a member who gave that answer qualifies. The list pages by last_id
 * (filters "available": not started, "ongoing": started); expired promotions are not listed.
 */
final class PromotionRoutes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A member's state in this area. */
    static final class Member {
        /** Qualifying receipts counted per promotion. */
        final Map<Long, Integer> receipts = new HashMap<>();
        /** Promotions whose reward was paid. */
        final Set<Long> completed = new HashSet<>();
        /** Receipts scanned (QR or bar code), so one can't count twice. */
        final Set<String> scanned = new HashSet<>();
        /** Photos sent for review: promotion id -> the uploads' paths. */
        final Map<Long, List<String>> sentForReview = new LinkedHashMap<>();
    }

    private PromotionRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/promotions", true, PromotionRoutes::list);
        routes.add(Routes.API, "GET", "/promotions/{promotion_id}", true, PromotionRoutes::detail);
        routes.add(Routes.API, "POST", "/promotions/{promotion_id}", true, PromotionRoutes::complete);
        routes.add(Routes.API, "GET", "/promotions/unlock/{promotion_id}", true, PromotionRoutes::unlock);
        routes.add(Routes.API, "POST", "/promotions/scan", true, PromotionRoutes::scan);
        routes.add(Routes.API, "POST", "/promotions/send", true, PromotionRoutes::send);
    }

    private static JsonObject content() {
        return DataFile.read().getAsJsonObject("promotions");
    }

    private static Store.User user(Call call) {
        return BackendServer.STORE.user(call.userId());
    }

    private static List<JsonObject> promotions() {
        List<JsonObject> promotions = new ArrayList<>();
        for (JsonElement promotion : content().getAsJsonArray("items")) {
            promotions.add(promotion.getAsJsonObject());
        }
        return promotions;
    }

    private static long id(JsonObject promotion) {
        return promotion.get("promotion_id").getAsLong();
    }

    /** The promotion with the id the call names (query or form promotion_id), or null. */
    private static JsonObject promotion(Call call) {
        String id = Store.digits(call.text("promotion_id"));
        for (JsonObject promotion : promotions()) {
            if (!id.isEmpty() && id(promotion) == Long.parseLong(id)) {
                return promotion;
            }
        }
        return null;
    }

    private static Reply unknown() {
        return new Reply.Invalid().add("promotion_id", "INVALID_EXISTS", "No promotion has this promotion_id.").reply();
    }

    private static boolean expired(JsonObject promotion) {
        LocalDateTime now = LocalDateTime.now().plus(Duration.ofMillis(BackendServer.STORE.clockOffsetMillis));
        return LocalDateTime.parse(promotion.get("expiration_date").getAsString(), DATE).isBefore(now);
    }

    private static JsonObject survey(JsonObject promotion) {
        return promotion.has("action_related") ? promotion.getAsJsonObject("action_related") : null;
    }

    private static boolean surveyDone(Store.User user, JsonObject promotion) {
        JsonObject survey = survey(promotion);
        return survey != null && user.actionsDone.contains(survey.get("option_uuid").getAsString());
    }

    private static int progress(Store.User user, JsonObject promotion) {
        if (user.promotions.completed.contains(id(promotion))) {
            return 100;
        }
        int needed = promotion.has("receipts_needed") ? promotion.get("receipts_needed").getAsInt() : 1;
        return Math.min(100, user.promotions.receipts.getOrDefault(id(promotion), 0) * 100 / needed);
    }

    private static boolean started(Store.User user, JsonObject promotion) {
        return progress(user, promotion) > 0 || surveyDone(user, promotion)
                || user.promotions.sentForReview.containsKey(id(promotion));
    }

    /** Whether the member gave the answer the promotion's survey asks for (any member, without one). */
    private static boolean qualified(Store.User user, JsonObject promotion) {
        JsonObject survey = survey(promotion);
        if (survey == null || !survey.has("qualify")) {
            return true;
        }
        JsonObject qualify = survey.getAsJsonObject("qualify");
        List<String> answer = user.dataPoints.get(qualify.get("data_point_key").getAsString());
        return answer != null && answer.contains(qualify.get("value").getAsString());
    }

    /** The promotion as the member sees it. */
    private static JsonObject view(Store.User user, JsonObject promotion) {
        JsonObject view = new JsonObject();
        for (String field : new String[] {"promotion_id", "type", "name", "description", "banner", "url", "reward_points", "reward_usd", "expiration_date"}) {
            view.add(field, promotion.get(field));
        }
        int progress = progress(user, promotion);
        view.addProperty("progress_percentage", progress);
        view.addProperty("qualified", qualified(user, promotion));
        view.addProperty("status", progress >= 100 ? "completed"
                : user.promotions.sentForReview.containsKey(id(promotion)) ? "in_review"
                : progress > 0 ? "in_progress" : "available");
        JsonObject survey = survey(promotion);
        if (survey != null) {
            JsonObject related = new JsonObject();
            related.add("mechanic", survey.get("mechanic"));
            related.add("option_uuid", survey.get("option_uuid"));
            related.add("reward", survey.get("reward"));
            related.addProperty("status", surveyDone(user, promotion) ? "completed" : survey.get("status").getAsString());
            view.add("action_related", related);
        }
        return view;
    }

    /** One page of the filter's promotions, after last_id when given. */
    private static Reply list(Call call) {
        Store.User user = user(call);
        String filter = call.text("filter");
        if (!filter.equals("available") && !filter.equals("ongoing")) {
            return new Reply.Invalid().add("filter", "INVALID_FORMAT", "The filter is available or ongoing.").reply();
        }
        String lastId = Store.digits(call.text("last_id"));
        int pageSize = content().get("page_size").getAsInt();
        List<JsonObject> page = new ArrayList<>();
        boolean after = lastId.isEmpty();
        boolean more = false;
        for (JsonObject promotion : promotions()) {
            if (expired(promotion) || started(user, promotion) != filter.equals("ongoing")) {
                continue;
            }
            if (!after) {
                after = id(promotion) == Long.parseLong(lastId);
            } else if (page.size() == pageSize) {
                more = true;
            } else {
                page.add(view(user, promotion));
            }
        }
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("has_more", more);
        pagination.put("last_id", page.isEmpty() ? 0 : page.get(page.size() - 1).get("promotion_id").getAsLong());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("promotions", page);
        data.put("pagination_data", pagination);
        return Reply.ok(Map.of("data", data));
    }

    private static Reply detail(Call call) {
        JsonObject promotion = promotion(call);
        if (promotion == null) {
            return unknown();
        }
        JsonArray products = new JsonArray();
        for (JsonElement product : promotion.getAsJsonArray("products")) {
            JsonObject shown = new JsonObject();
            shown.add("name", product.getAsJsonObject().get("name"));
            shown.add("image", product.getAsJsonObject().get("image"));
            products.add(shown);
        }
        JsonArray retailers = new JsonArray();
        for (JsonElement retailer : promotion.getAsJsonArray("retailers")) {
            JsonObject shown = new JsonObject();
            shown.add("image", retailer.getAsJsonObject().get("image"));
            retailers.add(shown);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("promotion", view(user(call), promotion));
        data.put("brand", promotion.get("brand"));
        data.put("products", products);
        data.put("retailers", retailers);
        return Reply.ok(Map.of("data", data));
    }

    /** The promotion's related survey, as an action to open. */
    private static Reply unlock(Call call) {
        JsonObject promotion = promotion(call);
        if (promotion == null) {
            return unknown();
        }
        JsonObject survey = survey(promotion);
        JsonObject action = survey == null ? null : ActionRoutes.action(survey.get("option_uuid").getAsString());
        if (action == null) {
            return new Reply.Invalid().add("promotion_id", "NO_ACTION_RELATED", "The promotion has no survey.").reply();
        }
        return Reply.ok(Map.of("data", action));
    }

    private static Map<String, Object> badgeData() {
        Map<String, Object> badgeData = new LinkedHashMap<>();
        badgeData.put("badges", List.of());
        badgeData.put("new_level_reached", false);
        return badgeData;
    }

    /** A website visited: its reward and its survey's, paid once, to a member who qualified. */
    private static Reply complete(Call call) {
        Store.User user = user(call);
        JsonObject promotion = promotion(call);
        if (promotion == null) {
            return unknown();
        }
        if (!promotion.get("type").getAsString().equals("website")) {
            return new Reply.Invalid().add("promotion_id", "INVALID_TYPE", "Only a website promotion is completed by a visit.").reply();
        }
        if (!qualified(user, promotion)) {
            return new Reply.Invalid().add("promotion_id", "NOT_QUALIFIED", "The member does not qualify for this promotion.").reply();
        }
        double promotionReward = 0;
        if (user.promotions.completed.add(id(promotion))) {
            promotionReward = promotion.get("reward_points").getAsDouble();
            user.points += promotionReward;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("promotion_reward", promotionReward);
        data.put("survey_reward", surveyDone(user, promotion) ? survey(promotion).get("reward").getAsDouble() : 0);
        data.put("daily_bonus_achieved", false);
        data.put("badge_data", badgeData());
        return Reply.ok(Map.of("data", data));
    }

    private static boolean matches(JsonObject promotion, String qrCode, String barCode) {
        for (JsonElement retailer : promotion.getAsJsonArray("retailers")) {
            String prefix = retailer.getAsJsonObject().get("qr_prefix").getAsString();
            if (!qrCode.isEmpty() && qrCode.startsWith(prefix)) {
                return true;
            }
        }
        for (JsonElement product : promotion.getAsJsonArray("products")) {
            if (!barCode.isEmpty() && barCode.equals(product.getAsJsonObject().get("code").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A receipt photo (the member's upload) with the codes read from it: each open scan promotion it
     * qualifies for counts it; those are listed with their progress.
     */
    private static Reply scan(Call call) {
        Store.User user = user(call);
        String qrCode = call.text("qr_code");
        String barCode = call.text("bar_code");
        Reply.Invalid invalid = new Reply.Invalid();
        if (promotion(call) == null) {
            invalid.add("promotion_id", "INVALID_FIELD_MANDATORY", "The promotion_id names no promotion.");
        }
        if (qrCode.isEmpty() && barCode.isEmpty()) {
            invalid.add("qr_code", "INVALID_FIELD_MANDATORY", "The receipt's QR code or bar code is required.");
        }
        if (FileRoutes.uploaded(user, call.text("photo_path"), "receipts") == null) {
            invalid.add("photo_path", "INVALID_FORMAT", "The photo_path names no receipt the member uploaded.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        String receipt = qrCode + "|" + barCode;
        if (user.promotions.scanned.contains(receipt)) {
            return new Reply.Invalid().add("receipt", "RECEIPT_DUPLICATE", "This receipt was scanned before.").reply();
        }
        List<JsonObject> counted = new ArrayList<>();
        for (JsonObject promotion : promotions()) {
            if (promotion.get("type").getAsString().equals("scan") && !expired(promotion)
                    && progress(user, promotion) < 100 && matches(promotion, qrCode, barCode)) {
                user.promotions.receipts.merge(id(promotion), 1, Integer::sum);
                if (progress(user, promotion) >= 100 && user.promotions.completed.add(id(promotion))) {
                    user.points += promotion.get("reward_points").getAsDouble();
                }
                counted.add(view(user, promotion));
            }
        }
        if (counted.isEmpty()) {
            return new Reply.Invalid().add("receipt", "NO_MATCH_PROMOTION", "The receipt matches no open promotion.").reply();
        }
        user.promotions.scanned.add(receipt);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("promotions", counted);
        body.put("badge_data", badgeData());
        body.put("daily_bonus_achieved", false);
        return Reply.ok(body);
    }

    /** Receipt photos the member uploaded, sent for review (JSON {promotion_id, files}); 204. */
    private static Reply send(Call call) {
        Store.User user = user(call);
        JsonObject promotion = promotion(call);
        JsonObject json = call.json();
        JsonArray files = json != null && json.has("files") && json.get("files").isJsonArray() ? json.getAsJsonArray("files") : new JsonArray();
        Reply.Invalid invalid = new Reply.Invalid();
        if (promotion == null) {
            invalid.add("promotion_id", "INVALID_EXISTS", "No promotion has this promotion_id.");
        }
        List<String> paths = new ArrayList<>();
        for (JsonElement file : files) {
            if (FileRoutes.uploaded(user, file.getAsString(), "receipts") == null) {
                invalid.add("files", "INVALID_FORMAT", "A file names no receipt the member uploaded.");
            }
            paths.add(file.getAsString());
        }
        if (paths.isEmpty()) {
            invalid.add("files", "INVALID_FIELD_MANDATORY", "At least one receipt photo is required.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        user.promotions.sentForReview.computeIfAbsent(id(promotion), id -> new ArrayList<>()).addAll(paths);
        return Reply.noContent();
    }

    /** The paths of the receipt photos the member sent for review for that promotion. */
    static List<String> sentForReview(Store.User user, long promotionId) {
        return user.promotions.sentForReview.getOrDefault(promotionId, List.of());
    }
}
