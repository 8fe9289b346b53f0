/*
 * Supplies StoryThumbnailView's storyRepository: injectMembers casts its argument and stores what
 * ChatModule.provideDataStore returns for this injector via injectStoryRepository.
 */
package com.facebook.flash.app.chat.view;

import com.facebook.flash.app.chat.ChatModule;
import com.facebook.inject.MembersInjector;

public final class StoryThumbnailViewInjector extends MembersInjector {
	@Override
	public final void injectMembers(final Object object) {
		injectStory((StoryThumbnailView) object);
	}

	private void injectStory(final StoryThumbnailView target) {
		StoryThumbnailView.injectStoryRepository(target, ChatModule
				.provideDataStore(this));
	}

	@Override
	public final boolean equals(final Object obj) {
		return obj instanceof StoryThumbnailViewInjector;
	}

}
