package com.facebook.common.systemservice;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Selects the String binding served by StringProvider.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface StringQualifier {

}
