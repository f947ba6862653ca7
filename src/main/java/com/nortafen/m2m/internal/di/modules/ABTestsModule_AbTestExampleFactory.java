package com.nortafen.m2m.internal.di.modules;

import k.a.a;

/**
 * Calling get() always throws a NullPointerException and never returns an instance.
 */
public final class ABTestsModule_AbTestExampleFactory implements a {
    @Override // k.a.a
    public Object get() {
        throw null;
    }
}
