/*
 * Unchecked exception OmnistoreManager throws when store initialization cannot proceed.
 */
package com.facebook.flash.omnistore;

@SuppressWarnings("serial")
public final class OmnistoreException extends RuntimeException {
    public OmnistoreException(String message) { super(message); }
}
