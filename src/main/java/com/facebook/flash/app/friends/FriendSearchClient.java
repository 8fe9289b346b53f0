/*
 * Searches users by username over the network. searchUsers issues an asynchronous fetch of the
 * users endpoint and returns a future that yields a SearchResponse.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.app.network.SearchResponse;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector2;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;

public class FriendSearchClient {
  /* fields */

    private final NetworkExecutor networkExecutor;

  /* public constructors */

    public FriendSearchClient (final NetworkExecutor networkExecutor) {
        this.networkExecutor = networkExecutor;
    }

  /* public methods */

    public final ListenableFuture<SearchResponse> searchUsers (final String name) {
        // The name is sent as the single username parameter. ImmutableMap.of rejects null values,
        // so name must not be null.
        return (this.networkExecutor.fetchAsync ("users", ImmutableMap.of("username", name), SearchResponse.class));
    }

    public static final FriendSearchClient create (final Injector2 injector) {
        // Factory for the injector path; it takes the NetworkExecutor from AppModule.
        return (new FriendSearchClient (AppModule.provideNetworkExecutor(injector)));
    }
}
