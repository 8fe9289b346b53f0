/*
 * Installs the chat-audio bindings and supplies four static helpers that the providers and
 * AudioPlayer.getInstance call to get their dependencies. The global BindingFlags.enabled switch
 * picks one of two paths in each helper: a keyed BindingLookup whose result is cast to the
 * expected type, or a class-based injector.getInstance request.
 */
package com.facebook.flash.app.chat.audio;

import android.content.Context;

import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.flash.app.network.download.MediaDownloadCoordinator;
import com.facebook.flash.app.postcapture.send.MediaUploader;
import com.facebook.flash.common.AuthSession;

public class AudioModule extends ModuleBase {

  @Override
  protected void configure() {
    AudioBindings.install(getBinder());
  }

  public static final Context provideContext(final Injector2 injector) {
    // The flag is read on each call rather than cached, so changing it changes the path later
    // calls take. A key bound to an object of another type makes the cast throw
    // ClassCastException.
    if (BindingFlags.enabled) {
      return (Context) BindingLookup.lookup(BindingKeys.CONTEXT, injector);
    }
    return injector.getInstance(Context.class);
  }
  public static final AuthSession provideStorage(final Injector2 injector) {
    if (BindingFlags.enabled) {
      return (AuthSession) BindingLookup.lookup(BindingKeys.AUTH_SESSION, injector);
    }
    return injector.getInstance(AuthSession.class);
  }
  public static final MediaDownloadCoordinator provideDownloadCoordinator(final Injector2 injector) {
    if (BindingFlags.enabled) {
      return (MediaDownloadCoordinator) BindingLookup.lookup(BindingKeys.MEDIA_DOWNLOAD_COORDINATOR, injector);
    }
    return injector.getInstance(MediaDownloadCoordinator.class);
  }
  public static final MediaUploader providePostCaptureSender(final Injector2 injector) {
    if (BindingFlags.enabled) {
      return (MediaUploader) BindingLookup.lookup(BindingKeys.MEDIA_UPLOADER, injector);
    }
    return injector.getInstance(MediaUploader.class);
  }
}
