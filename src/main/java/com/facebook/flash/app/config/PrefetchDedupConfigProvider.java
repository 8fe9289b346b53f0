/*
 * Hands itself to the PrefetchDedupConfig constructor, which resolves the config reader from it.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.AutoProvider;

public final class PrefetchDedupConfigProvider extends AutoProvider {
  @Override
  public Object get() {
    return createConfig();
  }

  private PrefetchDedupConfig createConfig() {
    return new PrefetchDedupConfig(this);
  }
}
