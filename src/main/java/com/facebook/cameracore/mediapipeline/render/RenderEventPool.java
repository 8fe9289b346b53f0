/*
 * Recycles RenderEvent objects so each dispatch need not allocate one. obtain takes the oldest
 * pooled event, or makes a new one when the pool is empty. recycle wipes an event and pools it.
 * Both lock the pool, so any thread may obtain or recycle.
 */
package com.facebook.cameracore.mediapipeline.render;

import java.util.LinkedList;
import java.util.List;
import com.google.common.base.Preconditions;

public final class RenderEventPool {
    private final List<RenderEvent> events = new LinkedList<>();

    public final RenderEvent obtain() {
        synchronized (this) {
            if (!events.isEmpty()) {
                // Only the list access is locked; a new event is built outside the lock when the
                // pool is empty.
                return events.remove(0);
            }
        }
        return new RenderEvent((byte) 0);
    }

    public final void recycle(RenderEvent event) {
        Preconditions.checkArgument(event != null, "Trying to return a null object");
        // Clearing before pooling means an event never keeps a stale effect event or listener set;
        // a null argument fails the precondition with IllegalArgumentException.
        event.event = null;
        event.listeners.clear();
        synchronized (this) {
            events.add(event);
        }
    }
}
