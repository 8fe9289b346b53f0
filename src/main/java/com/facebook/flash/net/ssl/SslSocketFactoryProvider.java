/*
 * Assisted provider that pairs a caller-supplied SSLSocketFactory with the ConnectionPool looked
 * up through this provider, returning a new SslSocketFactory on each createSocketFactory call.
 */
package com.facebook.flash.net.ssl;

import com.facebook.inject.AssistedProvider;
import com.facebook.inject.Injector2;

import javax.net.ssl.SSLSocketFactory;

public class SslSocketFactoryProvider extends AssistedProvider<SslSocketFactory> {
  public SslSocketFactoryProvider() {}

  public SslSocketFactoryProvider(Injector2 injector) {
    super(injector);
  }

  public final SslSocketFactory createSocketFactory(SSLSocketFactory defaultSslSocketFactory) {
    return new SslSocketFactory(defaultSslSocketFactory, SslModule.provideHttpClient(this));
  }
}
