package com.nortafen.m2m.internal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;

import androidx.webkit.WebViewCompat;

/**
 * Whether the device's WebView can be used: a device without a WebView package (or with it
 * disabled or being updated) throws when WebView's classes first load.
 */
public class PackageUtil {

    public static boolean isWebViewAvailable(Context context) {
        try {
            CookieManager.getInstance();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isEnabled(Context context) {
        PackageInfo webViewPackage = WebViewCompat.getCurrentWebViewPackage(context);
        if (webViewPackage != null && webViewPackage.applicationInfo != null && !webViewPackage.applicationInfo.enabled) {
            return false;
        }
        return isWebViewAvailable(context);
    }
}
