package com.nortafen.m2m.internal.analytics;

/**
 * The user parameters sent along with the analytics goals.
 */
public class AnalyticsUserParameters {
    public String appUuid;
    public String deviceUuid;
    public String m2mRelsNo;
    public int m2mBuildNo;
}
