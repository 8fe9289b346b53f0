package com.facebook.rebound;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * A small replacement for the outside spring library's spring system: it steps the moving
 * springs it made on the main thread, one frame each 16 ms, until they come to rest.
 */
public class m {
  private static final long FRAME_MS = 16;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<e> active = new ArrayList<e>();
  private long lastFrameTime;
  private boolean running;

  private final Runnable frame = new Runnable() {
    @Override
    public void run() {
      long now = SystemClock.uptimeMillis();
      double seconds = Math.min(now - lastFrameTime, 64) / 1000.0;
      lastFrameTime = now;
      for (e spring : new ArrayList<e>(active)) {
        if (spring.advance(seconds)) {
          active.remove(spring);
        }
      }
      if (active.isEmpty()) {
        running = false;
      } else {
        // Frames are paced by a fixed 16 ms delay here, while Rebound's Android looper follows
        // Choreographer frame callbacks where the platform has them.
        handler.postDelayed(this, FRAME_MS);
      }
    }
  };

  /** Creates a system that runs its springs on the main looper. */
  public static m b() {
    return new m();
  }

  /** Creates a spring stepped by this system. */
  public e a() {
    return new e(this);
  }

  void activate(e spring) {
    if (!active.contains(spring)) {
      active.add(spring);
    }
    if (!running) {
      running = true;
      lastFrameTime = SystemClock.uptimeMillis();
      handler.postDelayed(frame, FRAME_MS);
    }
  }
}
