/*
 * Dependency module for the sound package. configure hands its binder to SoundModuleBindings.
 * provideContext gets the Context from a static BindingLookup when BindingFlags.enabled is set,
 * and from the injector otherwise.
 */
package com.facebook.flash.app.sound;

import android.content.Context;

import com.facebook.inject.ModuleBase;
import com.facebook.inject.Injector2;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.staticdi.BindingFlags;

public class SoundModule extends ModuleBase {
  @Override
  protected void configure() {
    SoundModuleBindings.bindModules(getBinder());
  }

  public final static Context provideContext(
      Injector2 injector) {
    return BindingFlags.enabled ? (android.content.Context) BindingLookup.get(BindingKeys.CONTEXT, injector) : injector.getInstance(Context.class);
  }
}
