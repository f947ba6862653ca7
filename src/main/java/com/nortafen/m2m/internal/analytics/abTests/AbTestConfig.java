/*
 * Holds the settings of one A/B test; included stays false until AbTestsManager.addConfig sets it
 * from the user id and sampleRate.
 */
package com.nortafen.m2m.internal.analytics.abTests;

public class AbTestConfig {
    public String name;
    public float sampleRate;
    public boolean enabled = true;
    public boolean included = false;

    public AbTestConfig(String name, float sampleRate) {
        this.name = name;
        this.sampleRate = sampleRate;
    }
}
