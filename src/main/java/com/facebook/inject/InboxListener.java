/*
 * Callback pair in which the token returned by enter must be passed back to exit.
 */
package com.facebook.inject;

public interface InboxListener extends ProviderHelper {
  public Object enter();
  public void exit(Object instance);
}
