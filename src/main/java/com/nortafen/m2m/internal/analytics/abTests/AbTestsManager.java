/*
 * Keeps the per-user A/B test state: a random user id persisted in LocalData, each test's config,
 * and the event-to-test-names map that AbTestBase fills and Analytics reads. The user id drives
 * both sample inclusion and the A/B variant.
 */
package com.nortafen.m2m.internal.analytics.abTests;

import com.nortafen.m2m.internal.data.LocalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class AbTestsManager {
    public HashMap<String, ArrayList<String>> testsByEvent = new HashMap<>();
    public int cachedUserId = -1;
    public HashMap<String, AbTestConfig> configs = new HashMap<>();
    public LocalData localData;

    public AbTestsManager(LocalData localData) {
        this.localData = localData;
    }

    synchronized public void addConfig(AbTestConfig config) {
        int maxTest = Integer.MAX_VALUE;
        // Scales sampleRate onto the user id range from 0 to Integer.MAX_VALUE; e.g. sampleRate
        // 0.25 gives a cutoff of about 536870912, so roughly a quarter of ids are included.
        float cutoff = (float) maxTest * config.sampleRate;
        config.included = getUserId() <= cutoff;
        configs.put(config.name, config);
    }

    public final int getUserId() {
        // The value -1 means not loaded yet, and generated ids are never negative, so -1 cannot
        // clash with a real id.
        if (cachedUserId == -1) {
            // Read user Id
            cachedUserId = localData.getInt("AB_TEST_MANAGER", "ab_test_user_id", -1);
        }

        if (cachedUserId == -1) {
            // Generate user Id
            Random rnd = new Random();
            cachedUserId = rnd.nextInt(Integer.MAX_VALUE);
            // Persisted so the user keeps the same sample membership and variant across restarts.
            localData.putInt("AB_TEST_MANAGER", "ab_test_user_id", cachedUserId);
        }

        return cachedUserId;
    }

    public boolean isTestActive(String testName) {
        AbTestConfig config = configs.get(testName);
        if (config == null) return false;
        return config.included && config.enabled;
    }
}
