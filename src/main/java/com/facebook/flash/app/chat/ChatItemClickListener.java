/*
 * Callback for item taps; ChatItemViewHolder invokes it only for view type 2.
 */
package com.facebook.flash.app.chat;

public interface ChatItemClickListener {
    void onItemClick(ChatItem chatItem);
}
