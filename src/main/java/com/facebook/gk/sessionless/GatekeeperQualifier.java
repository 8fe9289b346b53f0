package com.facebook.gk.sessionless;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention is required so the injector can read the qualifier by reflection.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface GatekeeperQualifier {
}
