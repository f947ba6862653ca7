package stubs.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The backend stand-in's route table: host + method + path -> handler. Paths are matched exactly
 * as ApiEndpoints writes them, after URL decoding (a literal "{user_id}" segment stays literal).
 * A bearer route needs "Authorization: Bearer <access token>" of a live session (else 401) and
 * finds the caller's id in Call.userId().
 */
final class Routes {

    static final String API = "api.service-hub.example";
    static final String WP = "wp.service-hub.example";

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    static final class Route {
        final boolean bearer;
        final Handler handler;

        Route(boolean bearer, Handler handler) {
            this.bearer = bearer;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();

    void add(String host, String method, String path, boolean bearer, Handler handler) {
        if (routes.put(host + " " + method + " " + path, new Route(bearer, handler)) != null) {
            throw new IllegalStateException("Route added twice: " + method + " " + host + path);
        }
    }

    Route find(String host, String method, String path) {
        return routes.get(host + " " + method + " " + path);
    }

    boolean knowsPath(String host, String path) {
        for (String key : routes.keySet()) {
            if (key.startsWith(host + " ") && key.endsWith(" " + path)) {
                return true;
            }
        }
        return false;
    }
}
