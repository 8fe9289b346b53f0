/*
 * Fills in a FlashUpdateActivity's update helper and analytics logger, fetched via
 * FlashUpdateModule with this injector; equals treats all instances as equal.
 */
package com.facebook.flash.app.update;

import com.facebook.inject.MembersInjector;

public final class FlashUpdateActivityInjector extends MembersInjector {
  @Override
  public void injectMembers(Object object) {
    inject((FlashUpdateActivity) object);
  }

  private void inject(FlashUpdateActivity updateActivity) {
    FlashUpdateActivity.injectDependencies(
        updateActivity,
        FlashUpdateModule.getUpdateHelper(this),
        FlashUpdateModule.getAnalyticsLogger(this));
  }

  public boolean equals(Object o) {
    return o instanceof FlashUpdateActivityInjector;
  }
}
