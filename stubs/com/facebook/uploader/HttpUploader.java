package com.facebook.uploader;

import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Part of a small replacement for the outside media uploader library: uploads each file in one
 * HTTP request through the app's RequestExecutor, on a thread of its own, and reports the
 * outcome to the upload's listener.
 */
public class HttpUploader implements Uploader {
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(
      new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
          Thread thread = new Thread(runnable, "HttpUploader");
          thread.setDaemon(true);
          return thread;
        }
      });

  private final RequestExecutor requestExecutor;

  public HttpUploader(RequestExecutor requestExecutor) {
    this.requestExecutor = requestExecutor;
  }

  @Override
  public UploadJob upload(
      final UploadFile file, final UploadRequest request, final UploadListener listener)
      throws UploadException {
    if (!file.file.isFile()) {
      throw new UploadException("No file to upload", new FileNotFoundException(file.file.getPath()));
    }
    return new UploadJob(EXECUTOR.submit(new Runnable() {
      @Override
      public void run() {
        listener.onStart();
        String body;
        try {
          body = requestExecutor.post(
              request.product.getPath(), request.parameters, file.file, file.mimeType);
        } catch (Exception e) {
          listener.onFailure(new UploadException("Upload failed", e));
          return;
        }
        listener.onProgress(1f);
        listener.onCompletion(new UploadResponse(body));
      }
    }));
  }
}
