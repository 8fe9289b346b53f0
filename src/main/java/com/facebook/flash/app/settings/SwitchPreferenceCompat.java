/*
 * A standard checkbox preference that swaps in a custom widget layout, so its toggle is drawn with
 * the switch layout.
 */
package com.facebook.flash.app.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;

import com.facebook.LayoutIds;

public class SwitchPreferenceCompat extends CheckBoxPreference {
  public SwitchPreferenceCompat(Context context) {
    super(context);
    setWidgetLayoutResource(LayoutIds.switch_preference_layout);
  }
}
