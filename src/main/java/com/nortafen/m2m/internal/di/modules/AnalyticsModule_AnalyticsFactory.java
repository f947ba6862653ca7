/*
 * Creates a new Analytics on every get call from two injected dependencies, the Yandex Metrica
 * provider and the AbTestsManager. Both providers are queried before the module null check. The
 * result then goes through Dagger's non-null check before it is returned.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_AnalyticsFactory implements Provider {
    public final AnalyticsModule module;
    public final Provider<YandexMetricaAnalyticsProvider> yandexProvider;
    public final Provider<AbTestsManager> abTestsManagerProvider;

    public AnalyticsModule_AnalyticsFactory(AnalyticsModule module, Provider<YandexMetricaAnalyticsProvider> yandexProvider, Provider<AbTestsManager> abTestsManagerProvider) {
        this.module = module;
        this.yandexProvider = yandexProvider;
        this.abTestsManagerProvider = abTestsManagerProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        AnalyticsModule module = this.module;
        YandexMetricaAnalyticsProvider yandexMetricaAnalyticsProvider = this.yandexProvider.get();
        AbTestsManager abTestsManager = this.abTestsManagerProvider.get();
        if (module == null) {
            // throw null raises a NullPointerException, so a factory built with a null module
            // fails on every call.
            throw null;
        }
        Analytics analytics = new Analytics(yandexMetricaAnalyticsProvider, abTestsManager);
        // Cannot fail here, as the value comes straight from a constructor.
        Preconditions.checkNotNull(analytics, "Cannot return null from a non-@Nullable @Provides method");
        return analytics;
    }
}
