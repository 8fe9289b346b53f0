/*
 * Base for text chat rows: inflates the shared text layout with a LinearLayout content view and
 * sets the message text colour once. Subclasses implement bindChatItem.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.chat.ChatItem;

/**
 * Text message in the chat.
 */
public abstract class TextMessageView<T extends ChatItem> extends ChatItemView<T, LinearLayout> {

  protected final TextView messageText;

  public TextMessageView(Context context, int textColor) {
    super(context, LayoutIds.list_text_item_chat, ViewIds.message_container);
    Resources res = getResources();

    messageText = findViewById(ViewIds.message_text);
    // textColor is a colour resource id resolved here, not a colour value.
    messageText.setTextColor(res.getColor(textColor));
  }

}
