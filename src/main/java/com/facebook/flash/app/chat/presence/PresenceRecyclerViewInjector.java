/*
 * Builds each of PresenceRecyclerView's five dependencies through PresenceModule's providers. It
 * passes itself to each provider as the injector, then hands the results to injectDependencies.
 * Any two instances of this injector compare equal.
 */
package com.facebook.flash.app.chat.presence;

import com.facebook.inject.MembersInjector;

public final class PresenceRecyclerViewInjector extends MembersInjector {

  @Override
  public void injectMembers(Object instance) {
    injectPresenceRecyclerView((PresenceRecyclerView)instance);
  }

  private void injectPresenceRecyclerView(PresenceRecyclerView instance) {
    com.facebook.flash.app.chat.presence.PresenceRecyclerView.injectDependencies(
        instance,
        PresenceModule.provideAvatarColors(this),
        PresenceModule.provideDataStore(this),
        PresenceModule.provideSettings(this),
        PresenceModule.providePresenceSubscriber(this),
        PresenceModule.provideTypingEvents(this));
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof PresenceRecyclerViewInjector;
  }
}
