/*
 * Marker interface with no methods; OmnistoreDeltaHandler keeps instances in an insertion-ordered
 * set.
 */
package com.facebook.flash.omnistore;

public interface MessageListener {
}
