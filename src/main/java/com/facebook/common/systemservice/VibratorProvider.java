/*
 * Supplies a Vibrator on each get by passing the context resolved for this provider to
 * SystemServiceLocator.getVibrator.
 */
package com.facebook.common.systemservice;

import android.os.Vibrator;

import com.facebook.inject.AutoProvider;

public final class VibratorProvider extends AutoProvider<Vibrator> {

  private Vibrator createVibrator() {
    return SystemServiceLocator.getVibrator(SystemServiceLocator.getContext(this));
  }

  @Override
  public final Vibrator get() {
    return createVibrator();
  }
}
