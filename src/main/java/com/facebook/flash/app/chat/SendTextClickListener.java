/*
 * Sends a preset text reply taken from the tapped button's label.
 */
package com.facebook.flash.app.chat;

import android.view.View;
import android.widget.TextView;

final class SendTextClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    SendTextClickListener(ChatFragment cf) {
        this.fragment = cf;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view must be a TextView, since its own displayed text becomes the message,
        // sent through the draft store rather than the input field.
        TextView button = (TextView) v;
        fragment.draftStore.sendMessage(button.getText().toString(), fragment.chatSession.threadId,
            fragment.chatSession.source, fragment.thread.getType(),
            fragment.presenceRecyclerView.getNumPresent());
    }
}
