/*
 * Sends the current input when the keyboard's send action fires.
 */
package com.facebook.flash.app.chat;

import android.view.KeyEvent;
import android.widget.TextView;

final class SendEditorActionListener implements TextView.OnEditorActionListener {
    final ChatFragment fragment;

    SendEditorActionListener(ChatFragment cf) {
        this.fragment = cf;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Action 4 is EditorInfo.IME_ACTION_SEND; returning true consumes it, while false lets
        // other actions fall through to default handling.
        if (actionId == 4) {
            fragment.messageInput.sendMessage(fragment.chatSession.threadId,
                fragment.chatSession.source, fragment.thread.getType(),
                fragment.presenceRecyclerView.getNumPresent());
            return true;
        } else {
            return false;
        }
    }
}
