/*
 * Chat row showing a CaptionItem's caption, coloured from the resource id the item returns from
 * getIndex and faded by an alpha applied to the text colours.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.chat.CaptionItem;
import com.facebook.flash.app.chat.ChatItem;

public final class NameMessageView extends ChatItemView {
  private final TextView nameText;

  @Override
  protected final void bindChatItem(ChatItem item) {
    bindNameItem((CaptionItem) item);
  }

  public NameMessageView(Context context) {
    super(context, LayoutIds.list_name_item_chat, ViewIds.container);

    nameText = findViewById(ViewIds.media_message_text);
  }

  private void bindNameItem(CaptionItem captionItem) {
    nameText.setText(captionItem.getCaption());

    // Roughly 70% alpha.
    int colour = getResources().getColor(captionItem.getIndex());
    // Setting the opaque colour first lets getTextColors return it, so withAlpha fades the new
    // colour and not the previous one.
    nameText.setTextColor(colour);
    nameText.setTextColor(nameText.getTextColors().withAlpha(178));
  }
}
