/*
 * Lets the injector build OkHttpRequestExecutor: each get makes a new instance from the same
 * MediaUploadModule getters create uses, with the provider serving as the injector.
 */
package com.facebook.flash.app.media.upload.network;

import com.facebook.flash.app.media.upload.MediaUploadModule;
import com.facebook.inject.AutoProvider;

public class OkHttpRequestExecutorAutoProvider extends AutoProvider<OkHttpRequestExecutor> {
  @Override
  public OkHttpRequestExecutor get() {
    return new OkHttpRequestExecutor(
        MediaUploadModule.getUserStore(this),
        MediaUploadModule.getApiResponseChecker(this),
        MediaUploadModule.getDeviceInfo(this),
        MediaUploadModule.getHttpClient(this));
  }
}
