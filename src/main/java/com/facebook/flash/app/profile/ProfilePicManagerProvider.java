/*
 * Each manager it builds gets its main-thread executor from the module's lookup, with the provider
 * acting as the injector.
 */
package com.facebook.flash.app.profile;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new badge manager on each call; the binding's scope keeps one per application.
 */
public final class ProfilePicManagerProvider extends AutoProvider {
  @Override
  public final Object get() {
    return new ProfilePicManager(ProfilePicManagerModule.provideMainExecutor(this));
  }
}
