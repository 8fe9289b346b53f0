package com.facebook.optic;

/**
 * Register to receive updates to setting values.
 */
public interface ValueListener {

    /**
     * Called whenever a value is modified.
     * @param valueId Id of the changed setting.
     * @param currentValue The current value.
     */
    void onSettingChanged(int valueId, String currentValue);
}
