package com.facebook.flash.net.dns;

import okhttp3.Dns;

import com.facebook.flash.common.NetworkUtils;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.liblite.net.dns.DnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.inject.Singleton;

/**
 * Singleton DNS resolver for Flash whose local lookups go through the default resolver of
 * {@link Dns}.
 */
@Singleton
public class FlashDnsResolver extends DnsResolver implements Dns {
  private static final String TAG = FlashDnsResolver.class.getSimpleName();

  private static volatile FlashDnsResolver sInstance;

  public FlashDnsResolver() {}

  public static final FlashDnsResolver getInstance(
      Injector2 injector) {
    // Double-checked locking: the volatile field lets the unsynchronized null check skip the lock
    // once the instance is published.
    if (sInstance == null) {
      synchronized (FlashDnsResolver.class) {
        // A null guard means no instance is built here and the current field value, possibly null,
        // is returned.
        ScopeGuard sScopeGuard = ScopeGuard.enter(sInstance, injector);
        if (sScopeGuard != null) {
          try {
            injector.getApplicationInjector();
            sInstance = new FlashDnsResolver();
          } finally {
            // The guard is exited even if construction throws, leaving sInstance null so a later
            // call retries.
            sScopeGuard.exit();
          }
        }
      }
    }

    return sInstance;
  }

  @Override
  protected final List<InetAddress> systemLookup(String host) throws UnknownHostException {
    // In sandbox mode the sandbox machine, named by the sandbox setting, stands in for every
    // server the app reaches, so each host resolves to that machine's address.
    if (NetworkUtils.isSandboxMode()) {
      host = NetworkUtils.getSandboxName();
    }
    // Bypasses the parent lookup and delegates to the default resolver of Dns.
    return Dns.SYSTEM.lookup(host);
  }
}
