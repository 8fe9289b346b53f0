/*
 * Callback that is given the field's full text after each change.
 */
package com.facebook.flash.app.view.navigation;

public interface TextChangeListener {
  void onTextChanged(String text);
}
