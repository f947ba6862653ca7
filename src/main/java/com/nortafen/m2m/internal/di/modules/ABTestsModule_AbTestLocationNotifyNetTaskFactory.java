package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestConfig;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;

import g.k.f.b.c.b;

import k.a.a;

/**
 * Each get() builds a new AbTestLocationNotifyNetTask. Nothing here caches it between calls.
 */
public final class ABTestsModule_AbTestLocationNotifyNetTaskFactory implements a {
    public final ABTestsModule module;
    public final a<AbTestsManager> abTestsManagerProvider;
    public final a<AbTestsConfigManager> abTestsConfigManagerProvider;
    public final a<Analytics> analyticsProvider;

    public ABTestsModule_AbTestLocationNotifyNetTaskFactory(ABTestsModule module, a<AbTestsManager> abTestsManagerProvider, a<AbTestsConfigManager> abTestsConfigManagerProvider, a<Analytics> analyticsProvider) {
        this.module = module;
        this.abTestsManagerProvider = abTestsManagerProvider;
        this.abTestsConfigManagerProvider = abTestsConfigManagerProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override // k.a.a
    public Object get() {
        ABTestsModule module = this.module;
        AbTestsManager abTestsManager = this.abTestsManagerProvider.get();
        AbTestsConfigManager abTestsConfigManager = this.abTestsConfigManagerProvider.get();
        Analytics analytics = this.analyticsProvider.get();
        // All three providers have already been queried, so they run even when module is null and
        // the call then throws.
        if (module == null) {
            throw null;
        }
        // The default AbTestConfig is constructed on every call, even when a config is already
        // registered under this name.
        AbTestLocationNotifyNetTask abTestLocationNotifyNetTask = new AbTestLocationNotifyNetTask(abTestsManager, abTestsConfigManager.getOrRegister("loc_notify_test", new AbTestConfig("loc_notify_test", 0.2f)), analytics);
        b.l(abTestLocationNotifyNetTask, "Cannot return null from a non-@Nullable @Provides method");
        return abTestLocationNotifyNetTask;
    }
}
