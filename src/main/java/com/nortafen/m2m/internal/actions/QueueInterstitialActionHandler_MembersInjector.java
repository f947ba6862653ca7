package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import k.a.a;

public final class QueueInterstitialActionHandler_MembersInjector {
  public QueueInterstitialActionHandler_MembersInjector(a<AnalyticsManager> analyticsManagerProvider) {  }
}
