package compat.webview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

/**
 * Finds the package that provides the system WebView, or null when none is installed.
 */
public final class WebViewPackages {

    /** WebView providers of Android versions that cannot name their provider (before 8.0). */
    private static final String[] KNOWN_PROVIDERS = {"com.google.android.webview", "com.android.webview", "com.android.chrome"};

    private WebViewPackages() {
    }

    public static PackageInfo getCurrentWebViewPackage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WebView.getCurrentWebViewPackage();
        }
        for (String provider : KNOWN_PROVIDERS) {
            try {
                return context.getPackageManager().getPackageInfo(provider, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Try the next known provider.
            }
        }
        return null;
    }
}
