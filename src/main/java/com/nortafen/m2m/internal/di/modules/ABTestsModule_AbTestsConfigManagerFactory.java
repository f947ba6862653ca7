package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsConfigManager;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;

import g.k.f.b.c.b;

import k.a.a;

/**
 * Each get() returns a new AbTestsConfigManager wrapping whatever AbTestsManager the provider
 * yields.
 */
public final class ABTestsModule_AbTestsConfigManagerFactory implements a {
    public final ABTestsModule module;
    public final a<AbTestsManager> abTestsManagerProvider;

    public ABTestsModule_AbTestsConfigManagerFactory(ABTestsModule module, a<AbTestsManager> abTestsManagerProvider) {
        this.module = module;
        this.abTestsManagerProvider = abTestsManagerProvider;
    }

    @Override // k.a.a
    public Object get() {
        ABTestsModule module = this.module;
        AbTestsManager abTestsManager = this.abTestsManagerProvider.get();
        // The provider has already been queried, so a null module throws only after that call has
        // run.
        if (module == null) {
            throw null;
        }
        AbTestsConfigManager abTestsConfigManager = new AbTestsConfigManager(abTestsManager);
        b.l(abTestsConfigManager, "Cannot return null from a non-@Nullable @Provides method");
        return abTestsConfigManager;
    }
}
