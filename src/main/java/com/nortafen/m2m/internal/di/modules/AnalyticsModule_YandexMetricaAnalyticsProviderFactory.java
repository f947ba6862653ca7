package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

import g.k.f.b.c.b;

import k.a.a;

/**
 * Produces a new YandexMetricaAnalyticsProvider per call. The four dependencies are fetched in
 * field order before module is checked.
 */
public final class AnalyticsModule_YandexMetricaAnalyticsProviderFactory implements a {
    public final AnalyticsModule module;
    public final a<Context> contextProvider;
    public final a<LocalData> localDataProvider;
    public final a<ConnectivityUtils> connectivityUtilsProvider;
    public final a<DebugUtils> debugUtilsProvider;

    public AnalyticsModule_YandexMetricaAnalyticsProviderFactory(AnalyticsModule module, a<Context> contextProvider, a<LocalData> localDataProvider, a<ConnectivityUtils> connectivityUtilsProvider, a<DebugUtils> debugUtilsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.localDataProvider = localDataProvider;
        this.connectivityUtilsProvider = connectivityUtilsProvider;
        this.debugUtilsProvider = debugUtilsProvider;
    }

    @Override // k.a.a
    public Object get() {
        AnalyticsModule module = this.module;
        Context context = this.contextProvider.get();
        LocalData localData = this.localDataProvider.get();
        ConnectivityUtils connectivityUtils = this.connectivityUtilsProvider.get();
        DebugUtils debugUtils = this.debugUtilsProvider.get();
        // A null module throws only after the context, LocalData, ConnectivityUtils and DebugUtils
        // have all been obtained.
        if (module == null) {
            throw null;
        }
        YandexMetricaAnalyticsProvider yandexMetricaAnalyticsProvider = new YandexMetricaAnalyticsProvider(context, localData, connectivityUtils, debugUtils);
        b.l(yandexMetricaAnalyticsProvider, "Cannot return null from a non-@Nullable @Provides method");
        return yandexMetricaAnalyticsProvider;
    }
}
