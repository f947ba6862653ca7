/*
 * Reports debug mode only when State holds an app context whose application info has
 * FLAG_DEBUGGABLE set; otherwise it returns false.
 */
package com.nortafen.m2m.internal.util;

import android.content.pm.ApplicationInfo;

import com.nortafen.m2m.internal.State;

/**
 * Debug mode is the app's debuggable flag.
 */
public class DebugUtils {
    public boolean isDebugMode() {
        return State.getInstance().appContext != null
                && (State.getInstance().appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
