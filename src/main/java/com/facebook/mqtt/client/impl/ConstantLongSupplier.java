/*
 * Supplier that returns the long fixed at construction, boxed as a Long; used for endpoint
 * capabilities.
 */
package com.facebook.mqtt.client.impl;

import com.facebook.rti.common.supplier.Supplier;

final class ConstantLongSupplier implements Supplier {

  private final long value;

  public ConstantLongSupplier(long value) {
    this.value = value;
  }

  @Override
  public Object get() {
    return this.getValue();
  }

  private Long getValue() {
    return this.value;
  }
}
