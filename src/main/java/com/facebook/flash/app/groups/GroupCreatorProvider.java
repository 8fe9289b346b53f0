/*
 * Passes itself as the injector, so each get() returns a newly built GroupCreator.
 */
package com.facebook.flash.app.groups;

import com.facebook.inject.AutoProvider;

/**
 * Builds a GroupCreator from GroupCreatorModule's accessors.
 */
public final class GroupCreatorProvider extends AutoProvider {

  @Override
  public final Object get() {
    return GroupCreator.create(this);
  }
}
