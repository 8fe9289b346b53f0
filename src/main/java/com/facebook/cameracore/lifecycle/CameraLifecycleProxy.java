/*
 * Tracks the lifecycle state of a wrapped CameraController and serializes open, close and destroy
 * requests, so only one transition runs at a time. A request that arrives while a transition is
 * running is stored as the single pending operation, and resumePending replays it once the caller
 * sees the transition finish. Open and close are carried out through the controller's takePhoto
 * and takeSnapshot, whose callbacks move the state to its settled value. Open, close,
 * resumePending and cancelPending must be called on the main looper thread.
 */
package com.facebook.cameracore.lifecycle;

import android.os.Looper;

import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CaptureCallback;

/** Camera proxy class which handles open, close and destroy operations */
final class CameraLifecycleProxy {

  final CameraController camera;
  /**
   * Seeded from camera.isOpen(), so a proxy around an already open controller starts as OPENED;
   * once DESTROYED it never changes.
   */
  private CameraState state;
  /**
   * Holds at most one queued request, so a later deferred open or close overwrites an earlier one;
   * its callback is kept in pendingOpen or pendingClose.
   */
  private PendingOperation pendingOperation;
  private CaptureCallback pendingOpen;
  private CaptureCallback pendingClose;

  public CameraLifecycleProxy(final CameraController camera) {
    this.camera = camera;
    this.state = camera.isOpen() ? CameraState.OPENED : CameraState.CLOSED;
    this.pendingOperation = PendingOperation.NONE;
  }

  /**
   * DESTROYED is terminal: every later update is dropped, including updates from open or close
   * callbacks that finish after destroy.
   */
  public final void setState(final CameraState state) {
    synchronized (this.state) {
      if (this.state != CameraState.DESTROYED) {
        this.state = state;
      }
    }
  }

  public final void open(final CaptureCallback callback) {

    checkMainThread();

    // Preview and in-progress open states count as open, and a destroyed camera is not reopened,
    // so the request completes at once: a queued open or close callback gets onStarted, then this
    // callback gets onStarted. A queued destroy is kept so that it still runs.
    if (isOpen() || isDestroyed()) {
      interruptPending();
      callback.onStarted();
      if (pendingOperation != PendingOperation.DESTROY) {
        pendingOperation = PendingOperation.NONE;
      }

    } else if (isInProgress()) {
      // The request is deferred, and resumePending later runs doOpen with this callback.
      pendingOpen = callback;
      pendingOperation = PendingOperation.OPEN;

    } else {
      doOpen(callback);
    }
  }

  public final void close(final CaptureCallback callback) {

    checkMainThread();

    // Because isClosed includes CLOSE_IN_PROGRESS, a second close during a running close completes
    // at once instead of queuing; unlike open, this branch also clears a queued destroy.
    if (isClosed() || isDestroyed()) {
      interruptPending();
      callback.onStarted();
      pendingOperation = PendingOperation.NONE;

    } else if (isInProgress()) {
      pendingClose = callback;
      pendingOperation = PendingOperation.CLOSE;

    } else {
      doClose(callback);
    }
  }

  /**
   * This method does not check the thread. During a transition the destroy waits as the pending
   * operation; otherwise the state becomes DESTROYED and the controller's stopPreview is called.
   */
  public final void destroy() {
    if (isDestroyed()) {
      return;
    }

    if (isInProgress()) {
      pendingOperation = PendingOperation.DESTROY;

    } else {
      doDestroy();
    }
  }

  /**
   * Replays a queued open, close or destroy after a transition finishes and returns true if one
   * was started.
   */
  public final boolean resumePending() {

    checkMainThread();

    if (pendingOperation == PendingOperation.NONE) {
      return false;
    }

    final PendingOperation operation = pendingOperation;
    // The queue is cleared before the replay runs, so the replayed transition starts with nothing
    // queued behind it.
    pendingOperation = PendingOperation.NONE;

    if (operation == PendingOperation.OPEN) {
      doOpen(pendingOpen);

    } else if (operation == PendingOperation.CLOSE) {
      doClose(pendingClose);

    } else if (operation == PendingOperation.DESTROY) {
      doDestroy();
    }

    return true;
  }

