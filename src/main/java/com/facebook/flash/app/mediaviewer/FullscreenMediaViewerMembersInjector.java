/*
 * Fills FullscreenMediaViewerFragment's four dependencies. injectMembers casts the target and
 * passes the instances from MediaViewerModule's provide methods, with this injector as their
 * lookup context, to setDependencies.
 */
package com.facebook.flash.app.mediaviewer;

import com.facebook.inject.MembersInjector;

public final class FullscreenMediaViewerMembersInjector extends MembersInjector {
  private void injectFragment(FullscreenMediaViewerFragment fullscreenmediaviewerfragment) {
    FullscreenMediaViewerFragment.setDependencies(fullscreenmediaviewerfragment, MediaViewerModule.provideDataStore(this), MediaViewerModule.provideThreadManager(this), MediaViewerModule.provideMediaCache(this), MediaViewerModule.provideViewTracker(this));
  }

  @Override
  public final void injectMembers(Object obj) {
    // Any argument that is not a FullscreenMediaViewerFragment fails with a ClassCastException.
    injectFragment((FullscreenMediaViewerFragment)obj);
  }

  @Override
  public final boolean equals(Object obj) {
    // Any two instances of this class compare equal.
    return obj instanceof FullscreenMediaViewerMembersInjector;
  }
}
