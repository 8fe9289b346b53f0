package com.facebook.xanalytics;

import com.facebook.tigon.iface.TigonServiceHolder;

import java.util.concurrent.Executor;

/**
 * A small replacement for the outside analytics library's settings builder. The stand-in
 * (XAnalyticsNative) keeps its storage directory and sends nothing, so the upload, transport and
 * server settings are kept only as given.
 */
public class XAnalyticsConfigBuilder {
  String appId;
  String accessToken;
  String storageDir;
  String graphHost;
  boolean uploads;
  boolean compression;
  TigonServiceHolder tigonServiceHolder;
  boolean tigonTransport;
  Executor executor;

  public XAnalyticsConfigBuilder setAppId(String appId) {
    this.appId = appId;
    return this;
  }

  public XAnalyticsConfigBuilder setAccessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  public XAnalyticsConfigBuilder setStorageDir(String storageDir) {
    this.storageDir = storageDir;
    return this;
  }

  public XAnalyticsConfigBuilder setGraphHost(String graphHost) {
    this.graphHost = graphHost;
    return this;
  }

  public XAnalyticsConfigBuilder enableUploads() {
    this.uploads = true;
    return this;
  }

  public XAnalyticsConfigBuilder enableCompression() {
    this.compression = true;
    return this;
  }

  public XAnalyticsConfigBuilder setTigonServiceHolder(TigonServiceHolder tigonServiceHolder) {
    this.tigonServiceHolder = tigonServiceHolder;
    return this;
  }

  public XAnalyticsConfigBuilder useTigonTransport() {
    this.tigonTransport = true;
    return this;
  }

  public XAnalyticsConfigBuilder setExecutor(Executor executor) {
    this.executor = executor;
    return this;
  }

  public XAnalyticsConfigBuilder build() {
    return this;
  }
}
