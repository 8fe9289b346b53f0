/*
 * Supplies a new StitchingStateManagerPrepper on each get, with no dependencies to look up.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.inject.AutoProvider;

public final class StitchingStateManagerPrepperProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new StitchingStateManagerPrepper();
  }
}
