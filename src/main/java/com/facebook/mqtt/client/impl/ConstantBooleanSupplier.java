/*
 * Supplier whose get always returns Boolean false; the client passes it to every flag slot of the
 * connection builder.
 */
package com.facebook.mqtt.client.impl;

import com.facebook.rti.common.supplier.Supplier;

final class ConstantBooleanSupplier implements Supplier {

  private final boolean value;

  public ConstantBooleanSupplier() {
    this.value = false;
  }

  @Override
  public Object get() {
    return this.getValue();
  }

  private Boolean getValue() {
    return this.value;
  }
}
