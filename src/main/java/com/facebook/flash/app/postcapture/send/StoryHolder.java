/*
 * Lets callers get the SendItem behind a send row without knowing which row class wraps it.
 */
package com.facebook.flash.app.postcapture.send;

public interface StoryHolder {
    public SendItem getItem();
}
