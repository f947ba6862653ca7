package com.nortafen.m2m.internal.util;

/**
 * Text helpers for log lines.
 */
public class StringUtil {
    /** A name quoted, so that an empty one still shows in the line. */
    public static String formatForLog(String value) {
        return "'" + value + "'";
    }
}
