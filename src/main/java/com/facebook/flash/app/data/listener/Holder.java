/*
 * Marker interface with a type parameter and no methods.
 */
package com.facebook.flash.app.data.listener;

public interface Holder<T> {
}
