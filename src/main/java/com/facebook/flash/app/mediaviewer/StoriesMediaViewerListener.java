/*
 * Listener used when the behavior is BEHAVIOR_STORIES. Paging, back presses and selection can load
 * the navigator's next page at the last item. The new items are handed to the adapter and applied
 * once the pager's dismiss animation calls onAnimationEnd. Seen items are logged, selected items
 * are sent, and the view count overlay is shown through the fragment's showStories, after which
 * onSettled resumes playback.
 */
package com.facebook.flash.app.mediaviewer;

import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.mediaviewer.view.AnimationEndCallback;
import com.facebook.flash.app.mediaviewer.viewcount.ViewCountFragment;
import com.facebook.flash.app.view.OnSettledListener;

public final class StoriesMediaViewerListener extends AbstractMediaViewerListener
		implements AnimationEndCallback, OnSettledListener {

	final FullscreenMediaViewerFragment fragment;

	public StoriesMediaViewerListener(FullscreenMediaViewerFragment fragment) {
		super(fragment);
		this.fragment = fragment;
	}

	@Override
	public void onNavigateBack(boolean currentPageSelected) {
		// In MODE_STORIES, back always moves to the previous page. Otherwise it first tries to
		// load the next page, and only when nothing loads does it fall back to
		// handleBackNavigation.
		if (fragment.mode == FullscreenMediaViewerFragment.MODE_STORIES) {
			fragment.viewPager.moveToAdjacentPage(false);
		} else if (!showStoriesIfAvailable()) {
			fragment.handleBackNavigation(currentPageSelected);
		}
	}

	@Override
	public void onClose() {
		fragment.closeViewer();
	}

	@Override
	public void onItemSeen(MessageItem item) {
		MessageStatus state = item.getState();
		if (state != MessageStatus.OPENED) {
			// Only an item not yet OPENED records an open. Logging the opened message happens on
			// every call.
			fragment.viewTracker.recordOpen();
		}
		fragment.dataStore.logOpenedMessage(item);
	}

	@Override
	public void onItemSelected(MessageItem item, boolean swipe) {
		// The item is sent before back handling, so it is sent even when the viewer then closes.
		fragment.dataStore.sendMessage(item);
		fragment.handleBackNavigation(swipe);
	}

	@Override
	public void onPageRequested(boolean next) {
		// A backward request moves at once without trying a load. A forward request at the last
		// item with a page loaded runs the dismiss animation instead of moving.
		if (!next || !showStoriesIfAvailable()) {
			fragment.viewPager.moveToAdjacentPage(next);
		}
	}

	@Override
	public void onItemViewed(MessageItem item) {
		// This listener is passed to ViewCountFragment.newInstance, and the overlay goes through
		// showStories, which pauses the current item.
		fragment.showStories(
				"ViewCountOverlayFragment", ViewCountFragment.newInstance(item.getId(), this));
	}

	@Override
	public void onSettled() {
		// Resumes only after showStories has set storiesOpened.
		if (fragment.storiesOpened) {
			fragment.adapter.getCurrentItemView().resume();
		}
	}

	@Override
	public void onAnimationEnd() {
		// Reached after animateDismiss(this) ends, so the items passed to addItems are applied
		// only after the animation.
		fragment.adapter.applyPendingItems();
	}

	// Loads the next page of items when the last item is current; returns whether it did.
	private boolean showStoriesIfAvailable() {
		if (fragment.storyNavigator.isLastIndex(fragment.viewPager.getCurrentItem())) {
			if (fragment.storyNavigator.loadNextPage()) {
				// Passes the navigator's item list as it stands after loadNextPage.
				fragment.adapter.addItems(fragment.storyNavigator.getItems());
				fragment.viewPager.animateDismiss(this);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onChatRequested(MessageItem item) {
		openChat(item, "media_viewer_stories", "media_viewer_stories", "story_paging_disabled");
	}

}
