package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the stand-in: host, method, path, headers and its parameters. Parameters are the
 * query string plus the body, which the app sends as a form (application/x-www-form-urlencoded) or
 * as a JSON object; json() keeps a JSON body whole for nested values.
 */
final class Call {

    /** Header with which the app selects an API version (RequestHelper). */
    static final String API_VERSION_HEADER = "X-Srax-Big-Api-Version";

    final HttpExchange exchange;
    final String host;
    final String method;
    final String path;
    private final Map<String, String> params = new HashMap<>();
    /** The file parts of a multipart body: part name -> content. */
    final Map<String, byte[]> files = new HashMap<>();
    private JsonObject json;
    private Long userId;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        String name = hostHeader == null ? "" : hostHeader.toLowerCase();
        int colon = name.lastIndexOf(':');
        this.host = colon > 0 ? name.substring(0, colon) : name;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getPath();
        readForm(exchange.getRequestURI().getRawQuery());
        readBody();
    }

    /** A parameter from the query or the body, or null. */
    String param(String name) {
        return params.get(name);
    }

    /** A parameter, or "" when absent; surrounding spaces removed. */
    String text(String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
    }

    JsonObject json() {
        return json;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The token after "Bearer " in the Authorization header, or null. */
    String bearer() {
        String value = header("Authorization");
        if (value == null || !value.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        String token = value.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    /** The API version the request selects; 0 when it names none. */
    int apiVersion() {
        String value = header(API_VERSION_HEADER);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The id of the user whose access token authorised this call (bearer routes only). */
    long userId() {
        if (userId == null) {
            throw new IllegalStateException("not a bearer route: " + path);
        }
        return userId;
    }

    boolean authenticate(Store store) {
        userId = store.userForAccessToken(bearer());
        return userId != null;
    }

    private void readBody() throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        if (bytes.length == 0) {
            return;
        }
        String body = new String(bytes, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/json")) {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                json = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) {
                        put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        } else if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            readForm(body);
        } else if (type.toLowerCase().startsWith("multipart/form-data") && type.contains("boundary=")) {
            readMultipart(bytes, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    /** Text parts become parameters, file parts (with a filename) go to files. */
    private void readMultipart(byte[] bytes, String boundary) {
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the bytes.
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : body.split(Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String content = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2));
            if (headers.contains("filename=")) {
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // The app sends a parameter it does not want under an empty name; such entries are dropped.
    private void put(String key, String value) {
        if (!key.isEmpty()) {
            params.put(key, value);
        }
    }
}
