/*
 * Holds the result of MediaCache.resolveMediaHandles as two parallel array pairs: cache files
 * copied out with their queue numbers, and handles not found with theirs.
 */
package com.facebook.flash.service.network;

import java.io.File;

public class MediaCacheResolveMediaHandlesResponse {

  /**
   * cachedFiles[i] belongs with cachedQueueNumbers[i], and the uncached pair is matched the same
   * way by index. When the cache is disabled, the cached arrays are empty and the uncached ones
   * are the request's own inputs.
   */
  private final File[] cachedFiles;
  private final int[] cachedQueueNumbers;
  private final MediaHandle[] uncachedMediaHandles;
  private final int[] uncachedQueueNumbers;

  public MediaCacheResolveMediaHandlesResponse(
      File[] cachedFiles,
      int[] cachedQueueNumbers,
      MediaHandle[] uncachedMediaHandles,
      int[] uncachedQueueNumbers) {

    this.cachedFiles = cachedFiles;
    this.cachedQueueNumbers = cachedQueueNumbers;
    this.uncachedMediaHandles = uncachedMediaHandles;
    this.uncachedQueueNumbers = uncachedQueueNumbers;
  }

  public int[] getCachedQueueNumbers() {
    return cachedQueueNumbers;
  }

  public File[] getCachedFiles() {
    return cachedFiles;
  }

  public int[] getUncachedQueueNumbers() {
    return uncachedQueueNumbers;
  }

  public MediaHandle[] getUncachedMediaHandles() {
    return uncachedMediaHandles;
  }
}
