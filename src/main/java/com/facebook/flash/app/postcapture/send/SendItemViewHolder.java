/*
 * Holds a send-list row built as an EmojiButtonRow.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.app.view.list.row.EmojiButtonRow;

public final class SendItemViewHolder extends SendViewHolder {

  public SendItemViewHolder(EmojiButtonRow row) {
    super(row);
  }
}
