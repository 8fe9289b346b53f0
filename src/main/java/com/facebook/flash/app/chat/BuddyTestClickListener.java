/*
 * Sends the literal message "buddy_test" to the fragment's current chat thread when clicked.
 */
package com.facebook.flash.app.chat;

import android.view.View;

final class BuddyTestClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    BuddyTestClickListener(ChatFragment cf) {
        this.fragment = cf;
    }

    @Override
    public final void onClick(View v) {
        fragment.messageInput.sendMessage(fragment.chatSession.threadId, "buddy_test", false, 0);
    }
}
