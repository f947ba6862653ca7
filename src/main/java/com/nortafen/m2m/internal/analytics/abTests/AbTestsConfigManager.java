/*
 * Keeps test configs by name and returns the config already registered under a name, storing the
 * given one only when that name is absent.
 */
package com.nortafen.m2m.internal.analytics.abTests;

import java.util.HashMap;

public class AbTestsConfigManager {
    public static final String LOG_TAG = "inmarket." + AbTestsConfigManager.class.getSimpleName();

    public HashMap<String, AbTestConfig> configs = new HashMap<>();
    public AbTestsManager abTestsManager;

    public AbTestsConfigManager(AbTestsManager abTestsManager) {
        this.abTestsManager = abTestsManager;
    }

    /**
     * The lookup uses testName but the store uses config.name, so the two must be equal for a
     * later call to find the stored entry.
     */
    public AbTestConfig getOrRegister(String testName, AbTestConfig config) {
        AbTestConfig config1 = configs.get(testName);
        if (config1 == null) {
            configs.put(config.name, config);
        } else {
            config = config1;
        }
        return config;
    }

}
