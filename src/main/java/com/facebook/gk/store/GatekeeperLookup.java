/*
 * An interface with no methods, implemented by GatekeeperManager.
 */
package com.facebook.gk.store;

public interface GatekeeperLookup {
}
