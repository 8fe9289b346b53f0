package com.facebook.flash.app.config;

import android.content.Context;

import com.facebook.flash.common.Storage;

/**
 * Interface defining server constants for the app's clients.
 */
public interface ServerConfig {
  /**
   * The Graph host.
   */
  String getGraphHost();

  /**
   * The Graph host as a format pattern.
   */
  String getGraphHostPattern();

  /**
   * The Graph host used for media uploading.
   */
  String getUploadHost();

  /**
   * The endpoint used for application logging.
   */
  String getLoggingEndpoint();

  /**
   * The authority from the manifest used to link a local file to a content uri
   */
  String getFileProviderAuthority();

  /**
   * Builds storage for the given context.
   */
  Storage createStorage(Context appContext);

  /**
   * The universe value from the mobile config library that this app config reports.
   */
  int getUniverseValue();
}
