/*
 * An immutable description of one share option: its type code, label, icon and the activity that
 * handles it. InviteSectionView uses the type to choose the click behaviour and uses equals to
 * decide whether a new list needs a rebuild.
 */
package com.facebook.flash.app.invite.invitesection;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

public final class InviteTarget {
  private final int type;
  private final CharSequence label;
  private final Drawable icon;
  private final ActivityInfo activityInfo;

  public InviteTarget(int type, CharSequence label, Drawable icon, ActivityInfo activityInfo) {
    this.type = type;
    this.label = label;
    this.icon = icon;
    this.activityInfo = activityInfo;
  }

  public final Drawable getIcon() {
    return icon;
  }

  public final CharSequence getLabel() {
    return label;
  }

  public final int getType() {
    return type;
  }

  public final ActivityInfo getActivityInfo() {
    return activityInfo;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || getClass() != other.getClass()) {
      return false;
    }

    InviteTarget target = (InviteTarget) other;
    // Labels are compared by their text, so different CharSequence classes with the same text
    // match. The icon is ignored. A target whose activityInfo is null equals only itself, through
    // the identity check.
    return type == target.getType() && label.toString().equals(target.getLabel().toString()) &&
        (activityInfo != null && activityInfo.equals(target.getActivityInfo()));
  }

  @Override
  public final int hashCode() {
    // Targets with a null activityInfo hash to zero.
    return activityInfo != null ? activityInfo.hashCode() : 0;
  }
}
