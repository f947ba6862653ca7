package com.nortafen.m2m.internal.di.modules;

/**
 * The analytics module; its provisions are inlined in the AnalyticsModule_* factories.
 */
public class AnalyticsModule {
}
