/*
 * Injector provider that builds a new PostCaptureConfig on each get, using this provider to obtain
 * the mobile config.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.inject.AutoProvider;

public final class PostCaptureConfigProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createConfig();
  }

  private PostCaptureConfig createConfig() {
    return new PostCaptureConfig(PostCaptureModule2.provideMobileConfig(this));
  }
}
