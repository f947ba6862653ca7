/*
 * Plain holder with two public fields that the app component fills by injection, for
 * M2MBeaconMonitor to read afterwards.
 */
package com.nortafen.m2m.internal.di;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;

/**
 * What M2MBeaconMonitor gets from the component.
 */
public class M2MBeaconMonitorDependencies {
    public AnalyticsManager analyticsManager;
    public AbTestsConfigManager abTestsConfigManager;
}
