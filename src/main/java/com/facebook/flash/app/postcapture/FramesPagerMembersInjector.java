/*
 * Member injector for FramesPager that sets its frame store to the FrameManager resolved through
 * PostCaptureModule2, passing itself as the injector.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.inject.MembersInjector;

public final class FramesPagerMembersInjector
extends MembersInjector {

  @Override
  public final void injectMembers(Object target) {
    inject((FramesPager) target);
  }

  private void inject(FramesPager target) {
    FramesPager.setFrameStore(
        target,
        PostCaptureModule2.provideModelEditor(this));
  }

  @Override
  public final boolean equals(Object obj) {
    // Any two instances of this class compare equal.
    return obj instanceof FramesPagerMembersInjector;
  }
}
