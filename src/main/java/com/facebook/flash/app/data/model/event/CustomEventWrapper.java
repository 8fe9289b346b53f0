/*
 * Holds a raw custom event string together with the type and payload that the factory resolves
 * later through init.
 */
package com.facebook.flash.app.data.model.event;

import com.google.common.base.Preconditions;

public class CustomEventWrapper extends EventObjectWrapper<String> {

  public enum FlashCustomEventType {
    TYPING
  }

  private FlashCustomEventType mEventType;
  private Object mPayload;

  public CustomEventWrapper(String eventObject) {
    // Rejects a null string at construction, so getEventObject never returns null.
    super(Preconditions.checkNotNull(eventObject, "Invalid event object"));
  }

  /*package*/ void init(FlashCustomEventType type, Object payload) {
    mEventType = type;
    mPayload = payload;
  }

  public FlashCustomEventType getType() {
    return mEventType;
  }

  /**
   * The cast is unchecked. A caller asking for the wrong class gets a ClassCastException at its
   * own assignment, not here.
   */
  @SuppressWarnings("unchecked")
  public <T> T getPayload() {
    return (T)mPayload;
  }

}
