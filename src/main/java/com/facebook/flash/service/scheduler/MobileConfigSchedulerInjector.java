/*
 * Member injector that fills FlashMobileConfigScheduler's updater field with a MobileConfigUpdater
 * resolved through SchedulerModule, passing this injector.
 */
package com.facebook.flash.service.scheduler;

import com.facebook.inject.MembersInjector;

/**
 * Injects the MobileConfig updater into {@link FlashMobileConfigScheduler}.
 */
public final class MobileConfigSchedulerInjector extends MembersInjector {

  @Override
  public final void injectMembers(final Object instance) {
    // The cast throws ClassCastException for any other type; the bindings tie it to
    // FlashMobileConfigScheduler.
    injectScheduler((FlashMobileConfigScheduler) instance);
  }

  private void injectScheduler(final FlashMobileConfigScheduler instance) {
    FlashMobileConfigScheduler.injectFetcher(instance,
      SchedulerModule.getMobileConfigFetcher(this)
    );
  }

  @Override
  public final boolean equals(final Object obj) {
    // The class declares no fields, so any two instances are treated as equal.
    if (!(obj instanceof MobileConfigSchedulerInjector)) {
      return false;
    }
    return true;
  }
}
