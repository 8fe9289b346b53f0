/*
 * Joins a gatekeeper, its file store, optional overrides and store, and an optional file writer
 * behind the writer, reader, checker and lookup interfaces. newBuilder returns a builder already
 * in sessionless mode. The constructor sizes the state set from the gatekeeper.
 */
package com.facebook.gk.store;

import android.content.Context;

/**
 * Manager for Gatekeeper access.
 */
public class GatekeeperManager
    implements GatekeeperWriter, GatekeeperReader, GatekeeperChecker, GatekeeperLookup {

  private final Gatekeeper gatekeeper;
  private final GatekeeperFileStore fileStore;
  private final GatekeeperOverrides overrides; // Optional
  private final GatekeeperStore store; // Optional
  private final GatekeeperFileWriter fileWriter;
  private final GatekeeperStateSet gatekeeperStates;
  private boolean initialized = false;

  public static GatekeeperManagerBuilder newBuilder(Context context) {
    return new GatekeeperManagerBuilder(context).setSessionless();
  }

  public GatekeeperManager(
      Gatekeeper gatekeeper,
      GatekeeperFileStore fileStore,
      GatekeeperOverrides overrides,
      GatekeeperStore store,
      GatekeeperFileWriter fileWriter) {
    this.gatekeeper = gatekeeper;
    this.fileStore = fileStore;
    this.overrides = overrides;
    this.store = store;
    this.fileWriter = fileWriter;
    // The length of the state arrays comes from getValue; SessionlessGatekeeper gives 1. A null
    // gatekeeper throws NullPointerException here.
    this.gatekeeperStates = new GatekeeperStateSet(gatekeeper.getValue());
  }
}
