/*
 * lookup turns a null host into UnknownHostException and hands every other host to systemLookup,
 * which by default returns all addresses InetAddress.getAllByName finds.
 */
package com.facebook.liblite.net.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves host names; lookup goes through systemLookup, which subclasses may replace.
 */
public abstract class DnsResolver {

  public List<InetAddress> lookup(String host) throws UnknownHostException {
    if (host == null) {
      throw new UnknownHostException("host == null");
    }
    return systemLookup(host);
  }

  /** The platform's own lookup. */
  protected List<InetAddress> systemLookup(String host) throws UnknownHostException {
    // Arrays.asList gives a fixed-size list.
    return Arrays.asList(InetAddress.getAllByName(host));
  }
}
