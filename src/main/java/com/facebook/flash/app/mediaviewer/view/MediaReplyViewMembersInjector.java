/*
 * Supplies a MediaOverlayView with its TextMessageSender from MediaViewerModule; any other object
 * fails the cast.
 */
package com.facebook.flash.app.mediaviewer.view;

import com.facebook.inject.MembersInjector;

public final class MediaReplyViewMembersInjector extends MembersInjector {
  @Override
  public final void injectMembers(Object obj) {
    MediaOverlayView mediaOverlayView = (MediaOverlayView) obj;
    MediaOverlayView.injectMessageSender(mediaOverlayView, MediaViewerModule.provideChatTextSender(this));
  }

  @Override
  public final boolean equals(Object obj) {
    // All instances are equal, as the class holds no state.
    return obj instanceof MediaReplyViewMembersInjector;
  }
}
