package com.facebook.flash.app.invite;

import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector2;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * This class is a thin wrapper for fetching an invite link through the network executor.
 */
public class InviteLinkClient {
  private final NetworkExecutor networkExecutor;

  public InviteLinkClient(NetworkExecutor networkExecutor_) {
    networkExecutor = networkExecutor_;
  }

  /**
   * Fetches an invite link.
   *
   * @param source The invite source; null is sent as empty.
   * @return A future holding the invite link response.
   */
  public final ListenableFuture<InviteLinkResponse> fetchInviteLink(String source) {
    // The request name and the "invite_source" key form the wire contract; the source is never
    // sent as null, only as an empty string.
    return networkExecutor.fetchAsync("invite_link",
        ImmutableMap.of(
            "invite_source", source == null ? "" : source),
        InviteLinkResponse.class);
  }


  /**
   * Builds a client directly from the injector instead of going through the bound provider, so no
   * scoping applies here.
   */
  public static final InviteLinkClient create(Injector2 injector) {
    return new InviteLinkClient(InviteModule.provideNetworkExecutor(injector));
  }
}
