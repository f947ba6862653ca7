package com.nortafen.m2m.internal.util;

/**
 * An error the server reports that the SDK can't recover from (an invalid app UUID).
 */
public class M2MException extends Exception {
    public final int code;

    public M2MException(String message, int code) {
        super(message);
        this.code = code;
    }
}
