// Stand-in for Google Play services' com.google.android.gms.security.ProviderInstaller
// (play-services-basement). The real one asks the Play services app to patch the security
// provider and throws when that app is missing, as it is under Robolectric. tools/android-res.sh
// deletes the real class from target/classes so only this one is on the class path.
package com.google.android.gms.security;

import android.content.Context;

public class ProviderInstaller {

    private ProviderInstaller() {
    }

    /** Does nothing: the platform's own security provider is already current here. */
    public static void installIfNeeded(Context context) {
    }
}
