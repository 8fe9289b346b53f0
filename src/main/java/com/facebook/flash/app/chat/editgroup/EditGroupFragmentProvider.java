/*
 * A members injector that takes seven values from ParticipantsModule provide methods, passing
 * itself as the injector, and hands them to EditGroupFragment.injectDependencies in parameter
 * order. The public injectMembers casts and then delegates to the private overload. Passing a
 * non-fragment throws ClassCastException. equals treats any two instances as equal.
 */
package com.facebook.flash.app.chat.editgroup;

import com.facebook.inject.MembersInjector;

public final class EditGroupFragmentProvider extends MembersInjector {
  @Override
  public final boolean equals(Object obj) {
    return obj instanceof EditGroupFragmentProvider;
  }

  @Override
  public final void injectMembers(Object instance) {
    injectMembers((EditGroupFragment) instance);
  }

  private void injectMembers(EditGroupFragment instance) {
    EditGroupFragment.injectDependencies(
        instance,
        ParticipantsModule.provideDataManager(this),
        ParticipantsModule.provideDataStore(this),
        ParticipantsModule.provideOmnistore(this),
        ParticipantsModule.provideFlashPreferences(this),
        ParticipantsModule.provideAppContext(this),
        ParticipantsModule.provideTextFormatter(this),
        ParticipantsModule.provideEditGroupTitleController(this)
    );
  }
}
