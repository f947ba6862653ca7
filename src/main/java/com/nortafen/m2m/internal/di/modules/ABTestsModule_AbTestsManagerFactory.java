/*
 * Supplies a new AbTestsManager on every get call, backed by the LocalData from the injected
 * provider.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;
import com.nortafen.m2m.internal.data.LocalData;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ABTestsModule_AbTestsManagerFactory implements Provider {
    public final ABTestsModule module;
    public final Provider<LocalData> localDataProvider;

    public ABTestsModule_AbTestsManagerFactory(ABTestsModule module, Provider<LocalData> localDataProvider) {
        this.module = module;
        this.localDataProvider = localDataProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        ABTestsModule module = this.module;
        // As in the other module factories, the dependency is resolved first, and a null module
        // then throws a NullPointerException through throw null.
        LocalData localData = this.localDataProvider.get();
        if (module == null) {
            throw null;
        }
        AbTestsManager abTestsManager = new AbTestsManager(localData);
        // Always passes, because the value comes straight from a constructor.
        Preconditions.checkNotNull(abTestsManager, "Cannot return null from a non-@Nullable @Provides method");
        return abTestsManager;
    }
}
