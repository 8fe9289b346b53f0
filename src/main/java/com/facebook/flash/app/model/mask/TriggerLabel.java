/*
 * Text shown for a mask trigger, either fixed text or a preset resolved to a localized string
 * resource.
 */
package com.facebook.flash.app.model.mask;

import android.content.Context;

import com.facebook.StringResourceIds;
import com.google.common.collect.ImmutableMap;

public final class TriggerLabel {
  public TriggerLabel(String text, String preset) {
    this.text = text;
    this.preset = preset;
  }

  public final String getLabel(Context context) {
    // A preset always wins over text, even when text is set.
    return preset != null ? context.getString(getLabelResId()) : text;
  }

  private int getLabelResId() {
    Integer resId = labels.get(preset);
    // Only open_mouth and move_face are mapped; any other preset throws IllegalArgumentException.
    if (resId == null) {
      throw new IllegalArgumentException("Illegal value:" + preset);
    }
    return resId;
  }

  private final String text;
  private final String preset;

  private static final ImmutableMap<String, Integer> labels = ImmutableMap.<String, Integer>builder()
      .put("open_mouth", StringResourceIds.open_mouth)
      .put("move_face", StringResourceIds.move_face)
      .build();
}
