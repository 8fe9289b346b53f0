/*
 * Supplies a Service on each get by passing the context resolved for this provider to
 * SystemServiceLocator.getService.
 */
package com.facebook.common.systemservice;

import android.app.Service;

import com.facebook.inject.AutoProvider;

public final class ServiceProvider extends AutoProvider<Service> {

  private Service createService() {
    return SystemServiceLocator.getService(SystemServiceLocator.getContext(this));
  }

  @Override
  public final Service get() {
    return createService();
  }
}
