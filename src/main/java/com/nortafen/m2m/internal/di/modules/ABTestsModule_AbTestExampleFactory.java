/*
 * Provider whose get never returns: throw null raises a NullPointerException on every call.
 */
package com.nortafen.m2m.internal.di.modules;

import javax.inject.Provider;

public final class ABTestsModule_AbTestExampleFactory implements Provider {
    @Override // javax.inject.Provider
    public Object get() {
        throw null;
    }
}
