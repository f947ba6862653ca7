// Stand-in for the beacon SDK's repackaged AltBeacon library (com.nortafen.notouch.altbeacon),
// which is not in the tree nor served. Only the members the SDK calls.
package com.nortafen.notouch.altbeacon.beacon.logging;

/** The logger the library writes to. */
public final class LogManager {
    private static Logger logger = (tag, message, args) -> { };

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }

    public static void d(String tag, String message, Object... args) {
        logger.d(tag, message, args);
    }
}
