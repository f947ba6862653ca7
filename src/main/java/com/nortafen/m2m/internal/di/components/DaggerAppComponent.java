/*
 * Implements AppComponent as a graph of Provider objects built from AppModule, AnalyticsModule and
 * ABTestsModule. Each factory is wrapped in Dagger's DoubleCheck, so each dependency is created on
 * first get() and the same instance is returned afterwards for this component. The constructor
 * wires the providers in dependency order: context, local data, connectivity and debug utils feed
 * the Yandex Metrica provider, then the A/B tests manager, then Analytics, AnalyticsManager, the
 * A/B config manager and the notify task. Each inject method reads from these providers and writes
 * into the target's public fields.
 */
package com.nortafen.m2m.internal.di.components;

import android.content.Context;

import com.nortafen.m2m.internal.actions.ConfigActionHandler;
import com.nortafen.m2m.internal.actions.DecisionActionHandler;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler;
import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.AnalyticsManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;
import com.nortafen.m2m.internal.analytics.yandex.YandexMetricaAnalyticsProvider;
import com.nortafen.m2m.internal.data.LocalData;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.di.modules.ABTestsModule;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestLocationNotifyNetTaskFactory;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestsConfigManagerFactory;
import com.nortafen.m2m.internal.di.modules.ABTestsModule_AbTestsManagerFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_AnalyticsFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_AnalyticsManagerFactory;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule_YandexMetricaAnalyticsProviderFactory;
import com.nortafen.m2m.internal.di.modules.AppModule;
import com.nortafen.m2m.internal.di.modules.AppModule_AppContextFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_ConnectivityUtilsFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_DebugUtilsFactory;
import com.nortafen.m2m.internal.di.modules.AppModule_LocalDataFactory;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler;
import com.nortafen.m2m.internal.services.NotificationActionService;
import com.nortafen.m2m.internal.util.ConnectivityUtils;
import com.nortafen.m2m.internal.util.DebugUtils;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewClient;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    /**
     * One memoized provider per dependency type, so every injected object within this component
     * shares the same instance.
     */
    public Provider<Context> appContextProvider;
    public Provider<LocalData> localDataProvider;
    public Provider<ConnectivityUtils> connectivityUtilsProvider;
    public Provider<DebugUtils> debugUtilsProvider;
    public Provider<YandexMetricaAnalyticsProvider> yandexMetricaAnalyticsProviderProvider;
    public Provider<AbTestsManager> abTestsManagerProvider;
    public Provider<Analytics> analyticsProvider;
    public Provider<AnalyticsManager> analyticsManagerProvider;
    public Provider<AbTestsConfigManager> abTestsConfigManagerProvider;
    public Provider<AbTestLocationNotifyNetTask> abTestLocationNotifyNetTaskProvider;

    /**
     * Order matters: each factory takes providers assigned on earlier lines, and moving a line up
     * would pass a still-null field. Wrapping in DoubleCheck creates no objects yet; module
     * methods run only on the first get().
     */
    public DaggerAppComponent(Builder builder) {
        // Every AppModule factory reads builder.appModule, so it must be set beforehand;
        // ComponentManager sets it before calling this constructor.
        this.appContextProvider = DoubleCheck.provider(new AppModule_AppContextFactory(builder.appModule));
        this.localDataProvider = DoubleCheck.provider(new AppModule_LocalDataFactory(builder.appModule));
        this.connectivityUtilsProvider = DoubleCheck.provider(new AppModule_ConnectivityUtilsFactory(builder.appModule));
        this.debugUtilsProvider = DoubleCheck.provider(new AppModule_DebugUtilsFactory(builder.appModule));
        // The Yandex Metrica provider depends on all four AppModule providers above it.
        this.yandexMetricaAnalyticsProviderProvider = DoubleCheck.provider(new AnalyticsModule_YandexMetricaAnalyticsProviderFactory(builder.analyticsModule, appContextProvider, localDataProvider, connectivityUtilsProvider,
                debugUtilsProvider));
        // The A/B tests manager needs only local data, yet it is shared by Analytics, the config
        // manager and the notify task.
        this.abTestsManagerProvider = DoubleCheck.provider(new ABTestsModule_AbTestsManagerFactory(builder.abTestsModule, localDataProvider));
        // Analytics combines the Yandex Metrica provider with the A/B tests manager, so both must
        // be assigned first.
        this.analyticsProvider = DoubleCheck.provider(new AnalyticsModule_AnalyticsFactory(builder.analyticsModule, yandexMetricaAnalyticsProviderProvider, abTestsManagerProvider));
        // AnalyticsManager sits on top of Analytics and local data; most targets below receive
        // this object.
        this.analyticsManagerProvider = DoubleCheck.provider(new AnalyticsModule_AnalyticsManagerFactory(builder.analyticsModule, analyticsProvider, localDataProvider));
        this.abTestsConfigManagerProvider = DoubleCheck.provider(new ABTestsModule_AbTestsConfigManagerFactory(builder.abTestsModule, abTestsManagerProvider));
        // Last in the chain, since it needs the A/B tests manager, the config manager and
        // Analytics.
        this.abTestLocationNotifyNetTaskProvider = DoubleCheck.provider(new ABTestsModule_AbTestLocationNotifyNetTaskFactory(builder.abTestsModule, abTestsManagerProvider, abTestsConfigManagerProvider, analyticsProvider));
    }

    @Override
    public void inject(ConfigActionHandler configActionHandler) {
        // This target gets the Analytics object itself rather than AnalyticsManager.
        configActionHandler.analytics = analyticsProvider.get();
    }

    @Override
    public void inject(M2MBeaconMonitorDependencies m2mBeaconMonitorDependencies) {
        // The only target that receives two dependencies: AnalyticsManager and the A/B tests
        // config manager.
        m2mBeaconMonitorDependencies.analyticsManager = analyticsManagerProvider.get();
        m2mBeaconMonitorDependencies.abTestsConfigManager = abTestsConfigManagerProvider.get();
    }

    @Override
    public void inject(M2MWebView m2MWebView) {
        m2MWebView.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(NotificationActionService notificationActionService) {
        notificationActionService.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(M2MWebViewClient m2MWebViewClient) {
        m2MWebViewClient.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(LocationUpdatedHandler locationUpdatedHandler) {
        // The target's field is named analytics but holds the AnalyticsManager instance.
        locationUpdatedHandler.analytics = analyticsManagerProvider.get();
    }

    @Override
    public void inject(LocalPushActionHandler prePushActionHandler) {
        prePushActionHandler.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(QueueInterstitialActionHandler interstitialQueuedActionHandler) {
        // The parameter name differs from the interface's, which does not change which overload
        // applies.
        interstitialQueuedActionHandler.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(LocationManager locationManager) {
        locationManager.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(DecisionActionHandler decisionActionHandler) {
        decisionActionHandler.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(DisplayInterstitialActionHandler interstitialDisplayActionHandler) {
        // Same shared AnalyticsManager as every other action handler.
        interstitialDisplayActionHandler.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(PublisherPushActionHandler publisherPushActionHandler) {
        publisherPushActionHandler.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(M2MServiceUtilDependencies m2MServiceUtilDependencies) {
        m2MServiceUtilDependencies.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver locationBroadcastReceiver) {
        // The nested receiver in FusedApiLocationUpdateRegHandler gets the same AnalyticsManager.
        locationBroadcastReceiver.analyticsManager = analyticsManagerProvider.get();
    }

    @Override
    public void inject(GeofencingBroadcastReceiver geofencingBroadcastReceiver) {
        // Only this method touches abTestLocationNotifyNetTaskProvider; its first get() builds the
        // task and, with it, the A/B tests manager, the config manager and Analytics if they are
        // not built yet.
        geofencingBroadcastReceiver.analyticsManager = analyticsManagerProvider.get();
        // The receiver gets the provider itself, not an instance
        geofencingBroadcastReceiver.abTestLocationNotifyNetTask = abTestLocationNotifyNetTaskProvider;
    }

    /**
     * Holds the three modules as plain fields and has no build method; the caller fills them and
     * passes the builder to the constructor, and each factory keeps its module reference, so none
     * of the three may be null.
     */
    public static final class Builder {
        public AnalyticsModule analyticsModule;

        public AppModule appModule;

        public ABTestsModule abTestsModule;
    }
}
