/*
 * Holds the shared per-tag level table and five LogI instances, then exposes them under many alias
 * fields so callers pick a logger by name while the same object handles the call. The static
 * helpers forward to mLog or repeat its checks, so they obey the same enabled flag and tag filter
 * as LogI itself.
 */
package com.nortafen.m2m.internal.log;

import com.nortafen.m2m.internal.network.OkNetworkTask;

import java.util.HashMap;

import timber.log.Timber;

/**
 * Static access to the shared LogI loggers and the per-tag minimum log levels.
 */
public class Log {
    /**
     * LogI.isLoggable reads this map; every entry here is VERBOSE, the lowest level, so for these
     * tags any level from VERBOSE up passes, the same as for tags missing from the map.
     */
    public final static HashMap<String,Integer> mTagLevels = new HashMap<String, Integer>() {{
        put("inmarket.BLESTATE", android.util.Log.VERBOSE);
        put("inmarket.M2M", android.util.Log.VERBOSE);
        put("SOWRITEST", android.util.Log.VERBOSE);
        put("M2M-Network", android.util.Log.VERBOSE);
        put("inmarket." + OkNetworkTask.class.getSimpleName(), android.util.Log.VERBOSE);
        put("inmarket.MONITORING", android.util.Log.VERBOSE);
        put("inmarket.RANGING", android.util.Log.VERBOSE);
        put("inmarket.FERALBEACON", android.util.Log.VERBOSE);
    }};

    public static final LogI mLog = new LogI();
    public static final LogI mNetworkLog = new LogI();
    public static final LogI mBlockLog = new LogI();
    public static final LogI mRangeLog = new LogI();
    public static final LogI mFileLog = new LogI();

    // The loggers under the names the SDK's classes use
    public static final LogI mainLogger = mLog, main = mLog, sdkLog = mLog, sdk = mLog, publicLog = mLog,
            internal = mLog, internalLogger = mLog, external = mLog, location = mLog, general = mLog,
            events = mLog, logger = mLog, e = mLog;
    public static final LogI network = mNetworkLog, networkLogger = mNetworkLog;
    public static final LogI blockLogger = mBlockLog, trace = mBlockLog, BEACON = mBlockLog;
    public static final LogI rangeLogger = mRangeLog, RANGING = mRangeLog;
    public static final LogI file = mFileLog, fileLogger = mFileLog;

    private static final HashMap<String,String> mMsgHash = new HashMap<>();

    public static void logErrorWithThrowable(String sTag,String sMessage,Throwable oThrowable) {
        mLog.logErrorWithThrowable(sTag,sMessage,oThrowable);
    }

    /**
     * Repeats LogI.verbose but with a throwable; because the LogI constructor clears enabled, this
     * returns at once unless mLog.enabled has been set true again.
     */
    public static void logVerboseWithThrowable(String sTag,String sMessage,Throwable oThrowable) {
        if (!mLog.enabled || !LogI.isLoggable(sTag,android.util.Log.VERBOSE))
            return;

        Timber.tag(sTag);
        Timber.log(android.util.Log.VERBOSE, oThrowable, LogI.formatMessage("VERBOSE", sMessage), new Object[0]);
    }

    public static void e(String sTag, String sMessage, Throwable oThrowable) {
        mLog.logErrorWithThrowable(sTag, sMessage, oThrowable);
    }

    public static void logWarn(String sTag,String sMessage) {
        mLog.warn(sTag,sMessage);
    }
}
