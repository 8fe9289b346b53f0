package com.facebook.flash.app.network.download;

import com.google.common.util.concurrent.SettableFuture;
import com.liulishuo.filedownloader.OpenDownloadTask;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * Download task that carries an identifier
 * and a future that can be accessed during callbacks.
 */
public class FlashDownloadTask<T> extends OpenDownloadTask {
  private final SettableFuture<T> future;
  private final String identifier;

  public FlashDownloadTask(String identifier, String url, SettableFuture<T> future) {
    super(url);
    this.identifier = identifier;
    this.future = future;
    // The identifier is passed to the base task setup through FileDownloadUtils.getDefaultSaveFilePath.
    setPath(FileDownloadUtils.getDefaultSaveFilePath(identifier));
  }

  /**
   * Sets the result and signals success to the future.
   *
   * @param result the final result for the download
   */
  public final void setResult(T result) {
    // Settling the future a second time has no effect, so the first outcome wins. SettableFuture
    // ignores later calls.
    future.set(result);
  }

  public String getIdentifier() {
    return identifier;
  }

  /**
   * Handles task pause and fails the downstream future.
   */
  public final void onPaused() {
    future.setException(new RuntimeException("Download task is paused."));
  }

  /**
   * The future is failed first, then pause() is called on the base task.
   */
  public void setException(Throwable t) {
    future.setException(t);
    pause();
  }
}
