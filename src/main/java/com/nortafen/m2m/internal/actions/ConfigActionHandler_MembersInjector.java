/*
 * Holds only a constructor that accepts an Analytics provider and calls super.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.Analytics;

import javax.inject.Provider;

public final class ConfigActionHandler_MembersInjector {
  public ConfigActionHandler_MembersInjector(Provider<Analytics> analyticsProvider) {
    super();
  }

}
