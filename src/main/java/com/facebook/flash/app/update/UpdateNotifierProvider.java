/*
 * Builds a new UpdateNotifier on every get from FlashUpdateModule lookups against this provider,
 * separate from the shared instance that UpdateNotifier.getInstance keeps.
 */
package com.facebook.flash.app.update;

import com.facebook.inject.AutoProvider;

public final class UpdateNotifierProvider extends AutoProvider {
  @Override
  public Object get() {
    return createNotifier();
  }

  private UpdateNotifier createNotifier() {
    return new UpdateNotifier(
      FlashUpdateModule.getFlashAppHelper(this),
      FlashUpdateModule.getFlashUpdateManager(this),
      FlashUpdateModule.getClock(this),
      FlashUpdateModule.getSharedPreferences(this),
      FlashUpdateModule.getMobileConfig(this),
      FlashUpdateModule.getBuildInfo(this)
    );
  }

}
