/*
 * Returns a new VideoStitcherConfig per get(), fetching the config reader through AppModule with
 * itself as the injector.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.AutoProvider;

public final class VideoStitcherConfigProvider extends AutoProvider {
  @Override
  public Object get() {
    return createConfig();
  }
  private VideoStitcherConfig createConfig() {
    return new VideoStitcherConfig(AppModule.getMobileConfig(this));
  }
}
