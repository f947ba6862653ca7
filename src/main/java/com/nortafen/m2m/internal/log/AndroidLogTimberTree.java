package com.nortafen.m2m.internal.log;

import q.a.a;

/**
 * Overrides d with an empty body, so every message passed to this tree is dropped.
 */
public class AndroidLogTimberTree extends a.b {
    @Override
    public void d(int iPriority, String sTag, String sMessage, Throwable oThrowable) { }
}
