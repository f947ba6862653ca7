package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Check-in at a place near the member (data file "places": id, name, position; "check_in": the
 * radius, reward and days between rewarded check-ins): REQUEST_PLACES lists the places within the
 * radius of the position sent, nearest first; CHECK_IN at one of them earns the reward once per
 * interval. Both need an access token.
 */
final class CheckInRoutes {

    private CheckInRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "POST", "/check-in/list", true, CheckInRoutes::places);
        routes.add(Routes.API, "POST", "/check-in", true, CheckInRoutes::checkIn);
    }

    private static Reply places(Call call) {
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(call.text("latitude"));
            longitude = Double.parseDouble(call.text("longitude"));
        } catch (NumberFormatException e) {
            return new Reply.Invalid().add("latitude", "INVALID_FORMAT", "The position is not valid.").reply();
        }
        double radius = DataFile.read().getAsJsonObject("check_in").get("radius_km").getAsDouble();
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : DataFile.read().getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            double km = kilometres(latitude, longitude, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
            if (km <= radius) {
                place.addProperty("distance", Math.round(km * 1000));
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(place -> place.get("distance").getAsDouble()));
        return Reply.ok(Map.of("data", Map.of("places", near)));
    }

    private static Reply checkIn(Call call) {
        Store.User user = BackendServer.STORE.user(call.userId());
        boolean known = false;
        for (JsonElement place : DataFile.read().getAsJsonArray("places")) {
            known |= place.getAsJsonObject().get("id").getAsString().equals(call.text("place_id"));
        }
        if (!known) {
            return new Reply.Invalid().add("place_id", "INVALID_EXISTS", "No place has this id.").reply();
        }
        JsonObject rules = DataFile.read().getAsJsonObject("check_in");
        long now = BackendServer.STORE.now();
        double reward = 0;
        if (now - user.lastCheckIn >= rules.get("interval_days").getAsLong() * 24 * 60 * 60 * 1000) {
            reward = rules.get("reward").getAsDouble();
            user.points += reward;
            user.lastCheckIn = now;
        }
        return Reply.ok(Map.of("reward_data", AccountRoutes.rewardData(reward)));
    }

    /** Great-circle distance between two positions. */
    private static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
