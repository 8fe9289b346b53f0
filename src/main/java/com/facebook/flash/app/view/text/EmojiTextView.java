/*
 * Builds one string from the given emoji ids and sets it as the view's text, replacing what was
 * there.
 */
package com.facebook.flash.app.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.flash.app.inbox.emoji.EmojiUtil;

/**
 * Shows a friend's emoji badges, given as the one-byte emoji ids of the sync protocol. The fire
 * badge (id 7) carries the streak count in front of it, e.g. "12" and a fire.
 */
public class EmojiTextView extends TextView {

  private static final byte STREAK_EMOJI = 7;

  public EmojiTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final void setEmoji(int streak, byte[] emojiIds) {
    StringBuilder text = new StringBuilder();
    for (byte id : emojiIds) {
      String emoji = EmojiUtil.getEmoji(id);
      // Ids that EmojiUtil returns null for are skipped, the streak id included.
      if (emoji == null) {
        continue;
      }
      // A streak of 0 or less shows the fire alone; an empty array sets empty text.
      if (id == STREAK_EMOJI && streak > 0) {
        text.append(streak);
      }
      text.append(emoji);
    }
    setText(text);
  }
}
