/*
 * Holds immutable JSON text; only this package can construct it, through StatsFactory.
 */
package com.facebook.rti.mqtt.common.status;

/**
 * A report of the client's health, as JSON text.
 */
public final class HealthStats {
  private final String health;

  HealthStats(String health) {
    this.health = health;
  }

  public String getHealth() {
    return health;
  }
}
