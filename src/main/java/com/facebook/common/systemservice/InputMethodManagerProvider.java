/*
 * Supplies the InputMethodManager by resolving a Context through this provider and asking it for
 * the input method service.
 */
package com.facebook.common.systemservice;

import android.view.inputmethod.InputMethodManager;

import com.facebook.inject.AutoProvider;

public final class InputMethodManagerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private InputMethodManager provide() {
    return SystemServiceLocator.getInputMethodManager(
        SystemServiceLocator.getContext(this)
    );
  }
}
