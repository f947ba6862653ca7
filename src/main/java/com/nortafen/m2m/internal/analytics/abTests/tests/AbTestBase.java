/*
 * Serves as the base for each A/B test. The constructor registers the config with AbTestsManager,
 * which decides inclusion, and then calls the subclass's registerEvents, which names its trigger
 * events through addEventTrigger into the manager's shared event map.
 */
package com.nortafen.m2m.internal.analytics.abTests.tests;

import com.nortafen.m2m.internal.analytics.Analytics;
import com.nortafen.m2m.internal.analytics.abTests.AbTestConfig;
import com.nortafen.m2m.internal.analytics.abTests.AbTestsManager;

import java.util.ArrayList;

public abstract class AbTestBase {

    /**
     * variantString is the suffix that Analytics appends to per-test goal names.
     */
    public enum TestVariant {
        VARIANT_A("a"),
        VARIANT_B("b");

        public String getVariantString() {
            return this.variantString;
        }

        public String variantString;

        TestVariant(String variantString) {
            this.variantString = variantString;
        }
    }

    public AbTestsManager abTestsManager;
    public AbTestConfig config;

    public AbTestBase(AbTestsManager abTestsManager, AbTestConfig config, Analytics analytics) {
        this.abTestsManager = abTestsManager;
        abTestsManager.addConfig(config);
        // Must be assigned before registerEvents, because addEventTrigger reads config.name.
        this.config = config;
        // Runs inside the superclass constructor, so subclass fields are not yet initialized when
        // registerEvents executes.
        registerEvents();
    }

    public abstract void registerEvents();

    public void addEventTrigger(String eventName) {
        String testName = config.name;
        // Locks the same monitor as the synchronized addConfig, so changes to the shared map do
        // not interleave.
        synchronized (abTestsManager) {
            ArrayList<String> testNames = abTestsManager.testsByEvent.get(eventName);
            if (testNames == null) {
                testNames = new ArrayList<>();
                abTestsManager.testsByEvent.put(eventName, testNames);
            }
            // Skipping duplicates keeps one event from reporting the same test twice.
            if (!testNames.contains(testName)) {
                testNames.add(testName);
            }
        }
    }
}
