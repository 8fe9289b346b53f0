/*
 * A frame that inflates the sticker_picker layout into itself. Each time it is attached to a
 * window, it asks through ViewCompat.requestApplyInsets for window insets to be dispatched again.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;

import com.facebook.LayoutIds;
import com.facebook.flash.app.view.FitsSystemWindowsFrameLayout;

public final class StickerPickerView extends FitsSystemWindowsFrameLayout
{
  public StickerPickerView(Context paramContext)
  {
    super(paramContext);
    // With attachToRoot set to true, the inflated children are added straight to this frame.
    LayoutInflater.from(paramContext).inflate(LayoutIds.sticker_picker, this, true);
  }

  @Override
  protected final void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    ViewCompat.requestApplyInsets(this);
  }
}
