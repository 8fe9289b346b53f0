package com.facebook.flash.app.model.frame;

/**
 * Alignments of frame overlay files, as Android gravity flags.
 */
public enum Gravity2 {
  /**
   * Names must match the alignment part of overlay file names exactly, in lower case.
   */
  bottomleft(83),
  bottomright(85),
  bottomcenter(80),
  bottom(80),
  top(48),
  topleft(51),
  topright(53),
  right(5),
  left(3);

  public final int gravityFlag;

  private Gravity2(int gravityFlag) {
    this.gravityFlag = gravityFlag;
  }
}
