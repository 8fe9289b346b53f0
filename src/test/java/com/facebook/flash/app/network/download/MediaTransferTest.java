/*
 * Checks that a photo sent from alice to bob can be fetched on bob's side in two ways through the
 * app's download module. One goes through MediaDownloadCoordinator, via FileDownloader into the
 * download disk cache; the other goes through MediaDownloadManager into its media cache. The
 * injector is built from FlashDownloaderModule alone, so the test itself runs the start-up steps
 * the download path needs, in order, before asking for a file. Both results are compared byte for
 * byte with the data that was sent.
 */
package com.facebook.flash.app.network.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.flash.common.Channel2;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.flash.service.network.MediaHandle;
import com.facebook.flash.service.network.download.MediaDownloadManager;
import com.facebook.flash.service.network.download.MediaDownloadPriority;
import com.facebook.flash.service.network.download.MediaDownloadRequest;
import com.facebook.flash.service.network.download.MediaDownloadResponse;
import com.facebook.inject.InjectorImpl;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;
import standin.AppHost;
import standin.DownloaderService;
import standin.MainLooper;
import standin.MediaPeer;
import standin.Session;
import standin.Social;
import standin.StandInServer;

/**
 * The app's media downloads against the stand-in server, through its download module: a photo
 * sent to Bob downloads on his device, through the file downloader into the download cache and
 * through the media download manager (by byte ranges) into the media cache.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTransferTest {
  private static final String PASSWORD = "secret-12";

  private StandInServer server;
  private Application app;
  private InjectorImpl injector;
  private Accounts.Account alice;
  private Accounts.Account bob;

  @Before
  public void setUp() throws Exception {
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
    alice = server.getAccounts().register("alice", PASSWORD, "Alice Liddell");
    bob = server.getAccounts().register("bob", PASSWORD, "Bob Dylan");
    server.getSocial().saveContact(alice.id, bob.id, Social.ADDED);
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
    injector = new InjectorImpl(app, null, new FlashDownloaderModule());
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void receivedPhotoDownloads() throws Exception {
    // 48 * 1024 = 49152 random bytes from a fixed seed, so each run sends the same data and any
    // truncation or mix-up fails the byte comparison.
    byte[] photo = new byte[48 * 1024];
    new Random(7).nextBytes(photo);
    MediaPeer.sendPhoto(server, alice.id, bob.id, "photo-from-alice", photo);
    signIn(bob);
    // The message as Bob's device syncs it from his inbox.
    Message received = waitFor(() -> {
      List<Message> inbox = MediaPeer.messagesFrom(server, bob.id, alice.id);
      return inbox.isEmpty() ? null : inbox.get(0);
    });

    // As the thread's media viewer does: the photo is downloaded and read from the cache, through
    // the file downloader over the app's HTTP client (as the application's start sets it up).
    FileDownloader.setupOnApplicationOnCreate(app)
        .connectionCreator(injector.getInstance(DownloadConnectionCreator.class))
        .commit();
    injector.getInstance(DownloadDiskCacheManager.class).initialize();
    DownloaderService.bind(app);
    MediaDownloadCoordinator coordinator = injector.getInstance(MediaDownloadCoordinator.class);
    Future<String> download = coordinator.downloadAndGetPath(received);
    // Polled with isDone rather than a blocking get, so the main looper keeps running between
    // checks while the download completes.
    String path = waitFor(() -> download.isDone() ? download.get() : null);
    assertArrayEquals(photo, Files.readAllBytes(new File(path).toPath()));

    // The media download manager resolves the id and fetches the bytes into its media cache.
    MediaDownloadManager manager = injector.getInstance(MediaDownloadManager.class);
    manager.initialize(null);
    // The request is built from the message's media handle; enqueue returns one queue number per
    // request, and that number is used to fetch the response future.
    int[] queueNumbers = manager.enqueue(new MediaDownloadRequest(".jpg", Channel2.MESSAGE,
        MediaDownloadPriority.VERY_HIGH, MediaHandle.parse(received.media())));
    assertEquals(1, queueNumbers.length);
    Future<MediaDownloadResponse> fetch = manager.getResponseFuture(queueNumbers[0]);
    MediaDownloadResponse response = waitFor(() -> fetch.isDone() ? fetch.get() : null);
    // Here the response's url field holds a local file path, read back and compared with the sent
    // bytes.
    assertArrayEquals(photo, Files.readAllBytes(new File(response.url).toPath()));
  }

  // Helpers.

  private void signIn(Accounts.Account user) throws Exception {
    Session.save(app, server, user, PASSWORD);
  }

  /** Runs the main looper until the condition gives a value, for up to 30 seconds. */
  private static <T> T waitFor(Callable<T> condition) throws Exception {
    return MainLooper.waitFor(30, condition);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
