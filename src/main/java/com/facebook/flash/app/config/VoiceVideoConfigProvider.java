/*
 * Builds a new VoiceVideoConfig on each get(), resolving the config reader through AppModule with
 * itself as the injector.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.AutoProvider;

public final class VoiceVideoConfigProvider extends AutoProvider {
  @Override
  public Object get() {
    return createConfig();
  }
  private VoiceVideoConfig createConfig() {
    return new VoiceVideoConfig(AppModule.getMobileConfig(this));
  }
}
