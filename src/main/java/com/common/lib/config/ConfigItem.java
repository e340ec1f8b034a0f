/*
 * Mutable holder for one keyed setting: the value starts equal to the default, setValue overrides
 * it, and reset brings the default back.
 */
package com.common.lib.config;

/**
 * A named setting with a default. The value starts at the default and reset() restores it.
 */
public class ConfigItem<T> {
    private final String key;
    private final T defaultValue;
    private T value;

    public ConfigItem(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public T getDefault() {
        return defaultValue;
    }

    public T getValue() {
        return value;
    }

    /**
     * null is stored as given; a later reset still restores the default.
     */
    public void setValue(T value) {
        this.value = value;
    }

    /** Puts the value back to the default. */
    public void reset() {
        value = defaultValue;
    }
}
