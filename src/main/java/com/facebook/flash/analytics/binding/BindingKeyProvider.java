/*
 * Every get call returns a new, empty BindingKey; nothing is cached.
 */
package com.facebook.flash.analytics.binding;

import com.facebook.inject.AutoProvider;

/**
 * Builds the analytics module's BindingKey.
 */
public final class BindingKeyProvider extends AutoProvider {

  @Override
  public final Object get() {
    return new BindingKey();
  }
}
