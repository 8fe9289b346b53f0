package com.facebook.common.systemservice;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Selects the Object binding served by ObjectProvider.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectQualifier {

}
