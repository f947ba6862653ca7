/*
 * Members-injector shape for the queue handler; its constructor takes an analytics manager
 * provider and keeps no reference to it.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class QueueInterstitialActionHandler_MembersInjector {
  public QueueInterstitialActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {  }
}
