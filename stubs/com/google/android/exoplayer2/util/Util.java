package com.google.android.exoplayer2.util;

/*
 * Stand-in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui), which the Maven
 * registry does not serve. Written for this project from the calls in SplashActivity and
 * WizardVideoActivity; only those members. There is no renderer here: a prepared player buffers,
 * then reports the end of playback.
 */
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    private Util() {
    }

    /** "name/version (Linux;Android release)" for the app that holds the context. */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
