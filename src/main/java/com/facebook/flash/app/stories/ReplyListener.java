/*
 * Reply callback; StoryListAdapter's flash button calls it with the row's story.
 */
package com.facebook.flash.app.stories;

import com.facebook.flash.app.data.model.ContactThread;

public interface ReplyListener {

  void onReply(ContactThread story);
}
