/*
 * Injection provider that builds a new MaskInstaller around the MaskManager from ModelModule.
 */
package com.facebook.flash.app.model.mask;

import com.facebook.inject.AutoProvider;
import com.facebook.flash.app.model.ModelModule;

public final class MaskInstallerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createInstaller();
  }

  private MaskInstaller createInstaller() {
    return new MaskInstaller(ModelModule.provideMaskManager(this));
  }
}
