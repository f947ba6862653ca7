package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

import g.k.f.b.c.b;

import k.a.a;

public final class AppModule_AppContextFactory implements a {
    public final AppModule module;

    public AppModule_AppContextFactory(AppModule module) {
        this.module = module;
    }

    @Override // k.a.a
    public Object get() {
        // Returns the module's Context as stored. A null module fails on this field read.
        Context context = this.module.context;
        b.l(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
