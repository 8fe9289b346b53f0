/*
 * MobileConfigManagerHolderImpl calls this from updateConfigs when the stored config's stamp
 * changes.
 */
package com.facebook.mobileconfig;

/**
 * Told when a manager holder has stored a newer config.
 */
public interface MobileConfigCxxChangeListener {

  void onConfigChanged();
}
