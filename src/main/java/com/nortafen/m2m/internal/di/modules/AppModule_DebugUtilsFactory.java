/*
 * Supplies a new DebugUtils on each get call.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.util.DebugUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_DebugUtilsFactory implements Provider {
    public final AppModule module;

    public AppModule_DebugUtilsFactory(AppModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Object get() {
        AppModule appModule = this.module;
        // The module is only checked for null and not otherwise used: throw null raises a
        // NullPointerException, and DebugUtils takes no arguments.
        if (appModule == null) {
            throw null;
        }
        DebugUtils debugUtils = new DebugUtils();
        Preconditions.checkNotNull(debugUtils, "Cannot return null from a non-@Nullable @Provides method");
        return debugUtils;
    }
}
