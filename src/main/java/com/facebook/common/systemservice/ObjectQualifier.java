/*
 * Runtime-retained qualifier that SystemServiceBindings uses to key the Object binding.
 */
package com.facebook.common.systemservice;

import javax.inject.Qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectQualifier {

}
