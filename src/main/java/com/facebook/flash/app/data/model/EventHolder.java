/*
 * Wraps a synced Event and builds a typed wrapper for its payload on first request, caching it for
 * later calls.
 */
package com.facebook.flash.app.data.model;

import com.facebook.flash.app.data.model.event.CustomEventWrapper;
import com.facebook.flash.app.data.model.event.EventObjectWrapper;
import com.facebook.flash.app.data.model.event.MessageOpenedEventWrapper;
import com.facebook.flash.omnistore.syncprotocol.Event;

public class EventHolder {
    private static final String TAG = EventHolder.class.getSimpleName();
    private Event event;
    private Object wrapper;

    public EventHolder(Event event) {
        this.event = event;
    }

    public final int getEventType() {
        return this.event.type();
    }

    private String getEventId() {
        return this.event.id();
    }

    /**
     * Type 0 gives a CustomEventWrapper and type 1 a MessageOpenedEventWrapper. Any other type, or
     * an exception while building, leaves the result null, and a null result is built again on the
     * next call. The caller picks T and the cast is unchecked, so asking for the wrong wrapper
     * fails at the caller's assignment with ClassCastException.
     */
    public final <T extends EventObjectWrapper> T getWrapper() {
        if (this.wrapper != null) {
            return (T) this.wrapper;
        }
        try {
            switch (getEventType()) {
                case (byte) 0:
                    this.wrapper = new CustomEventWrapper(this.event.custom());
                    break;
                case (byte) 1:
                    this.wrapper = new MessageOpenedEventWrapper(this.event.messageOpened());
                    break;
                default:
                    Integer.valueOf(getEventType());
                    break;
            }
        } catch (Exception e) {
            Integer.valueOf(getEventType());
            getEventId();
        }
        return (T) this.wrapper;
    }
}
