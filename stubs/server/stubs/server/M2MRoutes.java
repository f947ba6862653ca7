package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The beacon SDK's server (https://m2m-api.vendor.example): devices register (/device/init), the
 * app's publisher init hands out an instance and the SDK's config, and then the SDK reports what
 * the device meets: the stores around it (/location/loc), the geofences and beacons it enters and
 * leaves (notify, notify-exit), check-ins, decisions and its device log. The apps, config, stores
 * and beacons come from the data file ("m2m"); each reply is computed from what the device
 * reported. Replies: {"status":{"result","result_message"},"data":{...}}; an error has a negative
 * result and an "error" block ({"code","message"}).
 */
final class M2MRoutes {

    static final String HOST = "m2m-api.vendor.example";

    /** Code of a request whose instance the server does not know (the SDK initialises again). */
    static final int INSTANCE_UNKNOWN = -2002;
    /** Code of a publisher init whose app UUID the server does not know. */
    static final int APP_UNKNOWN = -3001;

    private static final class Device {
        final String uuid;
        String appUuid;
        String instanceId;
        boolean stopped;
        /** The store the device was last detected at (a geofence or one of its beacons). */
        JsonObject lastDetection;

        Device(String uuid) {
            this.uuid = uuid;
        }
    }

    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final Map<String, Device> instances = new HashMap<>();
    /** What the devices reported, one line each ("notify 501", "beacon-notify 501", "checkin", "log ble: ..."). */
    private static final List<String> reports = new ArrayList<>();

    private M2MRoutes() {
    }

    static void register(Routes routes) {
        routes.add(HOST, "POST", "/device/init", false, M2MRoutes::deviceInit);
        routes.add(HOST, "POST", "/publisher/init", false, M2MRoutes::publisherInit);
        routes.add(HOST, "POST", "/advertiser/client-ready", false, call -> withInstance(call, (device, body) -> ok(new JsonObject())));
        routes.add(HOST, "POST", "/location/loc", false, call -> withInstance(call, M2MRoutes::locations));
        routes.add(HOST, "POST", "/location/notify", false, call -> withInstance(call, (device, body) -> locationNotify(device, body, false)));
        routes.add(HOST, "POST", "/location/notify-exit", false, call -> withInstance(call, (device, body) -> locationNotify(device, body, true)));
        routes.add(HOST, "POST", "/i-beacon/notify", false, call -> withInstance(call, (device, body) -> beaconNotify(device, body, "beacon-notify")));
        routes.add(HOST, "POST", "/i-beacon/notify-wild", false, call -> withInstance(call, (device, body) -> beaconNotify(device, body, "beacon-notify-wild")));
        routes.add(HOST, "POST", "/i-beacon/notify-exit", false, call -> withInstance(call, M2MRoutes::beaconExit));
        routes.add(HOST, "POST", "/advertiser/checkin", false, call -> withInstance(call, M2MRoutes::checkIn));
        routes.add(HOST, "POST", "/advertiser/decision", false, call -> withInstance(call, M2MRoutes::decision));
        routes.add(HOST, "POST", "/device-log/entry", false, call -> withInstance(call, M2MRoutes::deviceLog));
    }

    /** Back to the data file's state: no device known. */
    static void clear() {
        devices.clear();
        instances.clear();
        reports.clear();
    }

    static List<String> reports() {
        return new ArrayList<>(reports);
    }

    private interface InstanceHandler {
        Reply handle(Device device, JsonObject body);
    }

    private static JsonObject data() {
        return DataFile.read().getAsJsonObject("m2m");
    }

    // ----- replies

    private static Reply ok(JsonObject data) {
        JsonObject status = new JsonObject();
        status.addProperty("result", 0);
        status.addProperty("result_message", "OK");
        JsonObject body = new JsonObject();
        body.add("status", status);
        body.add("data", data);
        return Reply.ok(body);
    }

    private static Reply error(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("result", -1);
        status.addProperty("result_message", message);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("status", status);
        body.add("error", error);
        return Reply.ok(body);
    }

    private static JsonObject actions(JsonArray actions) {
        JsonObject data = new JsonObject();
        data.add("actions", actions);
        return data;
    }

    // ----- device and publisher

    private static Reply deviceInit(Call call) {
        String uuid = call.header("M2M_UUID");
        if (uuid == null || uuid.isEmpty()) {
            return error(-1001, "The device UUID is missing");
        }
        devices.computeIfAbsent(uuid, Device::new);
        reports.add("device-init");
        return ok(new JsonObject());
    }

