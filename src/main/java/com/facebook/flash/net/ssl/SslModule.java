/*
 * Creates and hands out the connection pool used for SSL sockets, capped at one connection and run
 * on the background executor. getHttpClient builds it lazily under a lock and caches it
 * statically. The two provide methods look values up through BindingLookup keys when
 * BindingFlags.enabled is set, otherwise through the injector. configure installs SslBindings.
 */
package com.facebook.flash.net.ssl;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.ScopeGuard;
import com.facebook.liblite.net.pool.ConnectionPool;
import com.facebook.liblite.net.pool.ConnectionPoolConfig;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class SslModule extends ModuleBase {
    /**
     * Volatile so the unlocked null check in getHttpClient sees a fully built pool.
     */
    private static volatile ConnectionPool httpClient;
    /**
     * Shared by every pool createHttpClient builds; it allows one connection.
     */
    private static final ConnectionPoolConfig maxConnections = new ConnectionPoolConfig() {
        @Override
        public final int getMaxConnections() {
            return 1;
        }
    };

    public static final ConnectionPool getHttpClient(Injector2 injector) {
        if (httpClient == null) {
            // The lock is the ConnectionPool class object, so any other code locking that class
            // waits on this build too.
            synchronized (ConnectionPool.class) {
                ScopeGuard sScopeGuard = ScopeGuard.enter(httpClient, injector);
                // A null guard leaves httpClient unbuilt, and the method can then return null.
                if (sScopeGuard != null) {
                    try {
                        // The executor is resolved through the application injector, not the
                        // caller's.
                        httpClient = createHttpClient(provideExecutorService(injector.getApplicationInjector()));
                    } finally {
                        sScopeGuard.exit();
                    }
                }
            }
        }
        return httpClient;
    }

    public static final ExecutorService provideExecutorService(Injector2 injector) {
        // With the flag on, the value comes from the BACKGROUND_EXECUTOR key and is cast;
        // otherwise the injector supplies the ExecutorService qualified by BackgroundExecutor.
        return BindingFlags.enabled ? (ExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR, injector) : injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
    }

    public static final ConnectionPool provideHttpClient(Injector2 injector) {
        return BindingFlags.enabled ? (ConnectionPool) BindingLookup.get(BindingKeys.CONNECTION_POOL, injector) : injector.getInstance(ConnectionPool.class);
    }

    /**
     * Each call makes a new pool; reuse comes only from the static cache above or the Singleton
     * binding scope.
     */
    @javax.inject.Singleton
    static ConnectionPool createHttpClient(@BackgroundExecutor ExecutorService executor) {
        return new ConnectionPool(executor, maxConnections);
    }

    @Override
    protected void configure() {
        SslBindings.bind(getBinder());
    }
}
