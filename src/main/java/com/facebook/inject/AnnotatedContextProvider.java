/*
 * Supplies a Context by delegating each get call to ServiceModule.getApplicationContext;
 * CoreBindings installs it as the default @ForAppContext Context binding.
 */
package com.facebook.inject;

import android.content.Context;

public final class AnnotatedContextProvider extends AutoProvider {
  @Override
  public final Object get() {
    return context();
  }

  private static Context context() {
    return ServiceModule.getApplicationContext();
  }
}
