/*
 * Supplies a new AbTestsConfigManager on every get call, built on the AbTestsManager from the
 * injected provider.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestsConfigManagerFactory implements Provider {
    public final ABTestsModule module;
    public final Provider<AbTestsManager> abTestsManagerProvider;

    public ABTestsModule_AbTestsConfigManagerFactory(ABTestsModule module, Provider<AbTestsManager> abTestsManagerProvider) {
        this.module = module;
        this.abTestsManagerProvider = abTestsManagerProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        ABTestsModule module = this.module;
        // The manager is fetched before the module null check, so a null module throws a
        // NullPointerException only after the provider has been asked.
        AbTestsManager abTestsManager = this.abTestsManagerProvider.get();
        if (module == null) {
            throw null;
        }
        AbTestsConfigManager abTestsConfigManager = new AbTestsConfigManager(abTestsManager);
        // Never fails, since a newly constructed object is not null.
        Preconditions.checkNotNull(abTestsConfigManager, "Cannot return null from a non-@Nullable @Provides method");
        return abTestsConfigManager;
    }
}
