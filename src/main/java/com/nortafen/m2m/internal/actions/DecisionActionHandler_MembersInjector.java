package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import k.a.a;

/**
 * Injector companion for DecisionActionHandler. Its constructor keeps no reference to its
 * argument.
 */
public final class DecisionActionHandler_MembersInjector {
  public DecisionActionHandler_MembersInjector(a<AnalyticsManager> analyticsProvider) {
    super();
  }

}
