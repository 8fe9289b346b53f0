/*
 * A request that CameraLifecycleProxy defers until the running transition ends; NONE means nothing
 * is queued.
 */
package com.facebook.cameracore.lifecycle;

enum PendingOperation {
  NONE,
  OPEN,
  CLOSE,
  DESTROY
}
