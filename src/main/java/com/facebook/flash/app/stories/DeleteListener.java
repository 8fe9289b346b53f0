/*
 * Callback to delete a story, called by StoryHeaderAdapter's internal delete button.
 */
package com.facebook.flash.app.stories;

import com.facebook.flash.app.data.model.ContactThread;

public interface DeleteListener {

  void onDelete(ContactThread story);
}
