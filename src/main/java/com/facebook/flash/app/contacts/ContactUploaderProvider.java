package com.facebook.flash.app.contacts;

import com.facebook.inject.AutoProvider;

public final class ContactUploaderProvider extends AutoProvider {
  @Override
  public final Object get() {
    return create();
  }

  /**
   * Creates a new ContactUploader from the bound dependencies.
   */
  private ContactUploader create() {
    // Same dependencies as ContactUploader.create, resolved through this provider instead of an
    // injector argument.
    return new ContactUploader(
        ContactUploadModule.provideContext(this),
        ContactUploadModule.provideOmnistore(this),
        ContactUploadModule.provideSession(this),
        ContactUploadModule.provideExecutor(this));
  }
}
