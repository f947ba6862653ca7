package com.nortafen.m2m.internal.util;

import android.content.Context;

/**
 * Holds the application context for the helpers that need one.
 */
public class M2MUtil {
    public Context context;

    public M2MUtil(Context context) {
        this.context = context.getApplicationContext();
    }
}
