/*
 * A generic interface with no methods, implemented by the state and names serializers.
 */
package com.facebook.gk.store;

public interface Serializer<T> {
}
