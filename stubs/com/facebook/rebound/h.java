package com.facebook.rebound;

/**
 * A small replacement for the outside spring library's spring listener: told on every step of a
 * moving spring.
 */
public interface h {
  /**
   * The only callback; Rebound's own listener also hears when a spring activates, comes to rest
   * and changes its end value.
   */
  void a(e spring);
}
