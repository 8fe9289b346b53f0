/*
 * Supplies the default unannotated Context binding by delegating each get to
 * ServiceModule.getContext.
 */
package com.facebook.inject;

import android.content.Context;

public final class ContextValueProvider extends AutoProvider {
  @Override
  public final Object get() {
    return context();
  }

  private static Context context() {
    return ServiceModule.getContext();
  }
}
