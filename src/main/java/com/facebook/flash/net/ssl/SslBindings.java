/*
 * Declares the executor and service modules as required, then binds a singleton-scoped
 * ConnectionPool from HttpClientProvider and an assisted provider for SSL socket factories.
 */
package com.facebook.flash.net.ssl;

import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.liblite.net.pool.ConnectionPool;

/**
 * Bindings for SSL/TLS functions in Flash
 */
final class SslBindings {
    static void bind(ModuleBinder binder) {
        binder.require(ExecutorModule.class);
        binder.require(ServiceModule.class);

        binder.bind(ConnectionPool.class).toProvider(new HttpClientProvider()).inScope(javax.inject.Singleton.class);
        binder.bindAssistedProvider(SslSocketFactoryProvider.class);
    }
}
