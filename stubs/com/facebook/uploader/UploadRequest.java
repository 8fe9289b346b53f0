package com.facebook.uploader;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of a small replacement for the outside media uploader library: what an upload is for and
 * the parameters the server gets with the file. This replacement has no options besides the
 * defaults.
 */
public final class UploadRequest {
  final UploadProduct product;
  final Map<String, String> parameters;

  public UploadRequest(UploadProduct product, Map<String, String> parameters, UploadOptions options) {
    this.product = product;
    this.parameters = Collections.unmodifiableMap(new LinkedHashMap<>(parameters));
  }
}