  /**
   * Notifies a queued open or close callback with onStarted and drops that request; a queued
   * destroy survives.
   */
  public final void cancelPending() {
    checkMainThread();

    interruptPending();

    if (pendingOperation != PendingOperation.DESTROY) {
      pendingOperation = PendingOperation.NONE;
    }
  }

  final CameraState getState() {
    synchronized (state) {
      return state;
    }
  }

  private static void checkMainThread() {
    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
      throw new IllegalStateException(
          "CameraLifecycleProxy methods must be called on the UI thread");
    }
  }

  /**
   * PREVIEW_IN_PROGRESS counts here, so close and destroy requests queue behind the preview start
   * that SafeCamera sets up.
   */
  private boolean isInProgress() {
    final CameraState current = getState();
    return current == CameraState.OPEN_IN_PROGRESS
        || current == CameraState.PREVIEW_IN_PROGRESS
        || current == CameraState.CLOSE_IN_PROGRESS;
  }

  private boolean isClosed() {
    final CameraState current = getState();
    return current == CameraState.CLOSED
        || current == CameraState.CLOSE_IN_PROGRESS
        || current == CameraState.DESTROYED;
  }

  private boolean isOpen() {
    final CameraState current = getState();
    return current == CameraState.OPENED
        || current == CameraState.OPEN_IN_PROGRESS
        || current == CameraState.PREVIEW
        || current == CameraState.PREVIEW_IN_PROGRESS;
  }

  private boolean isDestroyed() {
    final CameraState current = getState();
    return current == CameraState.DESTROYED;
  }

  /**
   * Only signals the queued callback with onStarted; callers reset pendingOperation themselves.
   */
  private void interruptPending() {

    switch (pendingOperation) {
      case NONE:
      case DESTROY:
        break;
      case OPEN:
        pendingOpen.onStarted();
        break;
      case CLOSE:
        pendingClose.onStarted();
        break;
      default:
        throw new IllegalStateException("Unknown operation to interrupt: " + pendingOperation);
    }
  }

  private void doOpen(final CaptureCallback callback) {
    // The state is set before the controller call, so requests made while the open runs are
    // queued. On failure the state is recomputed from camera.isOpen().
    setState(CameraState.OPEN_IN_PROGRESS);
    camera.takePhoto(
        new CaptureCallback() {

          @Override
          public final void onFinished() {
            setState(CameraState.OPENED);
            callback.onFinished();
          }

          @Override
          public final void onFailed(final Throwable error) {
            final CameraState newState = camera.isOpen() ? CameraState.OPENED : CameraState.CLOSED;
            setState(newState);
            callback.onFailed(error);
          }

          @Override
          public final void onStarted() {
            callback.onStarted();
          }
        });
  }

  private void doClose(final CaptureCallback callback) {
    // Mirrors doOpen: CLOSE_IN_PROGRESS is set first, and on failure the state again follows
    // camera.isOpen().
    setState(CameraState.CLOSE_IN_PROGRESS);
    camera.takeSnapshot(
        new CaptureCallback() {

          @Override
          public final void onFinished() {
            setState(CameraState.CLOSED);
            callback.onFinished();
          }

          @Override
          public final void onFailed(final Throwable error) {
            final CameraState newState = camera.isOpen() ? CameraState.OPENED : CameraState.CLOSED;
            setState(newState);
            callback.onFailed(error);
          }

          @Override
          public final void onStarted() {
            callback.onStarted();
          }
        });
  }

  private void doDestroy() {
    // The state is set first, so callbacks that arrive after stopPreview cannot move it away from
    // DESTROYED.
    setState(CameraState.DESTROYED);
    camera.stopPreview();
  }
}
