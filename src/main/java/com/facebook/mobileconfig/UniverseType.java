/*
 * Lists the config universes the app can ask for, each with the fixed number that getValue()
 * returns for it.
 */
package com.facebook.mobileconfig;

/**
 * The config universes the app can ask for; getValue() is the number sent for one.
 */
public enum UniverseType {
  FlashAldrin(1);

  private final int value;

  UniverseType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
