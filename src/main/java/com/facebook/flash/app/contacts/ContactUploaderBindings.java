package com.facebook.flash.app.contacts;

import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.messaging.OmnistoreModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class ContactUploaderBindings {
  static void bind(ModuleBinder binder) {
    // These modules supply the executor, settings, messaging client and context that the provider
    // looks up.
    binder.require(ExecutorModule.class);
    binder.require(FlashModule.class);
    binder.require(OmnistoreModule.class);
    binder.require(ServiceModule.class);

    // No scope is given, so each lookup builds a new uploader.
    binder.bind(ContactUploader.class).toProvider(new ContactUploaderProvider());
  }
}
