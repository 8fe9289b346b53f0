/*
 * Holds provider name string constants alongside a source-only ProviderName annotation.
 */
package com.facebook.flash.app.model.metadata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * List of provider names.
 */
public abstract class AssetProvider {

  @Retention(RetentionPolicy.SOURCE)
  public @interface ProviderName {
  }

  public static final String FRAME_DIGITAL_CLOCK = "com.facebook.flash.frame/digital_clock";
}
