package com.facebook.gk.store;

import android.content.Context;

import java.io.File;

/**
 * Builder for {@link GatekeeperManager}s.
 *
 * <p>Required: Gatekeeper
 *
 * <p>Optional: Store
 */
public final class GatekeeperManagerBuilder {

  private final Context context;
  private Gatekeeper gatekeeper;
  private GatekeeperStore store;
  /**
   * Never set by this builder, so built managers always get null overrides.
   */
  private GatekeeperOverrides overrides;
  private boolean sessionless;

  GatekeeperManagerBuilder(Context context) {
    this.context = context;
  }

  /**
   * Sets the gatekeeper to use
   *
   * <p>This value is required.
   *
   * @return The instance of {@link GatekeeperManagerBuilder} the method is called on
   */
  public GatekeeperManagerBuilder setGatekeeper(Gatekeeper gatekeeper) {
    this.gatekeeper = gatekeeper;
    return this;
  }

  /**
   * Sets the store to use.
   *
   * @return The instance of {@link GatekeeperManagerBuilder} the method is called on
   */
  public GatekeeperManagerBuilder setStore(GatekeeperStore store) {
    this.store = store;
    return this;
  }

  /**
   * Keeps the files in the sessionless gatekeepers directory and builds no file writer.
   *
   * @return The instance of {@link GatekeeperManagerBuilder} the method is called on
   */
  GatekeeperManagerBuilder setSessionless() {
    this.sessionless = true;
    return this;
  }

  /**
   * Builds the {@link GatekeeperManager} with the currently set properties.
   *
   * @return The built {@link GatekeeperManager}
   */
  public GatekeeperManager build() {
    // Fails the build when no gatekeeper was set; this is the only required property.
    com.facebook.common.internal.Preconditions.checkArgument(this.gatekeeper != null);
    // Sessionless and normal managers use separate directories, so their files never collide.
    String directoryName = sessionless ? "sessionless_gatekeepers" : "gatekeepers";
    // Context.getDir creates the directory if needed, in private mode.
    File directory = context.getDir(directoryName, Context.MODE_PRIVATE);
    GatekeeperFileStore fileStore = new GatekeeperFileStore(gatekeeper, directory);
    GatekeeperFileWriter writer =
        sessionless ? null : new GatekeeperFileWriter(gatekeeper, directory);

    return new GatekeeperManager(gatekeeper, fileStore, overrides, store, writer);
  }
}
