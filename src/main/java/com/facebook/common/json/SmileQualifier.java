/*
 * Runtime-retained qualifier that JsonBindings uses to bind a JsonFactory to SmileFactory.
 */
package com.facebook.common.json;

import javax.inject.Qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SmileQualifier {

}
