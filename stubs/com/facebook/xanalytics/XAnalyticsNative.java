package com.facebook.xanalytics;

import java.io.File;

/**
 * A plain stand-in for the outside native analytics library. Native clients would log into it;
 * here no code does, so it holds no events, and it sends nothing anywhere: init checks and makes
 * the storage directory and keeps the properties provider, flush, kickOffUpload and
 * resumeUploading have nothing to hand over.
 */
public class XAnalyticsNative {

  /** Gives the properties written into each event, in the order the native side expects. */
  public interface XAnalyticsPropertiesProvider {
    String[] get();
  }

  private XAnalyticsConfigBuilder config;
  private XAnalyticsPropertiesProvider propertiesProvider;

  /** Returns a non-zero handle, or 0 when the storage directory can't be used. */
  public synchronized long init(XAnalyticsConfigBuilder config,
      XAnalyticsPropertiesProvider propertiesProvider) {
    File dir = config.storageDir == null ? null : new File(config.storageDir);
    if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
      return 0L;
    }
    this.config = config;
    this.propertiesProvider = propertiesProvider;
    return System.identityHashCode(this) | 1L;
  }

  public synchronized void flush() {
  }

  public synchronized void kickOffUpload() {
  }

  public synchronized void resumeUploading(String storageDir) {
  }
}
