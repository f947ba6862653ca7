/*
 * Forwards Timber log calls to an SLF4J logger named after the tag, mapping each Android priority
 * to the matching SLF4J level and passing the message and throwable through unchanged.
 */
package com.nortafen.m2m.internal.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import timber.log.Timber;

public class AndroidLogbackTimberTree extends Timber.Tree {
    @Override
    public void log(int iPriority, String sTag, String sMessage, Throwable oThrowable) {
        Logger oLogger = LoggerFactory.getLogger(sTag);

        // Only the five priorities VERBOSE through ERROR have a case, so ASSERT or any other value
        // matches none and the message is dropped.
        switch (iPriority) {
            case android.util.Log.VERBOSE:
                oLogger.trace(sMessage, oThrowable);
                break;

            case android.util.Log.DEBUG:
                oLogger.debug(sMessage, oThrowable);
                break;

            case android.util.Log.INFO:
                oLogger.info(sMessage, oThrowable);
                break;

            case android.util.Log.WARN:
                oLogger.warn(sMessage, oThrowable);
                break;

            case android.util.Log.ERROR:
                oLogger.error(sMessage, oThrowable);
                break;
        }
    }
}
