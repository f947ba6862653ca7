/*
 * Exposes the Context stored in AppModule as a provided dependency and returns that same stored
 * object on every call.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_AppContextFactory implements Provider {
    public final AppModule module;

    public AppModule_AppContextFactory(AppModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Object get() {
        Context context = this.module.context;
        // Fails with its message when AppModule was given a null context.
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
