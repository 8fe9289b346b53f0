/*
 * Member injector for InviteSectionView: it casts its argument and passes four lazy InviteModule
 * providers to injectFields, in the order that method's parameters expect. Every instance equals
 * every other.
 */
package com.facebook.flash.app.invite.invitesection;

import com.facebook.flash.app.invite.InviteModule;
import com.facebook.inject.MembersInjector;

public final class InviteSectionViewInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object i) {
    injectInto((InviteSectionView) i);
  }

  private void injectInto(InviteSectionView target) {
    InviteSectionView.injectFields(target, InviteModule.provideLazyShareTargetCache(this),
        InviteModule.provideLazyCommon(this),
        InviteModule.provideLazyInviteSection(this), InviteModule.provideLazyAppConfig(this));
  }

  @Override
  public final boolean equals(Object object) {
    return object instanceof InviteSectionViewInjector;
  }
}
