package com.facebook.common.json;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks the JsonFactory binding that resolves to SmileFactory.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface SmileQualifier {

}
