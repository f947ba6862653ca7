package com.nortafen.m2m.internal.log;

import o.c.b;
import o.c.c_2;

import q.a.a;

public class AndroidLogbackTimberTree extends a.b {
    @Override
    public void d(int iPriority, String sTag, String sMessage, Throwable oThrowable) {
        b oLogger = c_2.c(sTag);

        // Only VERBOSE through ERROR have a case here; any other priority, such as ASSERT, matches
        // nothing and is dropped.
        switch (iPriority) {
            case android.util.Log.VERBOSE:
                oLogger.e(sMessage, oThrowable);
                break;

            case android.util.Log.DEBUG:
                oLogger.f(sMessage, oThrowable);
                break;

            case android.util.Log.INFO:
                oLogger.c(sMessage, oThrowable);
                break;

            case android.util.Log.WARN:
                oLogger.d(sMessage, oThrowable);
                break;

            case android.util.Log.ERROR:
                oLogger.b(sMessage, oThrowable);
                break;
        }
    }
}
