/*
 * Listener used for every behavior value except BEHAVIOR_STORIES. Back and paging requests go
 * straight to the fragment. Seen items are stored or deleted and then cached, and chat requests
 * open the thread's chat through openChat.
 */
package com.facebook.flash.app.mediaviewer;

import com.facebook.flash.app.data.model.MessageItem;

public final class InboxMediaViewerListener extends AbstractMediaViewerListener {

	final FullscreenMediaViewerFragment fragment;

	public InboxMediaViewerListener(FullscreenMediaViewerFragment fragment) {
		super(fragment);
		this.fragment = fragment;
	}

	@Override
	public void onNavigateBack(boolean currentPageSelected) {
		fragment.handleBackNavigation(currentPageSelected);
	}

	@Override
	public void onClose() {
		fragment.closeViewer();
	}

	@Override
	public void onItemSeen(MessageItem item) {
		// Seen items from group threads are deleted. Items from other threads are saved.
		if (fragment.threadManager.getStory(item.getCounterpartId()).isGroup()) {
			fragment.threadManager.deleteItem(item);
		} else {
			fragment.threadManager.saveItem(item);
		}
		// For any mode other than 3, the item also enters MediaViewerCache. Wrapping it there in a
		// TimedMediaItem marks it replayed.
		if (fragment.mode != 3) {
			fragment.mediaCache.addMedia(item);
		}
	}

	@Override
	public void onItemSelected(MessageItem item, boolean swipe) {
		// ignore
	}

	@Override
	public void onItemViewed(MessageItem item) {
		// ignore
	}

	@Override
	public void onPageRequested(boolean next) {
		fragment.viewPager.moveToAdjacentPage(next);
	}

	@Override
	public void onChatRequested(MessageItem item) {
		openChat(item, "media_viewer_inbox", "media_viewer_inbox", "inbox_paging_disabled");
	}

}
