/*
 * Callback that receives the MessageItem selected as a chapter, passed to ChapterListAdapter.
 */
package com.facebook.flash.app.stories;

import com.facebook.flash.app.data.model.MessageItem;

public interface ChapterSelectListener {

  void onChapterSelected(MessageItem message);
}
