/*
 * Filters messages by an enabled flag and a per-tag minimum level from Log.mTagLevels, then hands
 * the messages that pass to Timber with the tag set just before the call. The error methods skip
 * the enabled check, so they log whenever the tag passes, while debug, verbose and warn need both.
 * The alias methods all funnel into these few level methods, so changing a level's rules means
 * changing only its main method.
 */
package com.nortafen.m2m.internal.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Tag-filtered logger. Each instance plants a no-op AndroidLogTimberTree if none is planted yet
 * and then disables verbose, debug, info and warn output; errors, and INFO for the
 * inmarket.M2M tag, are still logged.
 */
public class LogI {
    /**
     * Public and mutable: the constructor sets it false, and any caller may set it true to let
     * debug, verbose, info and warn through.
     */
    public boolean enabled = true;

    public LogI() {
        boolean hasNoOpTree = false;

        // Holding the class lock across the check and the plant stops two loggers built at once on
        // different threads from each planting its own no-op tree.
        synchronized (LogI.class) {   // use this class as a singleton monitor
            List<Timber.Tree> oTrees;
            oTrees = Timber.forest();
            for (Timber.Tree oTree : oTrees) {
                // isAssignableFrom also counts a subclass of the no-op tree as already planted.
                if (AndroidLogTimberTree.class.isAssignableFrom(oTree.getClass())) {
                    hasNoOpTree = true;         // no-op tree already planted
                    break;
                }
            }
            if (!hasNoOpTree) {
                Timber.plant(new AndroidLogTimberTree());    // plant the no-op tree
            }
        }
        enabled = false;
    }

    public void debug(final String sTag,final String sMessage) {
        if (!enabled || !isLoggable(sTag,android.util.Log.DEBUG))
            return;

        // Timber.tag sets a one-shot tag for the next log call on this thread, so the tag and log
        // calls must stay together and in this order.
        Timber.tag(sTag);
        Timber.log(android.util.Log.DEBUG, formatMessage("DEBUG", sMessage), new Object[0]);
    }

    public void logError(final String sTag,final String sMessage) {
        if (!isLoggable(sTag,android.util.Log.ERROR))
            return;

        Timber.tag(sTag);
        Timber.log(android.util.Log.ERROR, formatMessage("ERROR", sMessage), new Object[0]);
    }

    public void logErrorWithThrowable(final String sTag,final String sMessage,Throwable oThrowable) {
        if (!isLoggable(sTag,android.util.Log.ERROR))
            return;

        Timber.tag(sTag);
        Timber.log(android.util.Log.ERROR, oThrowable, formatMessage("ERROR", sMessage), new Object[0]);
    }

    public void info(final String sTag,final String sMessage) {
        // equalsIgnoreCase lets a tag such as "INMARKET.m2m" take the same bypass.
        if (!sTag.equalsIgnoreCase("inmarket.M2M")) { // the inmarket.M2M tag logs INFO even when disabled
            if (!enabled || !isLoggable(sTag, android.util.Log.INFO))
                return;
        }
        Timber.tag(sTag);
        Timber.log(android.util.Log.INFO, formatMessage("INFO", sMessage), new Object[0]);
    }

    public void verbose(final String sTag,final String sMessage) {
        if (!enabled || !isLoggable(sTag,android.util.Log.VERBOSE))
            return;

        Timber.tag(sTag);
        Timber.log(android.util.Log.VERBOSE, formatMessage("VERBOSE", sMessage), new Object[0]);
    }

    public void warn(final String sTag,final String sMessage) {
        if (!enabled || !isLoggable(sTag,android.util.Log.WARN))
            return;

        Timber.tag(sTag);
        Timber.log(android.util.Log.WARN, formatMessage("WARN", sMessage), new Object[0]);
    }

    // The same levels under the other names the SDK's classes call
    public void error(String sTag, String sMessage) {
        logError(sTag, sMessage);
    }

    public void error(String sTag, String sMessage, Throwable oThrowable) {
        logErrorWithThrowable(sTag, sMessage, oThrowable);
    }

    public void exception(String sTag, String sMessage, Throwable oThrowable) {
        logErrorWithThrowable(sTag, sMessage, oThrowable);
    }

    public void logException(String sTag, String sMessage, Throwable oThrowable) {
        logErrorWithThrowable(sTag, sMessage, oThrowable);
    }

    public void warning(String sTag, String sMessage) {
        warn(sTag, sMessage);
    }

    public void logWarn(String sTag, String sMessage) {
        warn(sTag, sMessage);
    }

    public void logDebug(String sTag, String sMessage) {
        debug(sTag, sMessage);
    }

    public void logVerbose(String sTag, String sMessage) {
        verbose(sTag, sMessage);
    }

    public void logInfo(String sTag, String sMessage) {
        info(sTag, sMessage);
    }

    public void log(String sTag, String sMessage) {
        info(sTag, sMessage);
    }

    public void log(String sTag, String sMessage, Throwable oThrowable) {
        logErrorWithThrowable(sTag, sMessage, oThrowable);
    }

    public void debug(String sTag, String sMessage, Throwable oThrowable) {
        // Folds the throwable into the text through its toString, for example "failed:
        // java.io.IOException: x", so it logs at DEBUG without a stack trace.
        debug(sTag, sMessage + ": " + oThrowable);
    }

    public static boolean isLoggable(final String sClass,final int iLevel) {
        Integer key = Log.mTagLevels.get(sClass);   // key is a Log level
        if (key==null) {
            key = android.util.Log.VERBOSE;
        }
        // Passes when the requested level is at or above the tag's minimum; for example WARN (5)
        // against VERBOSE (2) gives true, and with every shown entry at VERBOSE each Android level
        // passes.
        return iLevel >= key.intValue();
    }

    public static String formatMessage(final String sNamespace,final String sMessage) {
        String sNSMessage;
        // For example formatMessage("WARN", "x") returns "[M2M] x", and any other level name gives
        // the same result.
        sNSMessage = "[M2M] " + sMessage;
        return sNSMessage;
    }
}
