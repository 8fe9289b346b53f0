/*
 * Sets a ParticipantRowView's colors from ParticipantsModule.provideAvatarColors, passing this
 * injector to the lookup; any two instances of this class compare equal.
 */
package com.facebook.flash.app.chat.editgroup;

import com.facebook.inject.MembersInjector;

public final class ParticipantRowMembersInjector extends MembersInjector {
  @Override
  public final void injectMembers(Object object) {
    injectMembers((ParticipantRowView) object);
  }

  private void injectMembers(ParticipantRowView obj) {
    ParticipantRowView.setColors(obj, ParticipantsModule.provideAvatarColors(this));
  }

  @Override
  public final boolean equals(Object object) {
    return object instanceof ParticipantRowMembersInjector;
  }
}
