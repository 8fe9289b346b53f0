/*
 * Members injector for ProfilePictureDrawee: it sets the AuthSession and the ProfilePicResolver
 * through the static injectDependencies, both looked up through ProfilePicModule with this
 * injector.
 */
package com.facebook.flash.app.profilepic;

import com.facebook.inject.MembersInjector;

public final class ProfilePictureDraweeMembersInjector extends MembersInjector
{
  @Override
  public final void injectMembers(Object paramObject)
  {
    ProfilePictureDrawee localProfilePictureDrawee = (ProfilePictureDrawee)paramObject;
    ProfilePictureDrawee.injectDependencies(localProfilePictureDrawee, ProfilePicModule.provideImageFetcher(this), ProfilePicModule.provideProfilePicResolver(this));
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    boolean bool = false;
    // All instances of this injector compare equal; null and other types compare unequal.
    if ((paramObject != null) && ((paramObject instanceof ProfilePictureDraweeMembersInjector)))
      bool = true;
    return bool;
  }
}
