package com.facebook.uploader;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Part of a small replacement for the outside media uploader library: the app's side of an
 * upload, which knows the upload server and the user and sends the HTTP request.
 */
public interface RequestExecutor {
  /**
   * Posts the file's bytes, of the given MIME type, with the parameters to the path on the upload
   * server and returns the body of the server's reply. A failed request or a refusal by the
   * server throws.
   */
  String post(String path, Map<String, String> parameters, File file, String mimeType)
      throws IOException;
}
