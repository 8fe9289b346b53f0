/*
 * Holds touch input for each gesture id until native code reports whether that gesture hit.
 * Gestures wait in gestureQueues and raw MotionEvents wait in eventQueues, both keyed by id. The
 * callback posts each result to the main looper. There, onHitTestResult either sends the queued
 * gestures to the service and drops that id's events on a hit, or replays the events on the target
 * view on a miss. When the id is activeId, state moves to FLUSHED after a hit or to DISPATCHING
 * after a replay.
 */
package com.facebook.cameracore.mediapipeline.services.touch.implementation;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TouchEventDispatcher {
  final Handler handler = new Handler(Looper.getMainLooper());

  // Hit test results arrive from native code and are handled on the main thread.
  private final TouchServiceImpl.HitTestCallback hitTestCallback = new TouchServiceImpl.HitTestCallback() {
    @Override
    public final void hitTestResult(final long params, final boolean hit) {
      handler.post(new Runnable() {
        @Override
        public final void run() {
          TouchEventDispatcher.this.onHitTestResult(params, hit);
        }
      });
    }
  };

  private final TouchServiceImpl service;

  private View targetView;

  private final Map<Long, List<Gesture>> gestureQueues;
  private final Map<Long, List<MotionEvent>> eventQueues;
  /**
   * Records every event replayed to the view after a miss.
   */
  private final Set<MotionEvent> dispatchedEvents;

  private Long activeId;
  private int state;

  private boolean paused = false;

  public TouchEventDispatcher(TouchServiceImpl service) {
    this.service = service;
    this.gestureQueues = new LinkedHashMap();
    this.eventQueues = new LinkedHashMap();
    this.dispatchedEvents = new LinkedHashSet();
    this.state = TouchState.IDLE;
  }

  /**
   * Synchronized because it is public and reads and changes the shared queues and state.
   */
  public final synchronized void onHitTestResult(long id, boolean hit) {
    if (hit) {
      this.flushGestures(id);
    } else {
      this.dispatchEvents(id);
    }
  }

  private void flushGestures(long id) {
    // On a hit, the raw events for this id are discarded, because the gesture goes to the service
    // instead of the view.
    this.eventQueues.remove(id);
    List<Gesture> gestures = this.gestureQueues.get(id);
    if (gestures == null) {
      // activeId is a Long, and the null check avoids a NullPointerException when it is unboxed
      // for the comparison with id.
      if (this.activeId != null && this.activeId == id) {
        this.state = TouchState.FLUSHED;
      }
    } else {
      for (Gesture gesture: gestures) {
        this.service.sendGesture(gesture);
      }

      // The sent gestures are cleared, and the queue is kept until its last gesture has ENDED, so
      // later gestures for the same id follow the ones already sent.
      if (!gestures.isEmpty()
          && gestures.get(gestures.size() - 1).gestureState == Gesture.GestureState.ENDED) {
        this.gestureQueues.remove(id);
      } else {
        gestures.clear();
      }

      if (this.activeId != null && this.activeId == id) {
        this.state = TouchState.FLUSHED;
      }

    }
  }

  private void dispatchEvents(final long id) {
    List<MotionEvent> events = this.eventQueues.get(id);

    // With no queued events a miss changes nothing, not even state.
    if (events != null) {
      // Removed before replaying, so a second miss result for the same id finds no events and does
      // nothing.
      this.eventQueues.remove(id);
      this.dispatchedEvents.addAll(events);
      for (MotionEvent event : events) {
        // targetView must be set before any miss with queued events arrives, or this throws
        // NullPointerException.
        this.targetView.dispatchTouchEvent(event);
      }

      if (this.activeId != null && this.activeId == id) {
        this.state = TouchState.DISPATCHING;
      }

    }
  }

}
