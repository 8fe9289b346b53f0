package com.facebook.inject;

/**
 * Marks objects that make values of a type.
 */
public interface Factory<T> {
}
