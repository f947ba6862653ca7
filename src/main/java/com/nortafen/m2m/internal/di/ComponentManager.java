/*
 * Lazily builds one AppComponent and caches it on the shared ComponentManager object, which is
 * reachable as both sInstance and instance. The first call with a non-null context fills a
 * DaggerAppComponent.Builder with its three modules and constructs the component. Later calls
 * return the cached component whatever context they pass. Until that first build, a null context
 * yields null.
 */
package com.nortafen.m2m.internal.di;

import android.content.Context;

import com.nortafen.m2m.internal.di.components.AppComponent;
import com.nortafen.m2m.internal.di.components.DaggerAppComponent;
import com.nortafen.m2m.internal.di.modules.ABTestsModule;
import com.nortafen.m2m.internal.di.modules.AnalyticsModule;
import com.nortafen.m2m.internal.di.modules.AppModule;

public class ComponentManager {

    public static ComponentManager sInstance = new ComponentManager();
    public static ComponentManager instance = sInstance;
    public AppComponent appComponent;

    public AppComponent getComponent(Context context) {
        // Alias of getAppComponent, with the same caching.
        return getAppComponent(context);
    }

    public AppComponent getAppComponent(Context context) {
        if (appComponent != null) {
            return appComponent;
        }

        if (context != null) {
            DaggerAppComponent.Builder builder = new DaggerAppComponent.Builder();
            // Passes the application context, so the cached component does not hold on to the
            // caller's context.
            builder.appModule = new AppModule(context.getApplicationContext());
            if (builder.analyticsModule == null) {
                builder.analyticsModule = new AnalyticsModule();
            }
            if (builder.appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (builder.abTestsModule == null) {
                builder.abTestsModule = new ABTestsModule();
            }
            // Cached in appComponent; nothing here clears it, so the first build lasts for the
            // life of this manager.
            appComponent = new DaggerAppComponent(builder);
        }

        return appComponent;
    }

}
