/*
 * Supplies the ConnectionPool binding by building one through SslModule with the background
 * executor that this provider resolves.
 */
package com.facebook.flash.net.ssl;

import com.facebook.inject.AutoProvider;
import com.facebook.liblite.net.pool.ConnectionPool;

public final class HttpClientProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createClient();
  }

  private ConnectionPool createClient() {
    return SslModule.createHttpClient(SslModule.provideExecutorService(this));
  }
}
