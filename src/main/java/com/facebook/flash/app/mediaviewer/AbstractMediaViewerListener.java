/*
 * Base for the media viewer's listeners. It holds the hosting viewer fragment and gives subclasses
 * openChat, which closes the viewer and moves navigation to a chat for the item's thread. The
 * inbox and stories listeners call openChat with their own source, back hint and transition flag
 * strings.
 */
package com.facebook.flash.app.mediaviewer;

import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.mediaviewer.view.MediaViewerListener;
import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.flash.common.ChatSession;
import com.google.common.base.Preconditions;

abstract class AbstractMediaViewerListener implements MediaViewerListener {

  final FullscreenMediaViewerFragment fragment;

  AbstractMediaViewerListener(FullscreenMediaViewerFragment fragment) {
    this.fragment = fragment;
  }

  protected final void openChat(MessageItem item, final String source, final String backHint,
			final String transitionKey) {
		Preconditions.checkNotNull(item);
		// The thread is found by the item's counterpart id. An unknown id fails here with a
		// NullPointerException naming that id, before any navigation state changes.
		String threadId = item.getCounterpartId();
		Conversation thread = fragment.threadManager.getStory(threadId);
		Preconditions.checkNotNull(thread, "Thread with id %s is null", threadId);
		final ChatSession session =
				new ChatSession(threadId, thread.getDisplayName(), source);
		// The controller is taken before closeViewer dismisses this screen. The flag, the chat
		// session and the move to page 0 then run on it in that order.
		final NavigationController navigationController = fragment.getNavigationController();
		fragment.closeViewer();
		navigationController.addFlag(transitionKey);
		navigationController.openChat(session);
		navigationController.navigateTo(0, backHint);
	}

}
