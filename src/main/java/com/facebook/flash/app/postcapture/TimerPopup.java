/*
 * Shows a full-width picker at the bottom of the screen for choosing a timer button's countdown.
 * show scrolls the picker to the button's current value. When the popup is dismissed, for example
 * by a touch outside it, the selected position is written back to the button.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup that lets the user pick the countdown of a {@link TimerButton}.
 */
public final class TimerPopup {
  private PopupWindow popupWindow;
  DurationPickerView picker;

  public TimerPopup(Context context) {
    picker = new DurationPickerView(context);
    popupWindow = new PopupWindow(context);
    popupWindow.setContentView(picker);
    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    // A background drawable is set on the popup.
    popupWindow.setBackgroundDrawable(new ColorDrawable(-2));
    popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
  }

  public void show(final TimerButton button) {
    picker.scrollToPosition(button.getCountdown());

    // The dismiss listener is replaced on each show, so only the most recently shown button is
    // updated.
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        button.updateCountdown(picker.getSelectedPosition());
      }
    });
    // The button's parent is cast to View and used as the anchor, so the button must already be
    // attached to a view parent.
    popupWindow.showAtLocation((View) button.getParent(),
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }
}
