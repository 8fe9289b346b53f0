/*
 * Hands the provider itself to SendAdapter.create as the injector it resolves from.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.inject.AutoProvider;

/**
 * Builds a new SendAdapter on each get, wired as SendAdapter.create.
 */
public final class SendAdapterProvider extends AutoProvider {
  @Override
  public final Object get() {
    return SendAdapter.create(this);
  }
}
