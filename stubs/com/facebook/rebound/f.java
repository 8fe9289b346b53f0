package com.facebook.rebound;

/**
 * A small replacement for the outside spring library's spring configuration: the spring's
 * tension and friction.
 */
public class f {
  final double tension;
  final double friction;

  public f(double tension, double friction) {
    this.tension = tension;
    this.friction = friction;
  }
}
