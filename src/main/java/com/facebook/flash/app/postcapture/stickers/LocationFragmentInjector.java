/*
 * Fills in a LocationSearchFragment's dependencies. injectMembers casts the object and passes
 * three values from PostCaptureModule2 to LocationSearchFragment.injectDependencies. The upload
 * executor becomes the fragment's background executor. All instances of this class compare equal.
 */
package com.facebook.flash.app.postcapture.stickers;

import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.inject.MembersInjector;

public final class LocationFragmentInjector extends MembersInjector<LocationSearchFragment> {

  @Override
  public void injectMembers(Object instance) {
    injectFields((LocationSearchFragment) instance);
  }

  private void injectFields(LocationSearchFragment instance) {
    LocationSearchFragment.injectDependencies(instance, PostCaptureModule2
        .provideNetworkExecutor(this), PostCaptureModule2.provideAuthSession(this),
        PostCaptureModule2.provideUploadExecutor(this));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LocationFragmentInjector;
  }

}
