/*
 * Supplies the String bound under StringQualifier: the package name getContextPackageName returns
 * for this provider's context.
 */
package com.facebook.common.systemservice;

import com.facebook.inject.AutoProvider;

public final class StringProvider extends AutoProvider<String> {

  private String createString() {
    return SystemServiceLocator.getContextPackageName(SystemServiceLocator.getContext(this));
  }

  @Override
  public final String get() {
    return createString();
  }
}
