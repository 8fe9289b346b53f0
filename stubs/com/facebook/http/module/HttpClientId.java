package com.facebook.http.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * A small replacement for the outside qualifier of the HTTP client id string.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpClientId {
}
