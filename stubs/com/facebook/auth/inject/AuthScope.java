package com.facebook.auth.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A small replacement for the outside qualifier of the set of objects that hold the
 * signed-in user's data.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthScope {
}
