package com.facebook.flash.app.concurrent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Binding annotation identifying the background executor.
 */
@javax.inject.Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface BackgroundExecutor {

}
