package com.facebook.flash.app.sound;

import com.facebook.inject.ModuleBinder;

import javax.inject.Singleton;

final class SoundModuleBindings {

  static void bindModules(ModuleBinder binder) {
    binder.install(com.facebook.flash.app.concurrent.ExecutorModule.class);
    binder.install(com.facebook.inject.ServiceModule.class);
    // SoundPlayer is made by SoundPlayerProvider and kept in the Singleton scope, the same annotation
    // placed on the class.
    binder.bind(SoundPlayer.class)
        .toProvider(new com.facebook.flash.app.sound.SoundPlayerProvider())
        .inScope(Singleton.class);
  }
}
