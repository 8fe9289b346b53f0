/*
 * A text-only header that shows one string. Its text styling comes from the contact letter header
 * style, and its left, top and bottom padding from dimension resources.
 */
package com.facebook.flash.app.view.list.row;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.TextViewCompat;
import android.widget.TextView;

import com.facebook.DimenIds;
import com.facebook.StyleIds;

/**
 * Header for sending to contacts
 */
public final class LetterHeaderView extends TextView {

  public LetterHeaderView(Context context) {
    // The style id fills the default-style-attribute slot and is applied again as the text
    // appearance on the next line.
    super(context, null /*attrSet*/, StyleIds.ContactLetterHeader);

    TextViewCompat.setTextAppearance(this, StyleIds.ContactLetterHeader);
    Resources resources = getResources();
    int topPadding = resources.getDimensionPixelSize(DimenIds.send_letter_header_margin_top);
    int botPadding = resources.getDimensionPixelSize(DimenIds.send_letter_header_margin_bot);
    int leftPadding = resources.getDimensionPixelSize(DimenIds.send_letter_header_margin_left);
    // Right padding is 0. The three dimensions are applied as padding, not as layout margins.
    setPadding(leftPadding, topPadding, 0, botPadding);
  }

  public final void setLetter(String letter) {
    setText(letter);
  }
}
