package com.facebook.flash.app.contacts;

import android.content.Context;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

/**
 * Module that provides ContactUploader.
 */
public class ContactUploadModule extends ModuleBase {

  @Override
  protected void configure() {
    ContactUploaderBindings.bind(getBinder());
  }

  public static final ExecutorService provideExecutor(Injector2 injector) {
    // With static DI the binding is fetched by key and cast; otherwise the injector resolves it by
    // type and qualifier. Both paths must yield the same background executor.
    return BindingFlags.USE_STATIC_DI ? (ExecutorService) BindingLookup.lookup(BindingKeys.BACKGROUND_EXECUTOR,
        injector) : injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }

  public static final AppSettings provideSession(Injector2 injector) {
    // Both lookup paths must return the same AppSettings type or the cast fails at run time.
    return BindingFlags.USE_STATIC_DI ? (AppSettings) BindingLookup.lookup(BindingKeys.APP_SETTINGS,
        injector) : injector.getInstance(AppSettings.class);
  }

  public static final MessagingClient provideOmnistore(Injector2 injector) {
    return BindingFlags.USE_STATIC_DI ? (MessagingClient) BindingLookup.lookup(BindingKeys.MESSAGING_CLIENT,
        injector) : injector.getInstance(MessagingClient.class);
  }

  public static final Context provideContext(Injector2 injector) {
    // Context comes from the same injector as the other dependencies, so all four share one graph.
    return BindingFlags.USE_STATIC_DI ? (Context) BindingLookup.lookup(BindingKeys.CONTEXT,
        injector) : injector.getInstance(Context.class);
  }
}
