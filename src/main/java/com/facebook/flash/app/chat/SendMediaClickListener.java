/*
 * Opens media capture from a chat and logs the camera icon click.
 */
package com.facebook.flash.app.chat;

import android.view.View;

import com.facebook.flash.analytics.FlashEvents;
import com.google.common.collect.ImmutableMap;

final class SendMediaClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    SendMediaClickListener(ChatFragment cf) {
        this.fragment = cf;
    }

    @Override
    public final void onClick(View v) {
        fragment.getNavigationController().navigateTo(0, "chat_send_media");
        // The event records the thread id under "to" so the click can be tied to its conversation.
        fragment.analyticsLogger.logEvent(FlashEvents.FLASH_CHAT_CAMERA_ICON_CLICK,
            ImmutableMap.of("to", fragment.chatSession.threadId));
    }
}
