/*
 * Method-less type that error reporter implementations and injector bindings are keyed on.
 */
package com.facebook.common.error;

public interface ErrorReporter {

}
