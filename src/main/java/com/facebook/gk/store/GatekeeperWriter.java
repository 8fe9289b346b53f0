package com.facebook.gk.store;

import com.facebook.keep.annotations.DoNotStrip;

/**
 * Interface to write to the gatekeeper store.
 */
@DoNotStrip
public interface GatekeeperWriter {
}
