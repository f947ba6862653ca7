/*
 * Creates a new LocalData around the AppModule's context on each get call. LocalData is the type
 * that the AB test, analytics and Yandex Metrica factories in this package take.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.data.LocalData;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_LocalDataFactory implements Provider {
    public final AppModule module;

    public AppModule_LocalDataFactory(AppModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Object get() {
        LocalData localData = new LocalData(this.module.context);
        Preconditions.checkNotNull(localData, "Cannot return null from a non-@Nullable @Provides method");
        return localData;
    }
}
