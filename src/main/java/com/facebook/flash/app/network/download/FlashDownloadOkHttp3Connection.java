/*
 * Puts an OkHttp call behind the file downloader's connection interface. Headers and method
 * collect in a builder, and the request is built once, on the first getRequestHeaderFields or
 * execute, then kept until ending. execute runs the call on the calling thread and keeps the
 * response, from which the code, headers and body are read. Callers must call execute before
 * getResponseCode or getInputStream. ending closes the response and clears both fields, so the
 * connection can run again.
 */
package com.facebook.flash.app.network.download;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A download connection of the file downloader that runs its request on the app's shared HTTP
 * client.
 */
final class FlashDownloadOkHttp3Connection implements FileDownloadConnection {

  private final OkHttpClient client;
  private final Request.Builder requestBuilder;
  /**
   * Once built, this is reused, so addHeader or setRequestMethod calls after the build change only
   * the builder until ending clears the request.
   */
  private Request request;
  private Response response;

  FlashDownloadOkHttp3Connection(String url, OkHttpClient client) {
    this.client = client;
    this.requestBuilder = new Request.Builder().url(url);
  }

  @Override
  public void addHeader(String name, String value) {
    requestBuilder.addHeader(name, value);
  }

  /**
   * The downloader adds the range header itself.
   */
  @Override
  public boolean dispatchAddResumeOffset(String etag, long offset) {
    return false;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    ResponseBody body = response == null ? null : response.body();
    if (body == null) {
      throw new IOException("No response body, execute first");
    }
    // The stream reads from the kept response and stays usable until ending closes that response.
    return body.byteStream();
  }

  @Override
  public Map<String, List<String>> getRequestHeaderFields() {
    if (request == null) {
      request = requestBuilder.build();
    }
    return request.headers().toMultimap();
  }

  @Override
  public Map<String, List<String>> getResponseHeaderFields() {
    // Null before execute and after ending.
    return response == null ? null : response.headers().toMultimap();
  }

  @Override
  public String getResponseHeaderField(String name) {
    return response == null ? null : response.header(name);
  }

  @Override
  public boolean setRequestMethod(String method) {
    // A null body limits this to methods OkHttp accepts without one, such as GET or HEAD; OkHttp
    // throws for the others.
    requestBuilder.method(method, null);
    return true;
  }

  @Override
  public void execute() throws IOException {
    if (request == null) {
      request = requestBuilder.build();
    }
    response = client.newCall(request).execute();
  }

  @Override
  public int getResponseCode() throws IOException {
    if (response == null) {
      throw new IOException("No response, execute first");
    }
    return response.code();
  }

  @Override
  public void ending() {
    request = null;
    if (response != null) {
      response.close();
    }
    response = null;
  }
}
