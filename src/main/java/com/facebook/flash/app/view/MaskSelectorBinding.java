/*
 * Injects a MaskSelector through its static inject method, passing three values that ViewModule
 * and ModelModule provide, each given this binding as its argument.
 */
package com.facebook.flash.app.view;

import com.facebook.flash.app.model.ModelModule;
import com.facebook.inject.MembersInjector;

/**
 * Fills MaskSelector's mask manager, mask installer and background executor; bound to
 * MaskSelector in FlashViewBindings.
 */
public final class MaskSelectorBinding extends MembersInjector {
  @Override
  public final void injectMembers(Object instance) {
    MaskSelector.inject((MaskSelector) instance, ViewModule.provideModelDependency(this),
        ModelModule.provideMaskInstaller(this), ModelModule.provideExecutor(this));
  }

  /**
   * Any two instances compare equal, since the binding carries no fields of its own.
   */
  @Override
  public final boolean equals(Object other) {
    return other instanceof MaskSelectorBinding;
  }
}
