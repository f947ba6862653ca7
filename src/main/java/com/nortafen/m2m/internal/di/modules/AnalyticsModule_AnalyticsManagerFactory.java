/*
 * Creates a new AnalyticsManager on each get call from the Analytics and LocalData that the two
 * injected providers supply. Both are fetched before the module is checked, and a null module
 * makes get throw a NullPointerException.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.data.LocalData;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_AnalyticsManagerFactory implements Provider {
    public final AnalyticsModule module;
    public final Provider<Analytics> analyticsProvider;
    public final Provider<LocalData> localDataProvider;

    public AnalyticsModule_AnalyticsManagerFactory(AnalyticsModule module, Provider<Analytics> analyticsProvider, Provider<LocalData> localDataProvider) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
        this.localDataProvider = localDataProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        AnalyticsModule module = this.module;
        Analytics analytics = this.analyticsProvider.get();
        LocalData localData = this.localDataProvider.get();
        if (module == null) {
            throw null;
        }
        // Argument order follows the AnalyticsManager constructor, Analytics first and then
        // LocalData. No instance is kept here, so repeated calls to get give distinct managers.
        AnalyticsManager analyticsManager = new AnalyticsManager(analytics, localData);
        Preconditions.checkNotNull(analyticsManager, "Cannot return null from a non-@Nullable @Provides method");
        return analyticsManager;
    }
}
