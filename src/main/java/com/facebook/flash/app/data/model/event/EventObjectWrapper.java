/*
 * Keeps one immutable event object of type T for subclasses to read through getEventObject.
 */
package com.facebook.flash.app.data.model.event;

public abstract class EventObjectWrapper<T> {

  private final T mEventObject;

  public EventObjectWrapper(T eventObject) {
    mEventObject = eventObject;
  }

  public T getEventObject() {
    return mEventObject;
  }

}
