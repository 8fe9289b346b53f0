/*
 * Members injector for GroupProfilePictureDrawee: it sets dataStore through the static
 * injectDataStore, using the ContactManager that ProfilePicModule.provideContactStore returns for
 * this injector.
 */
package com.facebook.flash.app.profilepic;

import com.facebook.inject.MembersInjector;

public final class GroupProfilePictureDraweeMembersInjector extends MembersInjector
{
  @Override
  public final void injectMembers(Object paramObject)
  {
    GroupProfilePictureDrawee localGroupProfilePictureDrawee = (GroupProfilePictureDrawee)paramObject;
    GroupProfilePictureDrawee.injectDataStore(localGroupProfilePictureDrawee, ProfilePicModule.provideContactStore(this));
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    boolean bool = false;
    // All instances of this injector compare equal; null and other types compare unequal.
    if ((paramObject != null) && ((paramObject instanceof GroupProfilePictureDraweeMembersInjector)))
      bool = true;
    return bool;
  }
}
