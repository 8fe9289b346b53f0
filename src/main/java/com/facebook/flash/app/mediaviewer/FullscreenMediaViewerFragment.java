/*
 * Full-screen pager screen that shows message media. create stores the behavior and mode in the
 * arguments and keeps the MediaSource in a field. It then shows the fragment as a child screen.
 * onViewCreated injects the dependencies, picks the inbox or stories listener from the behavior,
 * and wires one adapter and pager to that listener. The listeners call back into closeViewer,
 * handleBackNavigation and showStories, and read the package-private fields directly. onPause
 * closes the current item and pops this screen's back stack entries.
 */
package com.facebook.flash.app.mediaviewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AnimationResources;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.mediaviewer.source.FixedMediaSource;
import com.facebook.flash.app.mediaviewer.source.MediaSource;
import com.facebook.flash.app.mediaviewer.view.FullscreenMediaViewPager;
import com.facebook.flash.app.mediaviewer.view.MediaItemView;
import com.facebook.flash.app.mediaviewer.view.MediaPagerAdapter;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.inject.Injector;

import java.util.List;

public class FullscreenMediaViewerFragment extends ScreenFragment {

	ThreadManager dataStore;
	FlashDataManager threadManager;
	MediaViewerCache mediaCache;
	ProfilePicManager viewTracker;

	FullscreenMediaViewPager viewPager;
	MediaPagerAdapter adapter;
	/**
	 * Set by showStories. StoriesMediaViewerListener.onSettled resumes the current item only once
	 * this is true.
	 */
	boolean storiesOpened;
	/**
	 * Read from the arguments in onViewCreated. MODE_STORIES turns on the adapter's initial load,
	 * and both listeners branch on this value.
	 */
	int mode;
	/**
	 * Held only in this field, not in the arguments Bundle. An instance not built through create
	 * therefore reaches onViewCreated with null and dismisses itself.
	 */
	MediaSource storyNavigator;

	/**
	 * Called by FullscreenMediaViewerMembersInjector during Injector.inject in onViewCreated.
	 * Until then all four fields are null.
	 */
	static void setDependencies(
			FullscreenMediaViewerFragment instance,
			ThreadManager dataStore,
			FlashDataManager threadManager,
			MediaViewerCache mediaCache,
			ProfilePicManager viewTracker) {
		instance.dataStore = dataStore;
		instance.threadManager = threadManager;
		instance.mediaCache = mediaCache;
		instance.viewTracker = viewTracker;
	}

	public static final int BEHAVIOR_INBOX = 1;
	public static final int BEHAVIOR_STORIES = 2;
	public static final String BEHAVIOR_PARAM_KEY = "behavior_param_key";

	public static final String FRAGMENT_TAG = "FullscreenMediaViewerFragment";
	public static final int MODE_STORIES = 2;
	static final String MODE_PARAM_KEY = "mode_param_key";

	/**
	 * type picks the listener later: BEHAVIOR_STORIES (2) gives StoriesMediaViewerListener, and
	 * any other value gives InboxMediaViewerListener. The child screen is shown with 0 for both
	 * animation resources.
	 */
	public static FullscreenMediaViewerFragment create(
			ScreenFragment callingFragment,
			int containerViewId,
			int type,
			int mode,
			MediaSource storyNavigator) {
		FullscreenMediaViewerFragment fragment = new FullscreenMediaViewerFragment();
		Bundle args = new Bundle();
		args.putInt(BEHAVIOR_PARAM_KEY, type);
		args.putInt(MODE_PARAM_KEY, mode);
		fragment.setArguments(args);
		fragment.setStoryNavigator(storyNavigator);
		callingFragment.showChildScreen(containerViewId, fragment, FRAGMENT_TAG, 0, 0);
		return fragment;
	}
	
	public static FullscreenMediaViewerFragment createForItems(ScreenFragment callingFragment,
			int containerViewId,
										   List<MessageItem> items) {
		// BEHAVIOR_INBOX (1) is passed as the mode too. Mode 1 is not MODE_STORIES (2), so the
		// adapter's initial load stays off for fixed item lists.
		return create(callingFragment, containerViewId, BEHAVIOR_INBOX, BEHAVIOR_INBOX,
							 new FixedMediaSource(items));
	}		

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_fullscreen_media_viewer, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Injection has to come before any listener callback, since the listeners read dataStore,
		// threadManager, mediaCache and viewTracker.
		Injector.inject(FullscreenMediaViewerFragment.class, this);

		final Bundle args = getArguments();

		// With no arguments or navigator the screen closes at once, before the adapter is set up.
		if (args == null || storyNavigator == null) {
			dismiss();
			return;
		}

		registerTag(FRAGMENT_TAG);
		enterFullscreen();
		hideToolbar();

		AbstractMediaViewerListener listener;
		switch (args.getInt(BEHAVIOR_PARAM_KEY)) {
		case BEHAVIOR_STORIES:
			listener = new StoriesMediaViewerListener(this);
			break;
		default:
			listener = new InboxMediaViewerListener(this);
			break;
		}
		mode = args.getInt(MODE_PARAM_KEY);

		// The adapter starts with the navigator's current items. Later pages reach it through
		// addItems in StoriesMediaViewerListener.
		adapter = new MediaPagerAdapter(getContext(), storyNavigator.getItems(), listener);
		viewPager = (FullscreenMediaViewPager) view.findViewById(ViewIds.media_view_pager);
		viewPager.setAdapter(adapter);
		// The same listener serves both the adapter and the pager, so item events and paging
		// events reach one object.
		viewPager.setListener(listener);
		if (mode == MODE_STORIES) {
			adapter.enableInitialLoad();
		}
	}

	@Override
	public void onPause() {
		// adapter is still null when onViewCreated dismissed early, so a current view is closed
		// only when one exists.
		MediaItemView media = adapter != null ? adapter.getCurrentItemView() : null;
		if (media != null) {
			media.close();
		}
		unregisterTag(FullscreenMediaViewerFragment.FRAGMENT_TAG);
		// pop every back stack entry with this tag
		while (popBackStack(FullscreenMediaViewerFragment.FRAGMENT_TAG)) {}
		super.onPause();
	}

	@Override
	public final boolean isFullscreen() {
		return true;
	}

	@Override
	public final boolean isImmersive() {
		return true;
	}

	@Override
	public final int getSoftInputMode() {
		return 16;
	}

	@Override
	public final int getStatusBarColor() {
		return 0;
	}

	private void setStoryNavigator(MediaSource storyNavigator) {
		this.storyNavigator = storyNavigator;
	}

	final void closeViewer() {
		dismiss();
	}

	/**
	 * Used for back presses and, in stories, after an item is selected. true closes the viewer.
	 * false moves one page with the same true flag that onPageRequested passes to go to the next
	 * page.
	 */
	final void handleBackNavigation(boolean currentPageSelected) {
		if (currentPageSelected) {
			closeViewer();
		} else {
			viewPager.moveToAdjacentPage(true);
		}
	}

	/**
	 * Needs the adapter to have a current item view, which is paused before the overlay appears in
	 * the stories_fragment container. The flag then lets onSettled resume it.
	 */
	final void showStories(String tag, ScreenFragment fragment) {
		adapter.getCurrentItemView().pause();
		// show fragment
		storiesOpened = true;
		showChildScreen(ViewIds.stories_fragment, fragment, tag, AnimationResources.slide_in_from_bottom, AnimationResources.fade_out);
	}

}
