/*
 * Reads each dependency from InboxModule, passing itself as the injector, and hands all seven to
 * InboxFragment.injectFields in one call.
 */
package com.facebook.flash.app.inbox;

import com.facebook.inject.MembersInjector;

/**
 * Fills InboxFragment's fields from InboxModule; the argument order follows injectFields.
 */
public final class InboxFragmentInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object target) {
    // The cast fails for any target that is not an InboxFragment.
    InboxFragment.injectFields((InboxFragment) target,
        InboxModule.provideInboxDependency(this),
        InboxModule.provideUserStore(this),
        InboxModule.provideAppState(this),
        InboxModule.provideMediaViewer(this),
        InboxModule.provideSnapStore(this),
        InboxModule.provideBanner(this),
        InboxModule.provideDeviceInfo(this));
  }

  @Override
  public final boolean equals(Object other) {
    // Any two instances compare equal.
    return other instanceof InboxFragmentInjector;
  }
}
