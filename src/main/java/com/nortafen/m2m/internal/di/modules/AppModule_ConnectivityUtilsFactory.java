package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.util.ConnectivityUtils;

import g.k.f.b.c.b;

import k.a.a;

public final class AppModule_ConnectivityUtilsFactory implements a {
    public final AppModule module;

    public AppModule_ConnectivityUtilsFactory(AppModule module) {
        this.module = module;
    }

    @Override // k.a.a
    public Object get() {
        // Builds a new ConnectivityUtils from the context as it is at this moment. A null module
        // throws here.
        ConnectivityUtils connectivityUtils = new ConnectivityUtils(this.module.context);
        b.l(connectivityUtils, "Cannot return null from a non-@Nullable @Provides method");
        return connectivityUtils;
    }
}
