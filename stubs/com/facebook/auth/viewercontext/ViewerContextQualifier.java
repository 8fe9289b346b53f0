package com.facebook.auth.viewercontext;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A small replacement for the outside qualifier of a ViewerContext binding.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewerContextQualifier {
}
