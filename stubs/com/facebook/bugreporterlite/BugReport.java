package com.facebook.bugreporterlite;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * A small replacement for the outside bug-report library's report: where it goes (the HTTP client
 * and the address that take it, and the user's access token), its text fields and its attached
 * files.
 */
public final class BugReport {
  private final OkHttpClient httpClient;
  private final String uploadUrl;
  private final String authToken;
  private final Map<String, String> fields;
  private final List<File> files;

  public BugReport(OkHttpClient httpClient, String uploadUrl, String authToken,
      Map<String, String> fields, List<File> files) {
    this.httpClient = httpClient;
    this.uploadUrl = uploadUrl;
    this.authToken = authToken;
    this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    this.files = Collections.unmodifiableList(files);
  }

  OkHttpClient getHttpClient() {
    return httpClient;
  }

  String getUploadUrl() {
    return uploadUrl;
  }

  String getAuthToken() {
    return authToken;
  }

  Map<String, String> getFields() {
    return fields;
  }

  public List<File> getFiles() {
    return files;
  }
}
