package com.nortafen.m2m.internal.di.modules;

/**
 * The A/B tests module; its provisions are inlined in the ABTestsModule_* factories.
 */
public class ABTestsModule {
}
