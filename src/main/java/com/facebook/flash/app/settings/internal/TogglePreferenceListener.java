/*
 * A click listener that flips a setting. It reads the current value through isEnabled, writes the
 * opposite through applyState, then toasts onMessage or offMessage. Both messages are string
 * resource ids, as Toast.makeText takes them. Subclasses own where the setting is stored.
 */
package com.facebook.flash.app.settings.internal;

import android.content.Context;
import android.preference.Preference;
import android.widget.Toast;

/**
 * A preference that switches a debug setting on or off on each tap and says which it is now with
 * a short toast. Subclasses read and store the setting.
 */
abstract class TogglePreferenceListener implements Preference.OnPreferenceClickListener {
  private final Context context;
  private final int onMessage;
  private final int offMessage;

  TogglePreferenceListener(Context context, int onMessage, int offMessage) {
    this.context = context;
    this.onMessage = onMessage;
    this.offMessage = offMessage;
  }

  protected abstract boolean isEnabled();

  protected abstract void applyState(boolean enabled);

  @Override
  public boolean onPreferenceClick(Preference preference) {
    // The value is read before it is written, so applyState must make the next isEnabled return
    // the new value, or every tap sets the same state again.
    boolean enabled = !isEnabled();
    applyState(enabled);
    Toast.makeText(context, enabled ? onMessage : offMessage, Toast.LENGTH_SHORT).show();
    // Returning true marks the click as handled.
    return true;
  }
}
