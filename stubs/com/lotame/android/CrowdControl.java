package com.lotame.android;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/*
 * Stand-in for the Lotame audience-data SDK (com.lotame.android.CrowdControl, cc-android-sdk),
 * which the Maven registry does not serve. Written for this project from its calls; only those
 * members. It keeps the session state and the behaviour data it is given and sends nothing: there
 * is no Lotame service here, so no advertising id is read and no audience comes back.
 */
public class CrowdControl {

    public static boolean debug;

    private final Context context;

    private final int clientId;

    private boolean initialized;

    private boolean googleAdvertiserIdAvailable;

    private final ArrayList<String[]> behaviors = new ArrayList<>();

    public CrowdControl(Context context, int clientId) {
        this.context = context;
        this.clientId = clientId;
    }

    public synchronized void startSession() {
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized boolean isGoogleAdvertiserIdAvailable() {
        return googleAdvertiserIdAvailable;
    }

    /** Without an advertising id nothing may be tracked, so tracking counts as limited. */
    public synchronized boolean isLimitedAdTrackingEnabled() {
        return !googleAdvertiserIdAvailable;
    }

    public synchronized void add(String type, String value) {
        behaviors.add(new String[] {type, value});
    }

    /** Sending needs the Lotame service; the collected data stays here. */
    public synchronized void bcpSend() throws IOException {
        if (!initialized) {
            throw new IOException("CrowdControl session not started");
        }
    }

    /** No audience can be fetched without the Lotame service, so there is none (null). */
    public String getAudienceJSON(long timeout, TimeUnit unit) throws IOException {
        return null;
    }
}
