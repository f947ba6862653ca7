package com.nortafen.m2m.internal.di.modules;

import com.nortafen.m2m.internal.util.DebugUtils;

import g.k.f.b.c.b;

import k.a.a;

public final class AppModule_DebugUtilsFactory implements a {
    public final AppModule module;

    public AppModule_DebugUtilsFactory(AppModule module) {
        this.module = module;
    }

    @Override // k.a.a
    public Object get() {
        AppModule appModule = this.module;
        // The module is only checked for null. DebugUtils is built without anything from it.
        if (appModule == null) {
            throw null;
        }
        DebugUtils debugUtils = new DebugUtils();
        b.l(debugUtils, "Cannot return null from a non-@Nullable @Provides method");
        return debugUtils;
    }
}
