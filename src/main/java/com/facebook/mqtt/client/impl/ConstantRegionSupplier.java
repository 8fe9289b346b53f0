/*
 * Supplier that returns the region string fixed at construction, null included; the client
 * supplies the request-routing region through it.
 */
package com.facebook.mqtt.client.impl;

import com.facebook.rti.common.supplier.Supplier;

final class ConstantRegionSupplier implements Supplier {

  private final String region;

  public ConstantRegionSupplier(String region) {
    this.region = region;
  }

  @Override
  public Object get() {
    return this.getRegion();
  }

  private String getRegion() {
    return this.region;
  }
}
