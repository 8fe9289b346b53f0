package com.facebook.flash.app.media.upload.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.HttpClientQualifier;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.net.ssl.SandboxInterceptor;
import com.facebook.flash.service.network.ApiResponseChecker;
import com.facebook.http.protocol.ServiceException;
import com.facebook.inject.InjectorImpl;
import com.facebook.uploader.HttpUploader;
import com.facebook.uploader.UploadException;
import com.facebook.uploader.UploadFile;
import com.facebook.uploader.UploadListener;
import com.facebook.uploader.UploadOptions;
import com.facebook.uploader.UploadProduct;
import com.facebook.uploader.UploadRequest;
import com.facebook.uploader.UploadResponse;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;
import standin.StandInServer;

/**
 * The uploader sends a file through OkHttpRequestExecutor, over the app's HTTP client, to the
 * stand-in's upload path, which stores it once per channel and answers with the media ids.
 */
@RunWith(RobolectricTestRunner.class)
public class UploaderStandInTest {
  private StandInServer server;
  private InjectorImpl injector;
  private Accounts.Account sender;

  @Before
  public void setUp() throws Exception {
    server = new StandInServer();
    server.start(0);
    Application app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(NetworkUtils.SANDBOX_KEY, "localhost")
        .putInt(SandboxInterceptor.SANDBOX_PORT_KEY, server.getPort())
        .commit();
    injector = new InjectorImpl(app, null, new FlashNetworkModule());
    sender = server.getAccounts().register("carol", "secret-3", "Carol");
  }

  @After
  public void tearDown() {
    server.stop();
  }

  private Outcome upload(String channels) throws Exception {
    OkHttpRequestExecutor requestExecutor = new OkHttpRequestExecutor(
        injector.getInstance(ServerConfig.class),
        injector.getInstance(ApiResponseChecker.class),
        injector.getInstance(ConnectivityMonitor.class),
        injector.getInstance(OkHttpClient.class, HttpClientQualifier.class));
    File file = File.createTempFile("upload", ".jpg");
    Files.write(file.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
    UploadRequest request = new UploadRequest(UploadProduct.FLASH,
        ImmutableMap.of("sender_id", sender.id, "channels", channels, "media_type", "photo"),
        new UploadOptions());
    final Outcome outcome = new Outcome();
    new HttpUploader(requestExecutor).upload(new UploadFile(file, "image/jpeg"), request,
        new UploadListener() {
          @Override
          public void onStart() {
          }

          @Override
          public void onProgress(float portion) {
          }

          @Override
          public void onFailure(UploadException exception) {
            outcome.failure = exception;
            outcome.done.countDown();
          }

          @Override
          public void onCancellation() {
            outcome.done.countDown();
          }

          @Override
          public void onCompletion(UploadResponse response) {
            outcome.response = response;
            outcome.done.countDown();
          }
        });
    assertTrue(outcome.done.await(20, TimeUnit.SECONDS));
    return outcome;
  }

  @Test
  public void uploadReachesTheStandIn() throws Exception {
    String token = server.getAccounts().signIn("carol", "secret-3");
    injector.getInstance(ConnectivityMonitor.class).saveSession("carol", "Carol", token, sender.id,
        "", "", "contacts", "inbox", "groups", "events", false, false, 0);

    Outcome outcome = upload("friend_a,friend_b");

    ResumableUploadPostResult result = new ObjectMapper()
        .readValue(outcome.response.body, ResumableUploadPostResult.class);
    String[] ids = result.getMediaIds().split(",");
    assertEquals(2, ids.length);
    assertEquals("friend_b", server.getMedia().get(ids[1]).channel);
    assertArrayEquals("picture bytes".getBytes(StandardCharsets.UTF_8),
        server.getMedia().get(ids[0]).getBytes());
  }

  @Test
  public void uploadWithoutSignInFailsWithTheServersError() throws Exception {
    Outcome outcome = upload("friend_a");

    assertTrue(outcome.failure.innerException instanceof ServiceException);
    assertEquals("Not signed in",
        ((ServiceException) outcome.failure.innerException).getErrorTitle());
  }

  private static final class Outcome {
    final CountDownLatch done = new CountDownLatch(1);
    UploadResponse response;
    UploadException failure;
  }
}
