package com.facebook.tigon.oktigon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the OkHttpClient that the OkHttp-backed Tigon service sends its requests with.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface OkTigonClient {
}
