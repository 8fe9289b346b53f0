/*
 * Holds a gatekeeper and its directory; GatekeeperManagerBuilder leaves it null in sessionless
 * mode.
 */
package com.facebook.gk.store;

import java.io.File;

public final class GatekeeperFileWriter {

  private final File directory;
  private final Gatekeeper gatekeeper;

  public GatekeeperFileWriter(Gatekeeper gatekeeper, File filedir) {
    this.gatekeeper = gatekeeper;
    this.directory = filedir;
  }
}
