package com.facebook.ad.provider;

import com.facebook.inject.Injector2;

/**
 * A plain stand-in for the outside ad provider module: the static binding table asks it for an
 * ad client and an ad service, and the app calls no member of either.
 */
public final class AdProviders {
  /** The ad client that the table binds. */
  public static final class AdClient {
  }

  /** The ad service that the table binds. */
  public static final class AdService {
  }

  private AdProviders() {
  }

  public static AdClient getAdClient(Injector2 injector) {
    return new AdClient();
  }

  public static AdService getAdService(Injector2 injector) {
    return new AdService();
  }
}
