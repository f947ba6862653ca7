/*
 * Members-injector shape for the push handler; its constructor takes an analytics manager provider
 * and keeps no reference to it.
 */
package com.nortafen.m2m.internal.actions;

import com.nortafen.m2m.internal.analytics.AnalyticsManager;

import javax.inject.Provider;

public final class PublisherPushActionHandler_MembersInjector {
  public PublisherPushActionHandler_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {  }
}
