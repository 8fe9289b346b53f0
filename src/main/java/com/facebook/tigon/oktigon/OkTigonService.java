/*
 * Wraps the OkHttpClient that create fetches from the injector under the OkTigonClient qualifier.
 * The client is stored as given, and getClient returns that same object.
 */
package com.facebook.tigon.oktigon;

import com.facebook.inject.Injector2;

import okhttp3.OkHttpClient;

/**
 * The Tigon HTTP service backed by OkHttp: requests go out through the {@link OkTigonClient}
 * client.
 */
public class OkTigonService {

  private final OkHttpClient client;

  public OkTigonService(OkHttpClient client) {
    this.client = client;
  }

  public static final OkTigonService create(Injector2 injector) {
    return new OkTigonService(injector.getInstance(OkHttpClient.class, OkTigonClient.class));
  }

  public OkHttpClient getClient() {
    return client;
  }
}
