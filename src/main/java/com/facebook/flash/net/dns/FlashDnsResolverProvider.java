/*
 * Builds a new FlashDnsResolver on each get(); the Singleton scope in DnsBindings is what makes it
 * reused.
 */
package com.facebook.flash.net.dns;

import com.facebook.inject.AutoProvider;

public final class FlashDnsResolverProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createResolver();
  }

  private static FlashDnsResolver createResolver() {
    return new FlashDnsResolver();
  }
}
