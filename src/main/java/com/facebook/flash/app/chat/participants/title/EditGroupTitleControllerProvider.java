/*
 * Builds a new EditGroupTitleController on each get(), using this provider as the injector for its
 * GroupManager lookup.
 */
package com.facebook.flash.app.chat.participants.title;

import com.facebook.inject.AutoProvider;

public final class EditGroupTitleControllerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return create();
  }

  private EditGroupTitleController create() {
    return new EditGroupTitleController(EditGroupTitleModule.provideDataStore(this));
  }
}
