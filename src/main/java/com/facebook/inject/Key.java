/*
 * Immutable identity of a binding: a type plus an optional qualifier annotation type. Keys are
 * equal when both classes are identical, and hashing matches that equality.
 */
package com.facebook.inject;

import java.lang.annotation.Annotation;

/**
 * Identifies a binding: a type, plus the qualifier annotation it was bound with, if any.
 */
public final class Key<T> {
  private final Class<T> type;
  private final Class<? extends Annotation> annotationType;

  private Key(Class<T> type, Class<? extends Annotation> annotationType) {
    // Only the type is required; a null annotation type makes the key unqualified.
    if (type == null) {
      throw new NullPointerException("type");
    }
    this.type = type;
    this.annotationType = annotationType;
  }

  public static <T> Key<T> get(Class<T> type) {
    return new Key<T>(type, null);
  }

  public static <T> Key<T> get(Class<T> type, Class<? extends Annotation> annotationType) {
    return new Key<T>(type, annotationType);
  }

  public Class<T> getType() {
    return type;
  }

  /**
   * Returns the qualifier annotation type, or null for an unqualified key.
   */
  public Class<? extends Annotation> getAnnotationType() {
    return annotationType;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof Key)) {
      return false;
    }
    Key<?> key = (Key<?>) other;
    // Class objects are compared by identity. The same class name loaded by two class loaders
    // gives two different keys.
    return type == key.type && annotationType == key.annotationType;
  }

  @Override
  public int hashCode() {
    // An unqualified key adds 0. A qualified key of the same type adds the qualifier's hash, so
    // the two usually land in different buckets.
    return type.hashCode() * 31 + (annotationType == null ? 0 : annotationType.hashCode());
  }

  @Override
  public String toString() {
    return annotationType == null
        ? type.getName()
        : type.getName() + " annotated with @" + annotationType.getName();
  }
}
