/*
 * Holds the Context that the AppModule factories read on each get call.
 */
package com.nortafen.m2m.internal.di.modules;

import android.content.Context;

public class AppModule {
    public Context context;

    public AppModule(Context context) {
        this.context = context;
    }
}
