/*
 * Creates a new ConnectivityUtils around the AppModule's context on each get call.
 */
package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.util.ConnectivityUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ConnectivityUtilsFactory implements Provider {
    public final AppModule module;

    public AppModule_ConnectivityUtilsFactory(AppModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // There is no explicit module null check here, so a null module throws a
        // NullPointerException when its context field is read.
        ConnectivityUtils connectivityUtils = new ConnectivityUtils(this.module.context);
        Preconditions.checkNotNull(connectivityUtils, "Cannot return null from a non-@Nullable @Provides method");
        return connectivityUtils;
    }
}
