/*
 * Watches the chat input to swap the voice button out while text is present and to announce
 * typing. Each non-empty edit sends a typing push, while analytics and the typing-started callback
 * run only while the fragment's typingPushSent flag is false.
 */
package com.facebook.flash.app.chat;

import android.text.Editable;

import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.BaseTextWatcher;
import com.google.common.collect.ImmutableMap;

final class TypingTextWatcher extends BaseTextWatcher {
    final ChatFragment fragment;

    TypingTextWatcher(ChatFragment cf) {
        this.fragment = cf;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().isEmpty()) {
            // 0 is View.VISIBLE and 8 is View.GONE, so an empty input restores the voice button
            // only when voice is enabled.
            fragment.voiceButton.setVisibility(fragment.voiceEnabled ? 0 : 8);
        } else {
            fragment.voiceButton.setVisibility(8);
            fragment.sendTypingPush(fragment.chatSession.threadId);
            // Sending the push happens before this check, so the flag's value decides only whether
            // the analytics event and callback fire.
            if (!fragment.typingPushSent) {
                fragment.analyticsLogger.logEvent(FlashEvents.FLASH_CHAT_ENTER_TEXT,
                    ImmutableMap.of("to", fragment.chatSession.threadId, "source",
                        fragment.chatSession.source));
                fragment.onTypingStarted();
            }
        }
    }
}
