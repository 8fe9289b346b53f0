/*
 * Callbacks for ConfirmationDialog's save and cancel buttons.
 */
package com.facebook.flash.app.common;

public interface ConfirmationListener {
  public void onConfirm();
  public void onCancel();
}
