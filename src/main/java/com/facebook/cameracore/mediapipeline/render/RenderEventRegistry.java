/*
 * Maps each effect data type to the set of listeners registered for it, and turns an incoming
 * effect event into a RenderEvent for a given queue. Under the map's lock it acquires a pooled
 * event from the queue, sets the effect event and copies the matching listeners into it. The
 * queue's dispatch is called after the lock is released. Registration and removal change the same
 * map under the same lock.
 */
package com.facebook.cameracore.mediapipeline.render;

import com.facebook.debug.log.Logger;
import com.facebook.videocodec.effects.pipeline.core.EffectEvent;
import com.facebook.videocodec.effects.pipeline.core.EffectEventListener;
import com.facebook.videocodec.effects.core.model.EffectDataType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.google.common.base.Preconditions;

public final class RenderEventRegistry {
    private final Map<EffectDataType, Set<EffectEventListener>> listenersByEvent;

    public RenderEventRegistry() {
        listenersByEvent = new HashMap<>();
    }

    /**
     * Does nothing when no listener is registered for the event's type, either because the type is
     * unknown or its set is empty; a null event fails the precondition.
     */
    public final void dispatch(RenderEventQueue queue, EffectEvent event) {
        Preconditions.checkArgument(event != null, "Null event passed in");
        RenderEvent renderEvent;
        synchronized (listenersByEvent) {
            if (!listenersByEvent.containsKey(event.getType())
                    || listenersByEvent.get(event.getType()).isEmpty()) {
                return;
            }
            renderEvent = queue.acquire();
            renderEvent.event = event;
            // Copying the listeners into the event snapshots them, so registrations or removals
            // after this point do not change who receives this event.
            renderEvent.listeners.addAll(listenersByEvent.get(event.getType()));
        }
        // Runs outside the lock, so a queue that delivers synchronously can register or unregister
        // listeners without blocking on this lock.
        queue.dispatch(renderEvent);
    }

    /**
     * Sends the event to one listener only, and only if that listener is registered for the
     * event's type; otherwise it logs and drops the event.
     */
    public final void dispatchTo(RenderEventQueue queue, EffectEvent event, EffectEventListener listener) {
        Preconditions.checkArgument(event != null && listener != null, "Null param(s) passed in");
        RenderEvent renderEvent;
        synchronized (listenersByEvent) {
            if (!listenersByEvent.containsKey(event.getType())
                    || !listenersByEvent.get(event.getType()).contains(listener)) {
                Logger.log("RendererEventHelper", "Received an event for a renderer that wasn't registered");
                return;
            }
            renderEvent = queue.acquire();
            renderEvent.event = event;
            renderEvent.listeners.add(listener);
        }
        queue.dispatch(renderEvent);
    }

    public final void register(EffectEventListener listener, EffectDataType type) {
        synchronized (listenersByEvent) {
            Set<EffectEventListener> listeners = listenersByEvent.get(type);
            // Creates a type's listener set the first time a listener registers for it; because
            // the set is a HashSet, registering the same listener twice has no extra effect.
            if (listeners == null) {
                listeners = new HashSet<>();
                listenersByEvent.put(type, listeners);
            }
            listeners.add(listener);
        }
    }

    public final synchronized void unregister(EffectEventListener listener, EffectDataType type) {
        Preconditions.checkArgument(listener != null, "Null listener unregistered");
        synchronized (listenersByEvent) {
            // Leaves an emptied set in the map; dispatch treats an empty set the same as an
            // unknown type.
            if (listenersByEvent.containsKey(type)) {
                listenersByEvent.get(type).remove(listener);
            }
        }
    }
}
