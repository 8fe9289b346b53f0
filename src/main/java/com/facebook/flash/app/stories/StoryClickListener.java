/*
 * Callback for taps on a story row, receiving the tapped ContactThread.
 */
package com.facebook.flash.app.stories;

import com.facebook.flash.app.data.model.ContactThread;

public interface StoryClickListener {

  void onStoryClick(ContactThread story);
}
