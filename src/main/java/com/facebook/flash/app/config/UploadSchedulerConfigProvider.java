/*
 * Creates a new UploadSchedulerConfig on each get(), fetching both the config reader and
 * SharedPreferences through AppModule with itself as the injector.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.AutoProvider;

public final class UploadSchedulerConfigProvider extends AutoProvider {
  @Override
  public Object get() {
    return createConfig();
  }
  private UploadSchedulerConfig createConfig() {
    return new UploadSchedulerConfig(AppModule.getMobileConfig(this),
                                  AppModule.getSharedPreferences(this));
  }
}
