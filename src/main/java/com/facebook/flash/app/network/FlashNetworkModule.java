/*
 * Binds nothing itself: configure only declares three required modules, so installing this one
 * pulls in the DNS, SSL and service network bindings together, while the bindings themselves live
 * in those modules.
 */
package com.facebook.flash.app.network;

import com.facebook.flash.net.dns.DnsModule;
import com.facebook.flash.net.ssl.SslModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBase;

/**
 * The network stack the app's screens and services require: the API executor and its reply
 * checker (FlashServiceNetworkModule), the DNS resolver and the SSL socket pool that the shared
 * HTTP client is built on.
 */
public class FlashNetworkModule extends ModuleBase {
  @Override
  protected void configure() {
    getBinder().require(DnsModule.class);
    getBinder().require(SslModule.class);
    getBinder().require(FlashServiceNetworkModule.class);
  }
}
