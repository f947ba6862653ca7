package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;

import g.k.f.b.c.b;

import k.a.a;

/**
 * Builds a new Analytics on each get(), from the Yandex provider and the AbTestsManager provider
 * in that order.
 */
public final class AnalyticsModule_AnalyticsFactory implements a {
    public final AnalyticsModule module;
    public final a<YandexMetricaAnalyticsProvider> yandexProvider;
    public final a<AbTestsManager> abTestsManagerProvider;

    public AnalyticsModule_AnalyticsFactory(AnalyticsModule module, a<YandexMetricaAnalyticsProvider> yandexProvider, a<AbTestsManager> abTestsManagerProvider) {
        this.module = module;
        this.yandexProvider = yandexProvider;
        this.abTestsManagerProvider = abTestsManagerProvider;
    }

    @Override // k.a.a
    public Object get() {
        AnalyticsModule module = this.module;
        YandexMetricaAnalyticsProvider yandexMetricaAnalyticsProvider = this.yandexProvider.get();
        AbTestsManager abTestsManager = this.abTestsManagerProvider.get();
        // Both dependencies are already fetched here. A null module discards them and throws
        // NullPointerException.
        if (module == null) {
            throw null;
        }
        Analytics analytics = new Analytics(yandexMetricaAnalyticsProvider, abTestsManager);
        b.l(analytics, "Cannot return null from a non-@Nullable @Provides method");
        return analytics;
    }
}
