package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import k.a.a;

/**
 * Injector companion for LocalPushActionHandler. Its constructor keeps no reference to its
 * argument.
 */
public final class LocalPushActionHandler_MembersInjector {
  public LocalPushActionHandler_MembersInjector(a<AnalyticsManager> analyticsProvider) {
    super();
  }

}
