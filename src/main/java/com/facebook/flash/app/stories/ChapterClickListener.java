/*
 * Callback interface that receives the message of a clicked chapter.
 */
package com.facebook.flash.app.stories;

import com.facebook.flash.app.data.model.MessageItem;

public abstract interface ChapterClickListener
{
  public abstract void onChapterClick(MessageItem message);
}
