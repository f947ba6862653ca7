package com.nortafen.m2m.internal.webview;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class M2mURI {

    // Main type of the M2M URI, which is represented as the "host" part in a regular URI
    public static enum Type {
        OPEN_APP(""),
        INTERSTITIAL("interstitial"),
        BEACONS("beacons");

        // String that identifies a type of M2M URI
        public final String type_id;
        // Map of type strings to the coresponding Type enum value
        public final static Map<String, Type> id_to_type_enum;
        static {
            HashMap<String, Type> enum_types = new HashMap<>();
            for (Type type : values()) {
                enum_types.put(type.type_id, type);
            }
            id_to_type_enum = Collections.unmodifiableMap(enum_types);
        }

        Type(String type_id) {
            this.type_id = type_id;
        }

        static public Type get(String type) {
            return id_to_type_enum.get(type.toLowerCase());
        }
    }

    // The main type
    public final Type type;

    // Path of the M2M URI, containing zero or more components between slashes
    // Missing path components have no entry in the list.
    public final List<String> path;

    // Query string portion of the uri, or null if no query string is present
    public final String query;

    // Parsed parameters for the query string, or an empty collection if no query string is present
    public final Map<String, String> params;

    // Trailing fragment portion of the M2M URI, or null if no # portion appears in the uri
    public final String fragment;

    // Construct an M2M URI from its component parts
    public M2mURI(Type type, List<String> path, String query, String fragment) {
        this.type = type;
        this.path = Collections.unmodifiableList(path);
        this.query = query;
        if (TextUtils.isEmpty(query)) {
            this.params = Collections.emptyMap();
        } else {
            HashMap<String, String> params = new HashMap<>();
            int beg = 0;
            int end = 0;
            while ((end = query.indexOf('&', beg)) != -1) {
                parseParam(query.substring(beg, end), params);
                beg = end + 1;
            }
            if (beg < query.length()) {
                parseParam(query.substring(beg), params);
            }
            this.params = Collections.unmodifiableMap(params);
        }
        this.fragment = fragment;
    }

    // Decode a query parameter string
    public static String decode(String query_part) {
        try {
            return URLDecoder.decode(query_part, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // Parse and decode a query string parameter, then add it to the params map
    public static void parseParam(String param, Map<String, String> params) {
        String key;
        String value;
        int equals = param.indexOf('=');
        if (equals == -1) {
            key = value = decode(param);
        } else {
            key = decode(param.substring(0, equals));
            value = decode(param.substring(equals + 1));
        }
        params.put(key, value);
    }

    // Generate a URI string from the M2MURI containing all of its parts
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("m2m://");
        builder.append(type.type_id);
        for (String component : path) {
            builder.append('/');
            builder.append(component);
        }
        if (query != null) {
            builder.append('?');
            builder.append(query);
        }
        if (fragment != null) {
            builder.append('#');
            builder.append(fragment);
        }
        return builder.toString();
    }
}
