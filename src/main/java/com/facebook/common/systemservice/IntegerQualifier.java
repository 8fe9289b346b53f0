package com.facebook.common.systemservice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.b.a_2;

/**
 * Retained at runtime so the injector can read this qualifier by reflection.
 */
@a_2
@Retention(RetentionPolicy.RUNTIME)
public @interface IntegerQualifier {
}
