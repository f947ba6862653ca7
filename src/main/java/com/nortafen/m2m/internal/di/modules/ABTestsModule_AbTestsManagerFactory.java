package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.data.LocalData;

import g.k.f.b.c.b;

import k.a.a;

/**
 * Each get() creates a new AbTestsManager over the LocalData from the provider.
 */
public final class ABTestsModule_AbTestsManagerFactory implements a {
    public final ABTestsModule module;
    public final a<LocalData> localDataProvider;

    public ABTestsModule_AbTestsManagerFactory(ABTestsModule module, a<LocalData> localDataProvider) {
        this.module = module;
        this.localDataProvider = localDataProvider;
    }

    @Override // k.a.a
    public Object get() {
        ABTestsModule module = this.module;
        LocalData localData = this.localDataProvider.get();
        // localDataProvider has already run, so a null module still triggers its get() before
        // throwing.
        if (module == null) {
            throw null;
        }
        AbTestsManager abTestsManager = new AbTestsManager(localData);
        b.l(abTestsManager, "Cannot return null from a non-@Nullable @Provides method");
        return abTestsManager;
    }
}
