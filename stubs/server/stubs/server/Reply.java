package stubs.server;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A response of the stand-in: status, optional JSON body, extra headers. Error bodies have the
 * app's shape {"error":{"code","message","errors":{field:{code,message}}}}.
 */
final class Reply {

    static final Gson GSON = new Gson();

    final int status;
    final Object body;
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    static Reply json(int status, Object body) {
        return new Reply(status, body);
    }

    static Reply ok(Object body) {
        return new Reply(200, body);
    }

    /** 204 with no body. */
    static Reply noContent() {
        return new Reply(204, null);
    }

    static Reply error(int status, String code, String message) {
        return new Reply(status, Map.of("error", errorObject(code, message)));
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    private static Map<String, Object> errorObject(String code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        return error;
    }

    /** Field errors of one request; reply() is a 422 carrying all of them. */
    static final class Invalid {
        private final Map<String, Object> errors = new LinkedHashMap<>();

        /** Keeps the first error of a field. */
        Invalid add(String field, String code, String message) {
            errors.putIfAbsent(field, errorObject(code, message));
            return this;
        }

        boolean has(String field) {
            return errors.containsKey(field);
        }

        boolean any() {
            return !errors.isEmpty();
        }

        Reply reply() {
            Map<String, Object> error = errorObject("VALIDATION_ERROR", "The given data was invalid.");
            error.put("errors", errors);
            return new Reply(422, Map.of("error", error));
        }
    }
}
