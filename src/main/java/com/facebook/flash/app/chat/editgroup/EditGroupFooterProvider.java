/*
 * A members injector that sets an EditGroupFooter's AppSettings from
 * ParticipantsModule.provideFlashPreferences, passing itself as the injector. Passing anything
 * other than a footer throws ClassCastException. equals treats any two instances as equal.
 */
package com.facebook.flash.app.chat.editgroup;

import com.facebook.inject.MembersInjector;

public final class EditGroupFooterProvider extends MembersInjector {
  @Override
  public final boolean equals(Object obj) {
    return obj instanceof EditGroupFooterProvider;
  }

  @Override
  public final void injectMembers(Object instance) {
    injectFooter((EditGroupFooter) instance);
  }

  private void injectFooter(EditGroupFooter instance) {
    EditGroupFooter.setEditGroupUi(instance, ParticipantsModule.provideFlashPreferences(this));
  }
}
