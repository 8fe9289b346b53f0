/*
 * Supplies a DefaultResettable through JsonModule.newResettable, so each get call returns a new
 * instance.
 */
package com.facebook.common.json;

import com.facebook.inject.AutoProvider;

public final class DefaultResettableProvider extends AutoProvider<DefaultResettable> {

  private static DefaultResettable createResettable() {
    return JsonModule.newResettable();
  }

  @Override
  public final DefaultResettable get() {
    return createResettable();
  }
}
