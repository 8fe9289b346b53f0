package com.facebook.share.intent.targets;

import android.graphics.drawable.Drawable;

/**
 * A small replacement for the outside share-target library: what is shown for one activity
 * that can receive a share, its label and icon.
 */
public final class ShareTargetInfo {
  private final CharSequence label;
  private final Drawable icon;

  public ShareTargetInfo(CharSequence label, Drawable icon) {
    this.label = label;
    this.icon = icon;
  }

  public CharSequence getLabel() {
    return label;
  }

  public Drawable getIcon() {
    return icon;
  }
}
