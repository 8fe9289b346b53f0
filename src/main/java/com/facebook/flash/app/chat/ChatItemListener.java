/*
 * Callback for message items added to or removed from a source.
 */
package com.facebook.flash.app.chat;

import com.facebook.flash.app.data.model.MessageItem;

public interface ChatItemListener {
    void onItemAdded(MessageItem item);

    void onItemRemoved(MessageItem item);
}
