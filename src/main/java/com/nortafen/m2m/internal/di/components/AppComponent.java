/*
 * Declares the member-injection entry points of the app's dependency graph. Each inject method
 * takes an object that already exists and fills its public dependency fields, so an object should
 * be injected before it uses those fields. DaggerAppComponent implements it, and ComponentManager
 * creates and caches that implementation. There are fifteen overloads, chosen by the static type
 * of the argument.
 */
package com.nortafen.m2m.internal.di.components;

import com.nortafen.m2m.internal.actions.ConfigActionHandler;
import com.nortafen.m2m.internal.actions.DecisionActionHandler;
import com.nortafen.m2m.internal.actions.DisplayInterstitialActionHandler;
import com.nortafen.m2m.internal.actions.LocalPushActionHandler;
import com.nortafen.m2m.internal.actions.PublisherPushActionHandler;
import com.nortafen.m2m.internal.actions.QueueInterstitialActionHandler;
import com.nortafen.m2m.internal.di.M2MBeaconMonitorDependencies;
import com.nortafen.m2m.internal.di.M2MServiceUtilDependencies;
import com.nortafen.m2m.internal.geofence.FusedApiLocationUpdateRegHandler;
import com.nortafen.m2m.internal.geofence.GeofencingBroadcastReceiver;
import com.nortafen.m2m.internal.geofence.LocationManager;
import com.nortafen.m2m.internal.geofence.LocationUpdatedHandler;
import com.nortafen.m2m.internal.services.NotificationActionService;
import com.nortafen.m2m.internal.webview.M2MWebView;
import com.nortafen.m2m.internal.webview.M2MWebViewClient;

/**
 * The parameter names do not always match the types, e.g. geofencingReg on the
 * DisplayInterstitialActionHandler overload; overload choice depends only on the type.
 */
public interface AppComponent {
    void inject(ConfigActionHandler configActionHandler);

    void inject(M2MBeaconMonitorDependencies m2mBeaconMonitorDependencies);

    void inject(M2MWebView m2MWebView);

    void inject(NotificationActionService notificationActionService);

    void inject(M2MWebViewClient m2MWebViewClient);

    void inject(LocationUpdatedHandler locationUpdatedHandler);

    void inject(LocalPushActionHandler prePushActionHandler);

    void inject(QueueInterstitialActionHandler queueInterstitialActionHandler);

    void inject(LocationManager locationManager);

    void inject(DecisionActionHandler decisionActionHandler);

    void inject(DisplayInterstitialActionHandler geofencingReg);

    void inject(PublisherPushActionHandler publisherPushActionHandler);

    void inject(M2MServiceUtilDependencies m2MServiceUtilDependencies);

    /**
     * Takes the receiver class nested inside FusedApiLocationUpdateRegHandler, not the handler
     * itself.
     */
    void inject(FusedApiLocationUpdateRegHandler.LocationBroadcastReceiver geofencingReg);

    /**
     * Unlike the other overloads, its implementation also hands over a provider for the
     * location-notify A/B test task.
     */
    void inject(GeofencingBroadcastReceiver geofencingReg);
}
