/*
 * Builds a new AbTestLocationNotifyNetTask from three injected providers each time get is called,
 * and this factory keeps no instance. The test's config comes from the config manager's
 * getOrRegister under the key loc_notify_test, which is passed along with an AbTestConfig carrying
 * that same key and 0.2f.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestConfig;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.analytics.abTests.tests.AbTestLocationNotifyNetTask;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestLocationNotifyNetTaskFactory implements Provider {
    public final ABTestsModule module;
    public final Provider<AbTestsManager> abTestsManagerProvider;
    public final Provider<AbTestsConfigManager> abTestsConfigManagerProvider;
    public final Provider<Analytics> analyticsProvider;

    public ABTestsModule_AbTestLocationNotifyNetTaskFactory(ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider, Provider<AbTestsConfigManager> abTestsConfigManagerProvider, Provider<Analytics> analyticsProvider) {
        this.module = module;
        this.abTestsManagerProvider = abTestsManagerProvider;
        this.abTestsConfigManagerProvider = abTestsConfigManagerProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        ABTestsModule module = this.module;
        // All three dependencies are requested before the module check, so a null module makes get
        // throw a NullPointerException only after every provider has been asked.
        AbTestsManager abTestsManager = this.abTestsManagerProvider.get();
        AbTestsConfigManager abTestsConfigManager = this.abTestsConfigManagerProvider.get();
        Analytics analytics = this.analyticsProvider.get();
        if (module == null) {
            throw null;
        }
        AbTestLocationNotifyNetTask abTestLocationNotifyNetTask = new AbTestLocationNotifyNetTask(abTestsManager, abTestsConfigManager.getOrRegister("loc_notify_test", new AbTestConfig("loc_notify_test", 0.2f)), analytics);
        // A constructor result is never null, so this check always passes.
        Preconditions.checkNotNull(abTestLocationNotifyNetTask, "Cannot return null from a non-@Nullable @Provides method");
        return abTestLocationNotifyNetTask;
    }
}
