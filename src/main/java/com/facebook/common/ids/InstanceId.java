/*
 * One random UUID created when the class initializes and kept for the life of the process;
 * toString gives its standard hyphenated form.
 */
package com.facebook.common.ids;

import java.util.UUID;

/**
 * A random id of this running instance of the app, made once per process.
 */
public final class InstanceId {

  private static final InstanceId INSTANCE = new InstanceId(UUID.randomUUID());

  private final UUID id;

  private InstanceId(UUID id) {
    this.id = id;
  }

  public static InstanceId get() {
    return INSTANCE;
  }

  @Override
  public String toString() {
    return id.toString();
  }
}
