/*
 * Sends the message input's contents to the current thread, passing the session source, thread
 * type and the presence list's count of present users.
 */
package com.facebook.flash.app.chat;

import android.view.View;

final class SendClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    SendClickListener(ChatFragment cf) {
        this.fragment = cf;
    }

    @Override
    public final void onClick(View v) {
        fragment.messageInput.sendMessage(fragment.chatSession.threadId, fragment.chatSession.source,
            fragment.thread.getType(), fragment.presenceRecyclerView.getNumPresent());
    }
}
