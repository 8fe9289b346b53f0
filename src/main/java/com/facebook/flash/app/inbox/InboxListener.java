/*
 * Callbacks through which the inbox owner hears of list changes and of taps, long presses and
 * action buttons on conversation rows.
 */
package com.facebook.flash.app.inbox;

import android.view.View;

import com.facebook.flash.app.data.model.Conversation;

public interface InboxListener {
    void onConfirmOpenRequested(Conversation thread);

    void onInboxChanged();

    void onOpenChatRequested(Conversation thread);

    void onReplayRequested(Conversation thread);

    void onThreadClicked(Conversation thread, View view);

    void onActionClick();
}
