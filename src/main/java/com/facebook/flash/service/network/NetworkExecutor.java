/*
 * Turns an API path and parameter map into an HTTPS request against the server config's graph host
 * and runs it on the shared OkHttp client. It runs either on the background executor behind a
 * future or on the caller's thread. Every response body goes through the ApiResponseChecker before
 * Jackson maps it onto the caller's response class. buildRequestForPath fixes the URL shape, the
 * locale parameter and the User-Agent header, and uploadImageAsync builds its own POST with the
 * same host and path shape. The static helpers flatten list parameters into indexed keys and add
 * the environment suffix to a host.
 */
package com.facebook.flash.service.network;

import android.content.Context;
import android.graphics.Bitmap;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.facebook.common.locale.LocaleUtils;
import com.facebook.debug.log.Logger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.HttpClientQualifier;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.common.PhoneNumberFormatter;
import com.facebook.liblite.io.stream.Streams;
import com.facebook.inject.Injector2;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class NetworkExecutor {
  static final String TAG = NetworkExecutor.class.getSimpleName();

  /**
   * Runs on every response body before mapping, so an API error it reports stops parsing.
   */
  final ApiResponseChecker responseChecker;
  final OkHttpClient httpClient;
  final ObjectMapper mapper;
  /**
   * Supplies the graph host pattern and, through createStorage(context), the User-Agent string
   * sent on every request.
   */
  final ServerConfig userAgentProvider;
  private final ExecutorService executor;
  final Context context;

  public NetworkExecutor(
      ApiResponseChecker responseChecker,
      @HttpClientQualifier OkHttpClient httpClient,
      ObjectMapper mapper,
      ServerConfig userAgentProvider,
      @BackgroundExecutor ExecutorService executor,
      Context context){
    this.responseChecker = responseChecker;
    this.httpClient = httpClient;
    this.mapper = mapper;
    this.userAgentProvider = userAgentProvider;
    this.executor = executor;
    this.context = context;
  }

  /**
   * Targets the graph host; the request is a GET because no method or body is set on the builder.
   */
  public final Request buildRequest(final String path, final Map<String, String> parameters) {
    return buildRequestForPath(userAgentProvider.getGraphHostPattern(), path, parameters);
  }

  public final <T> ListenableFuture<T> fetchAsync(
          final String path,
          final Map<String, String> parameters,
          final Class<T> responseClass) {
    final SettableFuture<T> future = SettableFuture.create();
    // The request, with its locale and User-Agent, is built on the calling thread before the task
    // is queued; only the network call, the check and the parsing run on the executor.
    final Request request = buildRequest(path, parameters);
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          final Response response = httpClient.newCall(request).execute();
          // string() reads the whole body into memory, so the same text can go to the checker and
          // then to the mapper.
          String responsebody = response.body().string();
          responseChecker.check(responsebody);
          future.set(mapper.readValue(responsebody, responseClass));
        } catch (IOException e) {
          // An IOException from the call, the checker or the mapper fails the future, so callers
          // see it through get() or a callback.
          Logger.error(TAG, "Parsing or api error", e);
          future.setException(e);
        }
      }
    });
    return future;
  }

  public final <T> T fetchSync(
          final String path,
          final Map<String, String> parameters,
          final Class<T> responseClass) throws IOException {
    // Runs on the calling thread, so it must not be called where network access is forbidden, such
    // as Android's main thread.
    final Request request = buildRequest(path, parameters);
    Response response = null;
    String responsebody = null;
    response = httpClient.newCall(request).execute();
    responsebody = response.body().string();

    responseChecker.check(responsebody);
    // With a null responseClass no mapping happens, and the checked body text comes back as is, so
    // T should then be String.
    if (responseClass != null) {
      return mapper.readValue(responsebody, responseClass);
    }
    return (T) responsebody;
  }

  /**
   * fetchAsync under the name the sign-in calls use.
   */
  public final <T> ListenableFuture<T> execute(
          final String path,
          final Map<String, String> parameters,
          final Class<T> responseClass) {
    return fetchAsync(path, parameters, responseClass);
  }

  /**
   * fetchAsync under the name the media resolver uses.
   */
  public final <T> ListenableFuture<T> requestAsync(
          final String path,
          final Map<String, String> parameters,
          final Class<T> responseClass) {
    return fetchAsync(path, parameters, responseClass);
  }

  /**
   * fetchSync for callers that may not throw a checked exception: a failed request or an API
   * error comes out as an UncheckedIOException around it.
   */
  public final <T> T request(
          final String path,
          final Map<String, String> parameters,
          final Class<T> responseClass) {
    try {
      return fetchSync(path, parameters, responseClass);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public final <T> ListenableFuture<T> uploadImageAsync(
          final String path,
          final Bitmap image,
          final String imageKey,
          final Class<T> responseClass) {
    final SettableFuture<T> future = SettableFuture.create();
    executor.execute(new Runnable() {
      @Override
      public void run() {
        FileOutputStream out = null;
        try {
          byte[] byteArray;
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          // The bitmap is compressed to JPEG at quality 100 in memory first, then written in one
          // piece to a new image file, which becomes the upload body.
          image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
          byteArray = stream.toByteArray();

          File outputFile = FileStorage.newImageFile();
          out = new FileOutputStream(outputFile);
          out.write(byteArray);
          out.close();

          // One form field named imageKey carries the file, with the file's path as its filename
          // and image/jpeg as its type.
          MultipartBody requestBody = new MultipartBody.Builder()
                  .setType(MultipartBody.FORM)
                  .addFormDataPart(imageKey, outputFile.getPath(),
                          RequestBody.create(MediaType.parse("image/jpeg"), outputFile))
                  .build();

          // Same https scheme, suffixed host and v1.2/path shape as buildRequestForPath, but no
          // query parameters and no locale are added.
          HttpUrl.Builder url = new HttpUrl.Builder()
                  .scheme("https")
                  .host(appendEnvironmentSuffix(userAgentProvider.getGraphHostPattern()))
                  .addPathSegment("v1.2")
                  .addPathSegment(path);

          Request request = new Request.Builder()
                  .url(url.build())
                  .header("User-Agent", userAgentProvider.createStorage(context).toString())
                  .post(requestBody)
                  .build();

          final Response response = httpClient.newCall(request).execute();
          String responsebody = response.body().string();
          responseChecker.check(responsebody);
          future.set(mapper.readValue(responsebody, responseClass));
        } catch (Exception e) {
          // Any exception, from compression and file writing through the network call, check and
          // mapping, fails the future instead of escaping the executor thread.
          future.setException(e);
        } finally {
          // out is already closed on success; this closes it when an earlier step threw, and
          // closeQuietly ignores the second close.
          Streams.closeQuietly(out);
        }
      }
    });
    return future;
  }

  private Request buildRequestForPath(String baseUrl, String path, Map<String, String> parameters) {
    HttpUrl.Builder url = new HttpUrl.Builder()
            .scheme("https")
            .host(appendEnvironmentSuffix(baseUrl))
            .addPathSegment("v1.2")
            .addPathSegment(path);

    // Parameters are added in the map's iteration order; addQueryParameter appends and encodes, so
    // a caller-supplied locale key would appear twice rather than be replaced.
    for (String key : parameters.keySet()) {
      url.addQueryParameter(key, parameters.get(key));
    }
    // The locale is read when the request is built, so a change to the default locale affects only
    // requests built afterwards.
    final Locale defaultLocale = Locale.getDefault();
    url.addQueryParameter("locale", LocaleUtils.format(defaultLocale));

    return new Request.Builder()
            .url(url.build())
            .header("User-Agent", userAgentProvider.createStorage(context).toString())
            .build();
  }

  /**
   * Expands a list into one entry per element with indexed keys: key ids with values [a, b] puts
   * ids[0]=a and ids[1]=b, and an empty list adds nothing. Guava's builder rejects a repeated key
   * at build(), so the same key must not be expanded twice into one builder.
   */
  public static void addIndexedValues(ImmutableMap.Builder<String, String> targetMap,
                               String key,
                               List<String> values) {
    for (int i = 0; i < values.size(); i++) {
      targetMap.put(indexedKey(key, i), values.get(i));
    }
  }

  /**
   * Alias of addIndexedValues with the same key format.
   */
  public static void addListParam(ImmutableMap.Builder<String, String> targetMap,
                                  String key,
                                  List<String> values) {
    addIndexedValues(targetMap, key, values);
  }

  private static String indexedKey(String key, int index) {
    return key + "[" + index + "]";
  }

  /**
   * A non-empty environment suffix such as dev becomes .dev, and an empty one stays empty; the
   * host pattern and that suffix are then passed to PhoneNumberFormatter.format to give the final
   * host.
   */
  public static String appendEnvironmentSuffix(String baseUrl) {
    String environmentSuffix = NetworkUtils.getEnvironmentSuffix();
    if (!environmentSuffix.isEmpty()) {
      environmentSuffix = '.' + environmentSuffix;
    }
    return PhoneNumberFormatter.format(baseUrl, environmentSuffix);
  }

  /**
   * Builds a new instance on every call with no caching, resolving each dependency from the given
   * injector.
   */
  public static final NetworkExecutor getInstance(Injector2 injector) {
    return new NetworkExecutor(
            FlashServiceNetworkModule.provideApiResponseChecker(injector),
            FlashServiceNetworkModule.provideHttpClient(injector),
            FlashServiceNetworkModule.provideObjectMapper(injector),
            FlashServiceNetworkModule.provideServerConfig(injector),
            FlashServiceNetworkModule.provideExecutorService(injector),
            FlashServiceNetworkModule.provideContext(injector));
  }
}
