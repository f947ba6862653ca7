package com.amplitude.api;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for Amplitude's client (see Amplitude in stubs/): keeps the user id and the user
 * properties that identify() sets or adds to.
 */
public class AmplitudeClient {

    private String userId;
    private final Map<String, Object> userProperties = new HashMap<>();

    AmplitudeClient() {
    }

    public synchronized AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public synchronized void identify(Identify identify) {
        identify.applyTo(userProperties);
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
    }
}