    private static Reply publisherInit(Call call) {
        Device device = devices.get(String.valueOf(call.header("M2M_UUID")));
        if (device == null) {
            return error(-1002, "The device is not registered");
        }
        String appUuid = call.text("app_uuid");
        boolean known = false;
        for (JsonElement app : data().getAsJsonArray("apps")) {
            known |= app.getAsJsonObject().get("app_uuid").getAsString().equalsIgnoreCase(appUuid);
        }
        if (!known) {
            return error(APP_UNKNOWN, "Invalid App UUID");
        }
        if (device.instanceId != null) {
            instances.remove(device.instanceId);
        }
        device.appUuid = appUuid;
        device.stopped = "1".equals(call.text("stopped"));
        device.instanceId = UUID.randomUUID().toString();
        instances.put(device.instanceId, device);
        reports.add("publisher-init" + (device.stopped ? " stopped" : ""));
        JsonObject instance = new JsonObject();
        instance.addProperty("id", device.instanceId);
        instance.addProperty("signature", Integer.toHexString((device.instanceId + appUuid).hashCode()));
        JsonObject reply = new JsonObject();
        reply.add("config", data().get("config"));
        reply.add("instance", instance);
        reply.add("proximity_uuids", data().get("proximity_uuids"));
        // The page the SDK's web view shows its interstitials in
        JsonObject config = new JsonObject();
        config.addProperty("type", "config");
        config.add("interstitial_url", data().get("interstitial_url"));
        JsonArray actions = new JsonArray();
        actions.add(config);
        reply.add("actions", actions);
        return ok(reply);
    }

    /** The other routes need the instance publisher init handed out. */
    private static Reply withInstance(Call call, InstanceHandler handler) {
        Device device = instances.get(call.text("inst_id"));
        if (device == null) {
            return error(INSTANCE_UNKNOWN, "Unknown instance, initialise again");
        }
        return handler.handle(device, call.json());
    }

    // ----- locations and geofences

