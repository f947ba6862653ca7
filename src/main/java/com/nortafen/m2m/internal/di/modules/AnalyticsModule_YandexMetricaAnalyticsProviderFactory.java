/*
 * Builds the YandexMetricaAnalyticsProvider that AnalyticsModule_AnalyticsFactory passes into
 * Analytics, creating a new one on every get call. Its four dependencies are the Android Context,
 * LocalData, ConnectivityUtils and DebugUtils, and the AppModule factories in this package build
 * objects of these types. Each dependency is requested in a fixed order before the module is
 * checked.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_YandexMetricaAnalyticsProviderFactory implements Provider {
    public final AnalyticsModule module;
    public final Provider<Context> contextProvider;
    public final Provider<LocalData> localDataProvider;
    public final Provider<ConnectivityUtils> connectivityUtilsProvider;
    public final Provider<DebugUtils> debugUtilsProvider;

    public AnalyticsModule_YandexMetricaAnalyticsProviderFactory(AnalyticsModule module, Provider<Context> contextProvider, Provider<LocalData> localDataProvider, Provider<ConnectivityUtils> connectivityUtilsProvider, Provider<DebugUtils> debugUtilsProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.localDataProvider = localDataProvider;
        this.connectivityUtilsProvider = connectivityUtilsProvider;
        this.debugUtilsProvider = debugUtilsProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        AnalyticsModule module = this.module;
        // Each provider's get runs even when the module turns out to be null, because the null
        // check comes only after all four are fetched.
        Context context = this.contextProvider.get();
        LocalData localData = this.localDataProvider.get();
        ConnectivityUtils connectivityUtils = this.connectivityUtilsProvider.get();
        DebugUtils debugUtils = this.debugUtilsProvider.get();
        if (module == null) {
            throw null;
        }
        YandexMetricaAnalyticsProvider yandexMetricaAnalyticsProvider = new YandexMetricaAnalyticsProvider(context, localData, connectivityUtils, debugUtils);
        // Always passes, the object having just been constructed.
        Preconditions.checkNotNull(yandexMetricaAnalyticsProvider, "Cannot return null from a non-@Nullable @Provides method");
        return yandexMetricaAnalyticsProvider;
    }
}
