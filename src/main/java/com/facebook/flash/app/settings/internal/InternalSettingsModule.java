/*
 * Registers the internal settings bindings and offers static lookups that the package's factories
 * call. MaskDownloader and FriendQrCodeDialog are bound to providers that build a new instance on
 * each get, pulling their context and executors through the helpers below.
 * InternalSettingsActivity gets the injector above. The settings and UI executor lookups use the
 * static binding table when BindingFlags.USE_STATIC_DI is set, and the injector otherwise.
 */
package com.facebook.flash.app.settings.internal;

import android.content.Context;

import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.common.AppSettings;
import com.facebook.inject.AutoProvider;
import com.facebook.inject.ForWindowedContext;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

/**
 * The internal settings' bindings: the screen's injector and its two dialogs, which show on the
 * screen they were made for.
 */
public class InternalSettingsModule extends ModuleBase {
  @Override
  protected void configure() {
    getBinder().bind(MaskDownloader.class).toProvider(new AutoProvider<MaskDownloader>() {
      @Override
      public MaskDownloader get() {
        // The provider itself is passed as the injector that create reads from.
        return MaskDownloader.create(this);
      }
    });
    getBinder().bind(FriendQrCodeDialog.class).toProvider(new AutoProvider<FriendQrCodeDialog>() {
      @Override
      public FriendQrCodeDialog get() {
        return FriendQrCodeDialog.create(this);
      }
    });
    getBinder().bindMembersInjector(InternalSettingsActivity.class)
        .toInstance(new InternalSettingsActivityInjector());
  }

  /** The screen the dialogs show on: the context being injected. */
  public static final Context getWindowedContext(Injector2 injector) {
    return injector.getInstance(Context.class, ForWindowedContext.class);
  }

  public static final AppSettings getAppSettings(Injector2 injector) {
    // The flag is read on every call and chooses between the static table and the injector.
    return BindingFlags.USE_STATIC_DI
        ? (AppSettings) BindingLookup.get(BindingKeys.APP_SETTINGS, injector)
        : injector.getInstance(AppSettings.class);
  }

  public static final ExecutorService getUiExecutor(Injector2 injector) {
    // The main-thread executor; MaskDownloader runs its manifest filtering and its toasts on it.
    return BindingFlags.USE_STATIC_DI
        ? (ExecutorService) BindingLookup.get(BindingKeys.MAIN_THREAD_EXECUTOR, injector)
        : injector.getInstance(ExecutorService.class, MainThread.class);
  }



}
