package com.facebook.gk.store;

import com.facebook.proguard.annotations.DoNotStrip;

/**
 * Interface to write to the gatekeeper store.
 */
@DoNotStrip
public interface GatekeeperWriter {
}
