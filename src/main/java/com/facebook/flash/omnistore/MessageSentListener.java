/*
 * Marker interface with no methods; OmnistoreDeltaHandler keeps instances in its sent-message
 * listener set.
 */
package com.facebook.flash.omnistore;

public interface MessageSentListener {
}
