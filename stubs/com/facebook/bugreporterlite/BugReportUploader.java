package com.facebook.bugreporterlite;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A small replacement for the outside bug-report library's uploader: sends a report as one
 * multipart/form-data POST to the report's address, its fields as form fields and each existing
 * file as a part named "file"; the user's access token goes in the Authorization header. Runs on
 * the calling thread.
 */
public final class BugReportUploader {

  public BugReportUploader() {}

  public void upload(BugReport report) throws IOException, BugReportException {
    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    for (Map.Entry<String, String> field : report.getFields().entrySet()) {
      body.addFormDataPart(field.getKey(), field.getValue());
    }
    for (File file : report.getFiles()) {
      if (file.isFile()) {
        body.addFormDataPart("file", file.getName(),
            RequestBody.create(MediaType.parse(mediaType(file)), file));
      }
    }
    Request.Builder request = new Request.Builder().url(report.getUploadUrl()).post(body.build());
    if (report.getAuthToken() != null) {
      request.header("Authorization", "OAuth " + report.getAuthToken());
    }
    try (Response response = report.getHttpClient().newCall(request.build()).execute()) {
      if (!response.isSuccessful()) {
        throw new BugReportException("The report was refused with HTTP " + response.code() + ": "
            + response.body().string());
      }
    }
  }

  private static String mediaType(File file) {
    String name = file.getName().toLowerCase(java.util.Locale.US);
    if (name.endsWith(".png")) {
      return "image/png";
    }
    if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
      return "image/jpeg";
    }
    return name.endsWith(".txt") ? "text/plain" : "application/octet-stream";
  }
}
