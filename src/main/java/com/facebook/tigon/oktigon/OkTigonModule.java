/*
 * Registers singleton providers for OkTigonService and OkTigonServiceHolder. The holder's provider
 * asks the injector for the service, so the holder gets that same singleton.
 */
package com.facebook.tigon.oktigon;

import com.facebook.inject.ModuleBase;

import javax.inject.Singleton;

/**
 * Binds the OkHttp-backed Tigon service and its holder, one each. The OkHttpClient qualified with
 * {@link OkTigonClient} is bound by the app.
 */
public class OkTigonModule extends ModuleBase {

  @Override
  protected void configure() {
    getBinder().bind(OkTigonService.class).toProvider(new OkTigonServiceProvider()).in(Singleton.class);
    getBinder().bind(OkTigonServiceHolder.class).toProvider(new OkTigonServiceHolderProvider()).in(Singleton.class);
  }
}
