package com.facebook.rebound;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small replacement for the outside spring library's spring: a damped spring moving its
 * current value towards its end value, stepped by the spring system that made it. Each step tells
 * the listeners.
 */
public class e {
  private static final double REST_THRESHOLD = 0.005;
  private static final double STEP_SECONDS = 0.001;

  private final m system;
  private final CopyOnWriteArrayList<h> listeners = new CopyOnWriteArrayList<h>();
  private f config = new f(40.0, 7.0);
  private double currentValue;
  private double endValue;
  private double velocity;

  e(m system) {
    this.system = system;
  }

  /** Puts the spring at rest at 1, the value its callers scale from. */
  public e b() {
    currentValue = 1.0;
    endValue = 1.0;
    velocity = 0.0;
    return this;
  }

  /** Sets the tension and friction. */
  public e a(f config) {
    this.config = config;
    return this;
  }

  /** Sets the value the spring moves to. */
  public e a(double endValue) {
    this.endValue = endValue;
    if (!isAtRest()) {
      system.activate(this);
    }
    return this;
  }

  public e a(h listener) {
    listeners.add(listener);
    return this;
  }

  public e b(h listener) {
    listeners.remove(listener);
    return this;
  }

  /** The current value. */
  public double c() {
    return currentValue;
  }

  private boolean isAtRest() {
    return Math.abs(velocity) <= REST_THRESHOLD
        && Math.abs(endValue - currentValue) <= REST_THRESHOLD;
  }

  /**
   * Moves the spring by the given time; true once it has come to rest at its end value.
   */
  boolean advance(double seconds) {
    for (double t = 0; t < seconds; t += STEP_SECONDS) {
      // Semi-implicit Euler over 1 ms steps; Rebound steps by the same 1 ms but integrates with
      // fourth-order Runge-Kutta, so the values here follow a slightly different curve.
      double acceleration = config.tension * (endValue - currentValue) - config.friction * velocity;
      velocity += acceleration * STEP_SECONDS;
      currentValue += velocity * STEP_SECONDS;
    }
    boolean rest = isAtRest();
    if (rest) {
      currentValue = endValue;
      velocity = 0.0;
    }
    for (h listener : listeners) {
      listener.a(this);
    }
    return rest;
  }
}
