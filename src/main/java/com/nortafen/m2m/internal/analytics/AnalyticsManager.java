/*
 * Holds the shared Analytics and LocalData; analyticsProvider and eventLogger refer to the same
 * Analytics instance as analytics.
 */
package com.nortafen.m2m.internal.analytics;

import com.nortafen.m2m.internal.data.LocalData;

public class AnalyticsManager {
    public Analytics analytics;
    public LocalData localData;

    public AnalyticsManager(Analytics analytics, LocalData localData) {
        this.analytics = analytics;
        this.localData = localData;
        this.analyticsProvider = analytics;
        this.eventLogger = analytics;
    }

    // The same Analytics under the names its callers use
    public Analytics analyticsProvider;
    public Analytics eventLogger;

}
