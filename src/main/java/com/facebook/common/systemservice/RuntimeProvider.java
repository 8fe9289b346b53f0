/*
 * Supplies the Runtime from SystemServiceLocator.getRuntime, a static call that needs no context.
 */
package com.facebook.common.systemservice;

import com.facebook.inject.AutoProvider;

public final class RuntimeProvider extends AutoProvider<Runtime> {

  private static Runtime createRuntime() {
    return SystemServiceLocator.getRuntime();
  }

  @Override
  public final Runtime get() {
    return createRuntime();
  }
}
