package com.facebook.common.systemservice;

import android.support.v4.app.FragmentActivity;

import com.facebook.inject.AutoProvider;

/**
 * Provides the FragmentActivity that getSupportFragmentActivity finds starting from the resolved context.
 */
public final class FragmentManagerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private FragmentActivity provide() {
    return SystemServiceLocator.getSupportFragmentActivity(
        SystemServiceLocator.getContext(this)
    );
  }
}
