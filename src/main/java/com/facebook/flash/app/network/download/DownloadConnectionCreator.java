/*
 * Plugs the app's qualified OkHttp client into the file download library. Each connection the
 * library asks for is a new FlashDownloadOkHttp3Connection over that one client. getInstance
 * serves one shared instance.
 */
package com.facebook.flash.app.network.download;

import okhttp3.OkHttpClient;

import com.facebook.flash.common.HttpClientQualifier;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.liulishuo.filedownloader.util.FileDownloadHelper.ConnectionCreator;

import javax.inject.Singleton;

@Singleton
public class DownloadConnectionCreator implements ConnectionCreator {

  private static volatile DownloadConnectionCreator instance;

  /**
   * Shared by every connection this creator makes.
   */
  private OkHttpClient client;

  public DownloadConnectionCreator(@HttpClientQualifier OkHttpClient client) {
    this.client = client;
  }

  /**
   * Builds a new connection for each URL; only the client is reused.
   */
  @Override
  public final com.liulishuo.filedownloader.connection.FileDownloadConnection create(String url) {
    return new FlashDownloadOkHttp3Connection(url, client);
  }

  /**
   * Builds the shared instance with the application injector's HTTP client. It returns the current
   * value when ScopeGuard.enter returns null.
   */
  public static final DownloadConnectionCreator getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (DownloadConnectionCreator.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance =
                new DownloadConnectionCreator(
                    FlashDownloaderModule.provideHttpClient(applicationInjector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }
}
