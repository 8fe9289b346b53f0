/*
 * Supplies the ContentResolver of the Context resolved through this provider, taken from that
 * Context itself rather than the application Context.
 */
package com.facebook.common.systemservice;

import android.content.ContentResolver;

import com.facebook.inject.AutoProvider;

public final class ContentResolverProvider extends AutoProvider {
  @Override
  public final Object get() {
    return provide();
  }

  private ContentResolver provide() {
    return SystemServiceLocator.getContentResolver(
        SystemServiceLocator.getContext(this)
    );
  }
}
