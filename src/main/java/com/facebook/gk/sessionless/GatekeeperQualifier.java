/*
 * A qualifier kept at runtime that tags the sessionless gatekeeper bindings and the injection
 * points that ask for them.
 */
package com.facebook.gk.sessionless;

import javax.inject.Qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface GatekeeperQualifier {
}
