/*
 * Sets BaseActivity's analytics logger, resolving it through AnalyticsModule with this injector as
 * the source.
 */
package com.facebook.flash.app.common;

import com.facebook.inject.MembersInjector;

public final class ActivityMembersInjector extends MembersInjector {
  @Override
  public final void injectMembers(Object instance) {
    // The cast throws ClassCastException for any object that is not a BaseActivity.
    inject((BaseActivity) instance);
  }

  private void inject(BaseActivity instance) {
    BaseActivity.injectLogger(instance, AnalyticsModule.provideAnalyticsLogger(this));
  }

  @Override
  public final boolean equals(Object other) {
    return other instanceof ActivityMembersInjector;
  }
}
