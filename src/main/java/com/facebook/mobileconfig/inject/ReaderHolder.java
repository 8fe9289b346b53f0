/*
 * Holds a provider of the shadow config reader; the constructor only stores it and calls nothing
 * on it.
 */
package com.facebook.mobileconfig.inject;

import javax.inject.Provider;

public class ReaderHolder {
  private final Provider<ShadowConfigReader> provider;

  public ReaderHolder(Provider<ShadowConfigReader> provider) {
    this.provider = provider;
  }
}
