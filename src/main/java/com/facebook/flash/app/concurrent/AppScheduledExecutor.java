package com.facebook.flash.app.concurrent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Binding annotation identifying the app's scheduled executor, for work run later or repeatedly.
 */
@javax.inject.Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScheduledExecutor {

}
