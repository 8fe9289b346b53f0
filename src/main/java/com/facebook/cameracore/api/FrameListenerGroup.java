package com.facebook.cameracore.api;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A FrameListenerGroup can be provided to a CameraController in order to receive multiple callbacks
 * when receiving a new frame.
 */
public final class FrameListenerGroup implements FrameListener {

    private final List<FrameListener> listeners;

    public FrameListenerGroup() {
        // Copy-on-write lets onFrame iterate while listeners are added or removed from another
        // thread without a ConcurrentModificationException.
        listeners = new CopyOnWriteArrayList<>();
    }

    public final void addListener(FrameListener listener) {
        // A listener already present is not added twice, so it gets at most one callback per
        // frame.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final boolean removeListener(FrameListener listener) {
        return listeners.remove(listener);
    }

    @Override
    public final void onFrame(Frame frame) {
        // The iterator walks a snapshot, so a listener removed during delivery may still get this
        // frame.
        Iterator<FrameListener> iter = listeners.iterator();

        while (iter.hasNext()) {
            FrameListener listener = iter.next();
            listener.onFrame(frame);
        }
    }
}
