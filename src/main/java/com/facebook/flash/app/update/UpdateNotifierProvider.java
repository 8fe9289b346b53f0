package com.facebook.flash.app.update;

import com.facebook.inject.AutoProvider;

public final class UpdateNotifierProvider extends AutoProvider {
  @Override
  public Object get() {
    return createNotifier();
  }

  /**
   * Builds a fresh notifier on every call, apart from the shared instance from getInstance.
   */
  private UpdateNotifier createNotifier() {
    return new UpdateNotifier(
      UpdateModule.getFlashAppHelper(this),
      UpdateModule.getFlashUpdateManager(this),
      UpdateModule.getClock(this),
      UpdateModule.getSharedPreferences(this),
      UpdateModule.getMobileConfig(this),
      UpdateModule.getBuildInfo(this)
    );
  }

}
