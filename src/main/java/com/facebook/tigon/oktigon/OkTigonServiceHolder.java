/*
 * Wraps one OkTigonService that create fetches from the injector. Under OkTigonModule's singleton
 * binding, every holder built this way shares the same service instance.
 */
package com.facebook.tigon.oktigon;

import com.facebook.inject.Injector2;
import com.facebook.tigon.iface.TigonServiceHolder;

/**
 * Holds the OkHttp-backed Tigon service.
 */
public class OkTigonServiceHolder extends TigonServiceHolder {

  private final OkTigonService service;

  public OkTigonServiceHolder(OkTigonService service) {
    this.service = service;
  }

  public static final OkTigonServiceHolder create(Injector2 injector) {
    return new OkTigonServiceHolder(injector.getInstance(OkTigonService.class));
  }

  public OkTigonService getService() {
    return service;
  }
}
