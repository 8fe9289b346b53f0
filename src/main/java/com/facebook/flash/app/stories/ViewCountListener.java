/*
 * Story callback, called by StoryHeaderAdapter's add-story button and StoryListAdapter's reply
 * button.
 */
package com.facebook.flash.app.stories;

import com.facebook.flash.app.data.model.ContactThread;

public interface ViewCountListener {

  void onViewCountClick(ContactThread story);
}
