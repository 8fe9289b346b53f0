/*
 * Holds a contact row, built as an ImageTextButtonRow, in the send list.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.app.view.list.row.ImageTextButtonRow;

public final class ContactViewHolder extends SendViewHolder {

  public ContactViewHolder(ImageTextButtonRow row) {
    super(row);
  }
}
