package com.facebook.analytics2.uploader.okhttp3;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * A small replacement for the outside analytics library's uploader base class. In this build the
 * analytics logger records events locally and never starts an uploader, so this class only
 * declares what an uploader supplies: credentials, HTTP client, storage path and endpoint.
 */
public abstract class OkHttp3AnalyticsUploader {
  protected final Context context;

  public OkHttp3AnalyticsUploader(Context context) {
    this.context = context;
  }

  protected abstract String getAppCredentials();

  protected abstract OkHttpClient getHttpClient();

  protected abstract String getStoragePath();

  protected abstract String getLoggingEndpoint();
}
