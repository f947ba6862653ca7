package com.nortafen.m2m;

/**
 * The SDK's configuration as the app may read it.
 */
public interface M2MConfig {
    boolean isOptedInForGeofencing();

    boolean isOptedInForPush();

    boolean isDemoModeOn();

    boolean isWaitForReady();
}
