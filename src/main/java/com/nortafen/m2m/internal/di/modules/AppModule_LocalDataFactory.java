package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.data.LocalData;

import g.k.f.b.c.b;

import k.a.a;

public final class AppModule_LocalDataFactory implements a {
    public final AppModule module;

    public AppModule_LocalDataFactory(AppModule module) {
        this.module = module;
    }

    @Override // k.a.a
    public Object get() {
        // Each call builds a new LocalData from the module's current context, so instances are not
        // shared.
        LocalData localData = new LocalData(this.module.context);
        b.l(localData, "Cannot return null from a non-@Nullable @Provides method");
        return localData;
    }
}
