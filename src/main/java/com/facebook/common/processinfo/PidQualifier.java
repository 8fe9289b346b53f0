package com.facebook.common.processinfo;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Binding annotation that marks the Integer binding holding the process id.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface PidQualifier {

}
