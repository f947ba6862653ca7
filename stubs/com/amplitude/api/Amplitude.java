package com.amplitude.api;

/*
 * Stand-in for the Amplitude analytics SDK (com.amplitude:android-sdk), which the Maven registry
 * does not serve. Written for this project from its calls; only those members. There is no
 * Amplitude service here, so nothing is uploaded.
 */
public final class Amplitude {

    private static final AmplitudeClient INSTANCE = new AmplitudeClient();

    private Amplitude() {
    }

    public static AmplitudeClient getInstance() {
        return INSTANCE;
    }
}
