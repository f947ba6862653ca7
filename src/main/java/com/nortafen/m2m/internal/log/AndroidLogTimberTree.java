package com.nortafen.m2m.internal.log;

import timber.log.Timber;

/**
 * Overrides log with an empty body, so every message passed to this tree is dropped.
 */
public class AndroidLogTimberTree extends Timber.Tree {
    @Override
    public void log(int iPriority, String sTag, String sMessage, Throwable oThrowable) { }
}
