/*
 * Holds only a constructor that takes an AnalyticsManager provider and calls super, keeping no
 * state.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class DisplayInterstitialActionHandler_MembersInjector {
  public DisplayInterstitialActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsProvider) {
    super();
  }
}
