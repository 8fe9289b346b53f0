/*
 * Runtime-retained qualifier that separates the process-id Integer binding from other Integer
 * bindings.
 */
package com.facebook.common.processinfo;

import javax.inject.Qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface PidQualifier {

}
