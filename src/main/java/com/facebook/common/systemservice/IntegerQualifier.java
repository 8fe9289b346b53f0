/*
 * Runtime-retained injection qualifier that marks the Integer binding supplied by getSdkVersion,
 * the platform SDK level.
 */
package com.facebook.common.systemservice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface IntegerQualifier {
}
