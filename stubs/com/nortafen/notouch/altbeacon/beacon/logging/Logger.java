// Stand-in for the beacon SDK's repackaged AltBeacon library (com.nortafen.notouch.altbeacon),
// which is not in the tree nor served. Only the members the SDK calls.
package com.nortafen.notouch.altbeacon.beacon.logging;

/** Where the library's own log lines go. */
public interface Logger {
    void d(String tag, String message, Object... args);
}
