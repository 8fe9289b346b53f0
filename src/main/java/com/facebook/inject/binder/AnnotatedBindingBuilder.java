/*
 * The first step of a binding chain, where a qualifier may be set before the target.
 */
package com.facebook.inject.binder;

import java.lang.annotation.Annotation;

/**
 * Gives a binding its qualifier, target and scope.
 */
public interface AnnotatedBindingBuilder<T> extends LinkedBindingBuilder<T> {
  LinkedBindingBuilder<T> annotatedWith(Class<? extends Annotation> qualifier);
}
