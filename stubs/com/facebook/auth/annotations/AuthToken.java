package com.facebook.auth.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A small replacement for the outside qualifier of the signed-in user's token string.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthToken {
}
