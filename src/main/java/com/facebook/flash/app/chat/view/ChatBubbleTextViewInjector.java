/*
 * Fills ChatBubbleTextView's lazy ContactManager: injectMembers casts its argument, asks
 * ChatModule for the lazy contact store with this injector as the source, and stores it through
 * injectProfileCache.
 */
package com.facebook.flash.app.chat.view;

import com.facebook.flash.app.chat.ChatModule;
import com.facebook.inject.MembersInjector;

public final class ChatBubbleTextViewInjector extends MembersInjector {
	@Override
	public final void injectMembers(final Object object) {
		injectBubble((ChatBubbleTextView) object);
	}

	private void injectBubble(final ChatBubbleTextView target) {
		ChatBubbleTextView.injectProfileCache(target, ChatModule
				.provideLazyContactStore(this));
	}

	@Override
	public final boolean equals(final Object obj) {
		return obj instanceof ChatBubbleTextViewInjector;
	}

}
