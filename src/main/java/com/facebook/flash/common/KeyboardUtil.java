/*
 * Opens and closes the soft keyboard through the view's InputMethodManager; show and hide are
 * shorter names for the same calls.
 */
package com.facebook.flash.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public final class KeyboardUtil {
  private KeyboardUtil() {
  }

  private static InputMethodManager inputMethodManager(View view) {
    return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /**
   * Focuses the view and opens the keyboard for it.
   */
  public static void showKeyboard(View view) {
    // Focus comes first so that the keyboard opens for this view; unlike hideKeyboard, a null view
    // throws here.
    view.requestFocus();
    inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  public static void show(View view) {
    showKeyboard(view);
  }

  /**
   * Closes the keyboard of the view's window; nothing happens for a null view, e.g. when no view
   * has the focus.
   */
  public static void hideKeyboard(View view) {
    hideKeyboard(view, false);
  }

  /**
   * As hideKeyboard, and with clearFocus true the view also gives up the focus.
   */
  public static void hideKeyboard(View view, boolean clearFocus) {
    if (view == null) {
      return;
    }
    // The keyboard is closed for the view's window token; a detached view returns a null token,
    // and then nothing closes.
    inputMethodManager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
    if (clearFocus) {
      view.clearFocus();
    }
  }

  public static void hide(View view) {
    hideKeyboard(view);
  }

  public static void hide(View view, boolean clearFocus) {
    hideKeyboard(view, clearFocus);
  }

  /**
   * A touch outside the text field closes the keyboard.
   */
  public static void dismissOnTouch(View view, boolean clearFocus) {
    // Closes the keyboard at once, exactly as hide(view, clearFocus) does; it sets up no touch
    // handling itself.
    hideKeyboard(view, clearFocus);
  }
}
