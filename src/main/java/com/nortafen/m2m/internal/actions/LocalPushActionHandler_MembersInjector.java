/*
 * Holds only a constructor that accepts an AnalyticsManager provider and calls super.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class LocalPushActionHandler_MembersInjector {
  public LocalPushActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsProvider) {
    super();
  }

}
