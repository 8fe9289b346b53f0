/*
 * Supplies a new UploaderLocalDbHelper on each get() call, resolving its database and analytics
 * logger through MediaUploadModule with this provider acting as the injector.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.inject.AutoProvider;

public class UploaderLocalDbHelperAutoProvider
    extends AutoProvider<UploaderLocalDbHelper> {
  @Override
  public UploaderLocalDbHelper get() {
    return new UploaderLocalDbHelper(
      MediaUploadModule.getServiceClient(this),
      MediaUploadModule.getAnalyticsLogger(this));
  }
}
