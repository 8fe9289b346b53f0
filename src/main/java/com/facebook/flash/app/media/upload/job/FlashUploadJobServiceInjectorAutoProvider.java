/*
 * Members injector that fills a FlashUploadJobServiceInjector's three providers from
 * UploadJobModule's provide methods, passing itself as the injector; any two instances compare
 * equal.
 */
package com.facebook.flash.app.media.upload.job;

import com.facebook.inject.MembersInjector;

public class FlashUploadJobServiceInjectorAutoProvider
    extends MembersInjector {

  @Override
  public boolean equals(Object o) {
    return o instanceof FlashUploadJobServiceInjectorAutoProvider;
  }

  @Override
  public final void injectMembers(Object injectable) {
    injectMembers((FlashUploadJobServiceInjector) injectable);
  }
  
  private void injectMembers(final FlashUploadJobServiceInjector instance) {
    FlashUploadJobServiceInjector.setProviders(instance,
        UploadJobModule.provideExecutor(this),
        UploadJobModule.provideAnalyticsLogger(this),
        UploadJobModule.provideCoordinator(this));
  }
}
