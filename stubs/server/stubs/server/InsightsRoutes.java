package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the member's data says about them (InsightsActivity): the data points (pages of
 * PAGE_SIZE after last_id), the segments and the learning cards; a data point or a segment opted
 * in or out, a data point's value edited or deleted, a segment deleted. The member's data points
 * and segments start as the data file's ("insights") and are kept in ProfileRoutes.Member.
 */
final class InsightsRoutes {

    static final int PAGE_SIZE = 10;

    private InsightsRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "GET", "/insights/my-data/list", true, InsightsRoutes::dataPoints);
        routes.add(Routes.API, "PATCH", "/insights/my-data/opt", true, call -> opt(call, points(call), "data_point_user_id"));
        routes.add(Routes.API, "PATCH", "/insights/my-data", true, InsightsRoutes::editDataPoint);
        routes.add(Routes.API, "DELETE", "/insights/my-data", true, call -> delete(call, points(call), "data_point_user_id"));
        routes.add(Routes.API, "GET", "/insights/segments", true,
                call -> Reply.ok(Map.of("data", new ArrayList<>(segments(call).values()))));
        routes.add(Routes.API, "PATCH", "/insights/segments/opt", true, call -> opt(call, segments(call), "segment_user_id"));
        routes.add(Routes.API, "DELETE", "/insights/segments", true, call -> delete(call, segments(call), "segment_user_id"));
        routes.add(Routes.API, "GET", "/insights/learning", true,
                call -> Reply.ok(Map.of("data", DataFile.read().getAsJsonObject("insights").get("learning"))));
    }

    private static Map<Long, JsonObject> points(Call call) {
        return ProfileRoutes.member(ProfileRoutes.user(call)).dataPoints;
    }

    private static Map<Long, JsonObject> segments(Call call) {
        return ProfileRoutes.member(ProfileRoutes.user(call)).segments;
    }

    private static Reply dataPoints(Call call) {
        long lastId = call.param("last_id") == null ? 0 : Long.parseLong(call.text("last_id"));
        List<JsonObject> page = new ArrayList<>();
        for (Map.Entry<Long, JsonObject> point : points(call).entrySet()) {
            if (point.getKey() > lastId && page.size() < PAGE_SIZE) {
                page.add(point.getValue());
            }
        }
        return Reply.ok(Map.of("data", page));
    }

    /** The item the call names by that id field, or null. */
    private static JsonObject item(Call call, Map<Long, JsonObject> items, String idField) {
        String id = call.text(idField);
        return id.matches("\\d{1,18}") ? items.get(Long.parseLong(id)) : null;
    }

    private static Reply unknown(String idField) {
        return new Reply.Invalid().add(idField, "INVALID_EXISTS", "No such item.").reply();
    }

    private static Reply opt(Call call, Map<Long, JsonObject> items, String idField) {
        JsonObject item = item(call, items, idField);
        if (item == null) {
            return unknown(idField);
        }
        item.addProperty("opted", Boolean.parseBoolean(call.text("status")));
        return Reply.ok(Map.of("data", item));
    }

    private static Reply editDataPoint(Call call) {
        JsonObject point = item(call, points(call), "data_point_user_id");
        if (point == null) {
            return unknown("data_point_user_id");
        }
        Reply.Invalid invalid = new Reply.Invalid();
        if (!point.get("editable").getAsBoolean()) {
            invalid.add("data_point_user_id", "INVALID_NOT_EDITABLE", "This data point can't be edited.");
        } else if (call.text("value").isEmpty()) {
            invalid.add("value", "INVALID_FIELD_MANDATORY", "The value is required.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        point.addProperty("value", call.text("value"));
        point.addProperty("method", "Edited by you");
        point.addProperty("time", HomeRoutes.currentHour());
        return Reply.ok(Map.of("data", point));
    }

    private static Reply delete(Call call, Map<Long, JsonObject> items, String idField) {
        JsonObject item = item(call, items, idField);
        if (item == null) {
            return unknown(idField);
        }
        items.values().remove(item);
        return Reply.ok(Map.of("data", item));
    }
}
