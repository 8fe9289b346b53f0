package com.facebook.mobileconfig.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the second, separate mobile config reader and its holder.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MobileConfigQualifier {
}
