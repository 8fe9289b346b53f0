/*
 * Implements the uploader's single POST call. The path and parameters form an https URL on the
 * configured upload host, the file is the whole request body, and an auth header is added when a
 * token exists. The call runs synchronously on the caller's thread and either returns the reply
 * body text or throws IOException. create and OkHttpRequestExecutorAutoProvider wire the same four
 * dependencies from MediaUploadModule.
 */
package com.facebook.flash.app.media.upload.network;

import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.media.upload.MediaUploadModule;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.HttpClientQualifier;
import com.facebook.flash.service.network.ApiResponseChecker;
import com.facebook.inject.Injector2;
import com.facebook.uploader.RequestExecutor;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the uploader's requests to the upload host of the server config over the shared HTTP
 * client, as the signed-in user. The reply body is checked like an API reply, so a refusal by the
 * server fails the upload with the server's error.
 */
public class OkHttpRequestExecutor implements RequestExecutor {
  private final ServerConfig serverConfig;
  private final ApiResponseChecker responseChecker;
  private final ConnectivityMonitor userSession;
  private final OkHttpClient httpClient;

  public OkHttpRequestExecutor(
      ServerConfig serverConfig,
      ApiResponseChecker responseChecker,
      ConnectivityMonitor userSession,
      @HttpClientQualifier OkHttpClient httpClient) {
    this.serverConfig = serverConfig;
    this.responseChecker = responseChecker;
    this.userSession = userSession;
    this.httpClient = httpClient;
  }

  @Override
  public String post(String path, Map<String, String> parameters, File file, String mimeType)
      throws IOException {
    HttpUrl.Builder url = new HttpUrl.Builder()
        .scheme("https")
        .host(serverConfig.getUploadHost())
        .addPathSegments(path);
    // Parameters go in the query string, not the body, in the map's iteration order; for example
    // path upload with a=1 gives the path /upload and the query a=1.
    for (Map.Entry<String, String> parameter : parameters.entrySet()) {
      url.addQueryParameter(parameter.getKey(), parameter.getValue());
    }
    // The file is streamed as is; if MediaType.parse cannot read the MIME string it returns null
    // and the body carries no content type.
    Request.Builder request = new Request.Builder()
        .url(url.build())
        .post(RequestBody.create(MediaType.parse(mimeType), file));
    // With no token the request goes out without an Authorization header.
    String token = userSession.getAuthToken();
    if (token != null) {
      request.header("Authorization", "OAuth " + token);
    }
    // try-with-resources closes the response and its connection on every path, including the
    // throws below.
    try (Response response = httpClient.newCall(request.build()).execute()) {
      String body = response.body().string();
      // The body is read and checked before the status, so whatever the checker raises for the
      // body takes precedence over the HTTP status error.
      responseChecker.check(body);
      // isSuccessful covers codes 200 to 299; a 500 reply gives the message Upload failed with
      // HTTP 500.
      if (!response.isSuccessful()) {
        throw new IOException("Upload failed with HTTP " + response.code());
      }
      return body;
    }
  }

  /**
   * Pulls the four dependencies through MediaUploadModule's getters, in constructor order.
   */
  public static final OkHttpRequestExecutor create(Injector2 injector) {
    return new OkHttpRequestExecutor(
        MediaUploadModule.getUserStore(injector),
        MediaUploadModule.getApiResponseChecker(injector),
        MediaUploadModule.getDeviceInfo(injector),
        MediaUploadModule.getHttpClient(injector));
  }
}
