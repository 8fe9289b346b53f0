/*
 * Supplies the ClipboardManager by resolving a Context through this provider and asking it for the
 * clipboard service.
 */
package com.facebook.common.systemservice;

import android.content.ClipboardManager;

import com.facebook.inject.AutoProvider;

public final class ClipboardManagerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private ClipboardManager provide() {
    return SystemServiceLocator.getClipboardManager(
        SystemServiceLocator.getContext(this)
    );
  }
}
