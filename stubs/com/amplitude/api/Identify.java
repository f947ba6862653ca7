package com.amplitude.api;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for Amplitude's Identify (see Amplitude in stubs/): a list of user property
 * operations, set and add.
 */
public class Identify {

    /**
     * Repeating a property here replaces its earlier value, whereas Amplitude's Identify ignores
     * later operations on a property already used.
     */
    private final Map<String, Object> sets = new LinkedHashMap<>();
    private final Map<String, Integer> adds = new LinkedHashMap<>();

    public Identify set(String property, boolean value) {
        sets.put(property, value);
        return this;
    }

    public Identify set(String property, String value) {
        sets.put(property, value);
        return this;
    }

    public Identify set(String property, double value) {
        sets.put(property, value);
        return this;
    }

    public Identify set(String property, int value) {
        sets.put(property, value);
        return this;
    }

    public Identify add(String property, int value) {
        adds.put(property, value);
        return this;
    }

    void applyTo(Map<String, Object> properties) {
        properties.putAll(sets);
        for (Map.Entry<String, Integer> add : adds.entrySet()) {
            Object current = properties.get(add.getKey());
            int base = current instanceof Number ? ((Number) current).intValue() : 0;
            properties.put(add.getKey(), base + add.getValue());
        }
    }
}
