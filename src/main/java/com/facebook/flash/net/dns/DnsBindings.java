package com.facebook.flash.net.dns;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

/**
 * Bindings for DNS functions in Flash
 */
final class DnsBindings {
  static void bind(ModuleBinder binder) {
    binder.require(ServiceModule.class);

    // Scoping with Singleton reuses the resolver built by this provider instead of one per injection.
    binder.bind(FlashDnsResolver.class).toProvider(new FlashDnsResolverProvider())
        .inScope(Singleton.class);
  }
}