    private static double distanceMeters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject store(long locationId) {
        for (JsonElement element : data().getAsJsonArray("locations")) {
            if (element.getAsJsonObject().get("location_id").getAsLong() == locationId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stores within the search radius of the device's position, nearest first. */
    private static Reply locations(Device device, JsonObject body) {
        if (!body.has("lat") || !body.has("lon")) {
            return error(-4001, "The device's position is missing");
        }
        double lat = body.get("lat").getAsDouble(), lon = body.get("lon").getAsDouble();
        double radius = data().get("search_radius_meters").getAsDouble();
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : data().getAsJsonArray("locations")) {
            JsonObject store = element.getAsJsonObject();
            if (distanceMeters(lat, lon, store.get("lat").getAsDouble(), store.get("lon").getAsDouble()) <= radius) {
                near.add(store);
            }
        }
        near.sort((a, b) -> Double.compare(
                distanceMeters(lat, lon, a.get("lat").getAsDouble(), a.get("lon").getAsDouble()),
                distanceMeters(lat, lon, b.get("lat").getAsDouble(), b.get("lon").getAsDouble())));
        JsonArray locations = new JsonArray();
        for (JsonObject store : near) {
            JsonObject location = new JsonObject();
            for (String key : new String[] {"location_id", "chain_name", "lat", "lon", "radius"}) {
                location.add(key, store.get(key));
            }
            locations.add(location);
        }
        reports.add("locations " + locations.size());
        JsonObject reply = new JsonObject();
        reply.add("locations", locations);
        return ok(reply);
    }

    /** A detection at a store: the app is told (detection-notify) and asks for a decision. */
    private static JsonObject detected(Device device, JsonObject store, String how) {
        JsonObject info = new JsonObject();
        info.add("location_id", store.get("location_id"));
        info.add("chain_name", store.get("chain_name"));
        info.addProperty("detected_by", how);
        device.lastDetection = info;
        return info;
    }

    private static Reply locationNotify(Device device, JsonObject body, boolean exit) {
        String locationId = body.has("location_id") && !body.get("location_id").isJsonNull() ? body.get("location_id").getAsString() : "";
        JsonObject store = locationId.matches("\\d+") ? store(Long.parseLong(locationId)) : null;
        if (store == null) {
            return error(-4004, "Unknown location " + locationId);
        }
        reports.add((exit ? "notify-exit " : "notify ") + locationId);
        if (exit) {
            if (device.lastDetection != null && device.lastDetection.get("location_id").getAsString().equals(locationId)) {
                device.lastDetection = null;
            }
            return ok(new JsonObject());
        }
        return ok(actions(detectionActions(store, detected(device, store, "geofence"))));
    }

    /** The app is told of the detection, a push greets the user (shown while the app is in the background), a decision follows. */
    private static JsonArray detectionActions(JsonObject store, JsonObject info) {
        JsonArray actions = new JsonArray();
        JsonObject notify = new JsonObject();
        notify.addProperty("type", "detection-notify");
        notify.add("info", info);
        actions.add(notify);
        JsonObject push = new JsonObject();
        push.addProperty("type", "local_push");
        push.add("message", store.getAsJsonObject("offer").get("push"));
        actions.add(push);
        JsonObject decide = new JsonObject();
        decide.addProperty("type", "decide");
        actions.add(decide);
        return actions;
    }

    // ----- beacons

    /** The data file's beacon with these identifiers, or null. */
    private static JsonObject beacon(String uuid, String major, String minor) {
        for (JsonElement element : data().getAsJsonArray("beacons")) {
            JsonObject beacon = element.getAsJsonObject();
            if (beacon.get("uuid").getAsString().equalsIgnoreCase(uuid) && beacon.get("major").getAsString().equals(major)
                    && beacon.get("minor").getAsString().equals(minor)) {
                return beacon;
            }
        }
        return null;
    }

    /** "ibeacon": {uuid: {major: {minor: {mac: {signal, timestamp, tx, mac, count}}}}}. */
    private static Reply beaconNotify(Device device, JsonObject body, String report) {
        if (!body.has("ibeacon")) {
            return error(-4002, "No beacons reported");
        }
        JsonArray actions = new JsonArray();
        for (Map.Entry<String, JsonElement> uuid : body.getAsJsonObject("ibeacon").entrySet()) {
            for (Map.Entry<String, JsonElement> major : uuid.getValue().getAsJsonObject().entrySet()) {
                for (Map.Entry<String, JsonElement> minor : major.getValue().getAsJsonObject().entrySet()) {
                    JsonObject known = beacon(uuid.getKey(), major.getKey(), minor.getKey());
                    reports.add(report + " " + uuid.getKey() + "/" + major.getKey() + "/" + minor.getKey()
                            + (known == null ? " unknown" : " at " + known.get("location_id").getAsString()));
                    if (known != null && actions.size() == 0) {
                        JsonObject store = store(known.get("location_id").getAsLong());
                        actions = detectionActions(store, detected(device, store, "beacon"));
                    }
                }
            }
        }
        return ok(actions(actions));
    }

    /** "uuids": {uuid: {major: {minor: {timestamp}}}}. */
    private static Reply beaconExit(Device device, JsonObject body) {
        if (!body.has("uuids")) {
            return error(-4002, "No beacons reported");
        }
        for (Map.Entry<String, JsonElement> uuid : body.getAsJsonObject("uuids").entrySet()) {
            for (Map.Entry<String, JsonElement> major : uuid.getValue().getAsJsonObject().entrySet()) {
                for (String minor : major.getValue().getAsJsonObject().keySet()) {
                    reports.add("beacon-notify-exit " + uuid.getKey() + "/" + major.getKey() + "/" + minor);
                }
            }
        }
        return ok(new JsonObject());
    }

    // ----- decisions, check-ins, device log

    /**
     * The decision for the device's last detection: the offer of that store, as data for the app
     * (info) and as an interstitial to queue, valid for the data file's "offer_seconds".
     */
    private static Reply decision(Device device, JsonObject body) {
        if (device.lastDetection == null) {
            reports.add("decision none");
            return ok(actions(new JsonArray()));
        }
        JsonObject store = store(device.lastDetection.get("location_id").getAsLong());
        JsonObject info = new JsonObject();
        info.addProperty("type", "info");
        JsonObject offer = store.getAsJsonObject("offer").deepCopy();
        offer.add("location_id", store.get("location_id"));
        offer.add("chain_name", store.get("chain_name"));
        info.add("data", offer);
        JsonObject queue = new JsonObject();
        queue.addProperty("type", "queue_interstitial");
        JsonArray ads = new JsonArray();
        ads.add(offer);
        queue.add("ads", ads);
        queue.add("expiration", data().get("offer_seconds"));
        JsonArray actions = new JsonArray();
        actions.add(info);
        actions.add(queue);
        reports.add("decision " + store.get("location_id").getAsString());
        return ok(actions(actions));
    }

    /** A check-in tells the app whether an engagement waits: the offer of the device's last detection. */
    private static Reply checkIn(Device device, JsonObject body) {
        JsonObject queue = new JsonObject();
        queue.addProperty("type", "queue_interstitial");
        JsonArray ads = new JsonArray();
        if (device.lastDetection != null) {
            ads.add(store(device.lastDetection.get("location_id").getAsLong()).getAsJsonObject("offer"));
        }
        queue.add("ads", ads);
        reports.add("checkin " + ads.size());
        JsonArray actions = new JsonArray();
        actions.add(queue);
        return ok(actions(actions));
    }

    private static Reply deviceLog(Device device, JsonObject body) {
        String type = body.has("type") ? body.get("type").getAsString() : "";
        JsonElement data = body.has("data") ? body.get("data") : body.get("big_data");
        if (type.isEmpty()) {
            return error(-4003, "The entry has no type");
        }
        reports.add("log " + type + ": " + (data == null || data.isJsonNull() ? "" : data.getAsString()));
        return ok(new JsonObject());
    }
}
