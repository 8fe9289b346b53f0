/*
 * Fills a ContactSelectorFragment's dependencies: injectMembers casts the object and passes the
 * InboxModule provider results to ContactSelectorFragment.injectFields, whose parameters take them
 * by position. ContactSelectorModule registers this injector, and Injector.inject in onViewCreated
 * triggers it.
 */
package com.facebook.flash.app.inbox.injection;

import com.facebook.inject.MembersInjector;

public final class ContactSelectorInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object obj) {
    injectFragment((ContactSelectorFragment) obj);
  }

  private void injectFragment(ContactSelectorFragment contactselectorfragment) {
    ContactSelectorFragment.injectFields(contactselectorfragment,
      InboxModule.provideAppDataDC(this),
      InboxModule.provideAppDataCInvite(this),
      InboxModule.provideAnalytics(this),
      InboxModule.provideBackgroundExecutor(this),
      InboxModule.provideAppDataJ(this),
      InboxModule.provideAppDataK(this),
      InboxModule.provideTypeA(this),
      InboxModule.provideAppDataC(this),
      InboxModule.provideLazyAppP(this),
      InboxModule.provideLazyOmnistoreG(this),
      InboxModule.provideLazyOmnistoreE(this),
      InboxModule.provideLazyAppConfig(this));
  }

  @Override
  public final boolean equals(Object obj) {
    // Any two instances of this injector compare equal.
    return obj instanceof ContactSelectorInjector;
  }
}
