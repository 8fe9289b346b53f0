/*
 * Chat row for a TextChatItem that shows only its text; admin_message_container is the content
 * view that ChatItemView aligns.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.chat.ChatItem;
import com.facebook.flash.app.chat.TextChatItem;

public final class AdminMessageView extends ChatItemView {
  private final TextView messageText;

  @Override
  protected final void bindChatItem(ChatItem item) {
    bindMessage((TextChatItem) item);
  }

  public AdminMessageView(Context context) {
    super(context, LayoutIds.list_admin_item_chat, ViewIds.admin_message_container);

    messageText = findViewById(ViewIds.media_message_text);
  }

  private void bindMessage(TextChatItem adminTextItem) {
    messageText.setText(adminTextItem.getText());
  }
}
