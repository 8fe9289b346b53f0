/*
 * Supplies the LayoutInflater by resolving a Context through this provider and asking it for the
 * inflater service.
 */
package com.facebook.common.systemservice;

import android.view.LayoutInflater;

import com.facebook.inject.AutoProvider;

public final class LayoutInflaterProvider extends AutoProvider {
  @Override
  public final Object get() {
    return provide();
  }

  private LayoutInflater provide() {
    return SystemServiceLocator.getLayoutInflater(
        SystemServiceLocator.getContext(this)
    );
  }
}
