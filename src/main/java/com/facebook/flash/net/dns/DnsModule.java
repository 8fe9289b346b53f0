/*
 * Configures the DNS module by passing its binder to DnsBindings, which registers the resolver.
 */
package com.facebook.flash.net.dns;

import com.facebook.inject.ModuleBase;

/**
 * Installs the DNS bindings.
 */
public class DnsModule extends ModuleBase {
    @Override
    protected void configure() {
        DnsBindings.bind(getBinder());
    }
}
