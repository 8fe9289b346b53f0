/*
 * Int state constants held in a class with a private constructor, so it is never instantiated.
 */
package com.facebook.cameracore.capture2;

/**
 * States of a CameraCoordinator: captures run only while ACTIVE.
 */
final class ContactItem {
  static final int ACTIVE = 0;
  static final int PAUSED = 1;
  static final int RELEASED = 2;

  private ContactItem() {
  }
}
