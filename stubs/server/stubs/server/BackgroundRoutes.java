package stubs.server;

import java.util.Map;

/**
 * What the app sends in the background (jobs.md §1b, N2, N3, N6): the device's messaging token
 * (POST /users/register-firebase-token), its advertising id (POST /users/advertising-id) and its
 * position (POST /check-in/location), each kept on the member (Store.User.device). The member's
 * analytics properties (GET /users/me, HomeRoutes) add the data file's "properties".
 */
final class BackgroundRoutes {

    private BackgroundRoutes() {
    }

    static void register(Routes routes) {
        routes.add(Routes.API, "POST", "/users/register-firebase-token", true, BackgroundRoutes::registerToken);
        routes.add(Routes.API, "POST", "/users/advertising-id", true, BackgroundRoutes::advertisingId);
        routes.add(Routes.API, "POST", "/check-in/location", true, BackgroundRoutes::saveLocation);
    }

    private static Store.User user(Call call) {
        return BackendServer.STORE.user(call.userId());
    }

    private static Reply registerToken(Call call) {
        if (call.text("fcm_token").isEmpty()) {
            return new Reply.Invalid().add("fcm_token", "INVALID_FIELD_MANDATORY", "The token is required.").reply();
        }
        user(call).device.put("fcm_token", call.text("fcm_token"));
        return Reply.noContent();
    }

    private static Reply advertisingId(Call call) {
        Reply.Invalid invalid = new Reply.Invalid();
        if (call.text("advertising_id").isEmpty()) {
            invalid.add("advertising_id", "INVALID_FIELD_MANDATORY", "The advertising id is required.");
        }
        if (!call.text("platform").equals("android") && !call.text("platform").equals("ios")) {
            invalid.add("platform", "INVALID_INCLUSION", "The platform must be android or ios.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        user(call).device.put("advertising_id", call.text("advertising_id"));
        return Reply.noContent();
    }

    private static Reply saveLocation(Call call) {
        Reply.Invalid invalid = new Reply.Invalid();
        Double latitude = coordinate(call.text("latitude"), 90);
        Double longitude = coordinate(call.text("longitude"), 180);
        if (latitude == null) {
            invalid.add("latitude", "INVALID_NUMERIC", "The latitude must be a number from -90 to 90.");
        }
        if (longitude == null) {
            invalid.add("longitude", "INVALID_NUMERIC", "The longitude must be a number from -180 to 180.");
        }
        if (invalid.any()) {
            return invalid.reply();
        }
        Store.User user = user(call);
        user.device.put("latitude", latitude.toString());
        user.device.put("longitude", longitude.toString());
        return Reply.ok(Map.of("data", Map.of("latitude", latitude, "longitude", longitude)));
    }

    private static Double coordinate(String text, double limit) {
        try {
            double value = Double.parseDouble(text);
            return Math.abs(value) <= limit ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
