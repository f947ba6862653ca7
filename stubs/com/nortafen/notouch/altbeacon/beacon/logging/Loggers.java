// Stand-in for the beacon SDK's repackaged AltBeacon library (com.nortafen.notouch.altbeacon),
// which is not in the tree nor served. Only the members the SDK calls.
package com.nortafen.notouch.altbeacon.beacon.logging;

/** The library's loggers. */
public final class Loggers {
    public static Logger verboseLogger() {
        return (tag, message, args) -> android.util.Log.d(tag, String.format(message, args));
    }
}
