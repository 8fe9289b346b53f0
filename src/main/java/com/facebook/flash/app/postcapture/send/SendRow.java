/*
 * A send-list row that exposes a view type and a long id, and can be compared with other rows.
 */
package com.facebook.flash.app.postcapture.send;

public interface SendRow extends Comparable {
  public int getType();

  public long getId();
}
