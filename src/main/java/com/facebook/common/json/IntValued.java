/*
 * Exposes one int value; DeserializerRegistry gives implementing classes
 * FragmentModelDeserializer.
 */
package com.facebook.common.json;

public interface IntValued {

  int getValue();
}
