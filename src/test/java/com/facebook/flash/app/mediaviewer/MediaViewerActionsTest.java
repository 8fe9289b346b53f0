package com.facebook.flash.app.mediaviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ViewIds;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.mediaviewer.source.FixedMediaSource;
import com.facebook.flash.app.mediaviewer.MediaViewerTest.HostActivity;
import com.facebook.flash.app.mediaviewer.MediaViewerTest.HostScreen;
import com.facebook.flash.app.mediaviewer.view.MediaItemView;
import com.facebook.flash.app.mediaviewer.view.MediaOverlayView;
import com.facebook.flash.app.shell.FlashApplicationShell;
import com.facebook.flash.app.listener.Notifier;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.net.ssl.SandboxInterceptor;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.service.FlashService;
import com.facebook.inject.Injector;
import com.facebook.rti.common.sharedprefs.SharedPreferencesHelper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import standin.Accounts;
import standin.AppProcess;
import standin.DownloaderService;
import standin.MainLooper;
import standin.MediaPeer;
import standin.Session;
import standin.Social;
import standin.StandInServer;
import standin.StoryPeer;

/**
 * What one does with a photo in the viewer, against the stand-in server: a canned reaction to a
 * received photo reaches its sender; one's own story photo is saved to the gallery, then deleted.
 * (Apart from MediaViewerTest: each test class runs in its own process.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlashApplicationShell.class)
public class MediaViewerActionsTest {
  private static final String PASSWORD = "secret-12";

  private StandInServer server;
  private Application app;
  private Accounts.Account alice;
  private Accounts.Account bob;

  @Before
  public void setUp() throws Exception {
    server = new StandInServer();
    server.start(0);
    app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(NetworkUtils.SANDBOX_KEY, "localhost")
        .putInt(SandboxInterceptor.SANDBOX_PORT_KEY, server.getPort())
        .commit();
    alice = server.getAccounts().register("alice", PASSWORD, "Alice Liddell");
    bob = server.getAccounts().register("bob", PASSWORD, "Bob Dylan");
    server.getSocial().saveContact(alice.id, bob.id, Social.ADDED);
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    ReflectionHelpers.setField(wifi, "mSubtypeName", "");
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(wifi);
    ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    AppProcess.end();
  }

  @Test
  public void aCannedReactionToAReceivedPhotoReachesItsSender() throws Exception {
    SharedPreferencesHelper.getPreferences(app, SharedPreferencesHelper.ENDPOINT_PREFS).edit()
        .putString("host_name_ipv6", "localhost")
        .putInt("sandbox_port", server.getMqttPort())
        .commit();
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    MediaPeer.sendPhoto(server, bob.id, alice.id, "photo-1", jpeg.toByteArray());
    DownloaderService.bind(app);
    signIn(alice);
    // What a login does next: the background service runs and the login listeners hear of it.
    Robolectric.buildService(FlashService.class).create().startCommand(0, 1);
    for (Notifier loginListener : Injector.get(app).getSet(Notifier.class)) {
      loginListener.onNotify();
    }
    List<MessageItem> items = new ArrayList<MessageItem>();
    for (Message received : MediaPeer.messagesFrom(server, alice.id, bob.id)) {
      items.add(new MessageItem(received, bob.id));
    }
    FrameLayout root = new FrameLayout(app);
    root.setId(ViewIds.inbox_fragment);
    HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    activity.setContentView(root);
    HostScreen host = new HostScreen();
    activity.getSupportFragmentManager().beginTransaction().add(ViewIds.inbox_fragment, host)
        .commitNow();
    FullscreenMediaViewerFragment viewer =
        FullscreenMediaViewerFragment.createForItems(host, ViewIds.inbox_fragment, items);
    idle();
    layout(root);
    MediaItemView photo = waitFor(() -> (MediaItemView) viewer.adapter.getCurrentItemView());
    RecyclerView reactions = (RecyclerView) findChild(photo, MediaOverlayView.class)
        .findViewById(ViewIds.recycler_view);

    // The first text reaction (after the camera and the chat) is sent to Bob at once.
    reactions.findViewHolderForAdapterPosition(2).itemView.performClick();
    idle();
    String heart = new String(Character.toChars(0x2764));
    waitFor(() -> {
      for (Message message : MediaPeer.messagesFrom(server, bob.id, alice.id)) {
        if (heart.equals(message.text())) {
          return message;
        }
      }
      return null;
    });
  }

  @Test
  public void ownStoryPhotoIsSavedThenDeleted() throws Exception {
    SharedPreferencesHelper.getPreferences(app, SharedPreferencesHelper.ENDPOINT_PREFS).edit()
        .putString("host_name_ipv6", "localhost")
        .putInt("sandbox_port", server.getMqttPort())
        .commit();
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    StoryPeer.postStory(server, alice.id, "story-1", jpeg.toByteArray());
    assertNotNull(StoryPeer.messageOf(server, bob.id, "story-1"));
    // The photo is to load after she holds it: with the server's assets downloaded at the login,
    // the file downloader would be connected already, and the photo would load (and its timer
    // run out) before the hold. So this run's server config leaves asset downloads off.
    System.setProperty("standin.flash_asset_download_experiment_config_enabled", "false");
    DownloaderService.bind(app);
    signIn(alice);
    Robolectric.buildService(FlashService.class).create().startCommand(0, 1);
    for (Notifier loginListener : Injector.get(app).getSet(Notifier.class)) {
      loginListener.onNotify();
    }
    List<MessageItem> chapters = new ArrayList<MessageItem>();
    chapters.add(new MessageItem(StoryPeer.messageOf(server, alice.id, "story-1"), alice.id));
    FrameLayout root = new FrameLayout(app);
    root.setId(ViewIds.inbox_fragment);
    HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    activity.setContentView(root);
    HostScreen host = new HostScreen();
    activity.getSupportFragmentManager().beginTransaction().add(ViewIds.inbox_fragment, host)
        .commitNow();
    // As the stories page opens one's own story: the stories behavior, its chapters in mode 1.
    FullscreenMediaViewerFragment viewer = FullscreenMediaViewerFragment.create(host,
        ViewIds.inbox_fragment, FullscreenMediaViewerFragment.BEHAVIOR_STORIES, 1,
        new FixedMediaSource(chapters));
    idle();
    layout(root);
    MediaItemView photo = waitFor(() -> (MediaItemView) viewer.adapter.getCurrentItemView());
    // She holds the photo (a long press pauses it), so its 5-second timer, whose frames run back
    // to back in one looper idle here, does not close the viewer while she saves and deletes it.
    long now = SystemClock.uptimeMillis();
    viewer.viewPager.dispatchTouchEvent(
        MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 400, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    View save = photo.findViewById(ViewIds.save_to_gallery_button);
    waitFor(() -> save.getVisibility() == View.VISIBLE ? true : null);

    save.performClick();
    String saved = waitFor(() -> {
      String last = null;
      for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
        last = path;
      }
      return last;
    });
    assertEquals(64, BitmapFactory.decodeFile(saved).getWidth());

    photo.findViewById(ViewIds.delete_button).performClick();
    idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
        .performClick();
    // The story is gone from the server: from her inbox and from her friend's.
    waitFor(() -> StoryPeer.messageOf(server, alice.id, "story-1") == null
        && StoryPeer.messageOf(server, bob.id, "story-1") == null ? true : null);
    System.clearProperty("standin.flash_asset_download_experiment_config_enabled");
  }

  // Helpers.

  private void signIn(Accounts.Account user) throws Exception {
    Session.save(app, server, user, PASSWORD);
  }

  private static void layout(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    idle();
  }

  private static void tap(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  private static <T extends View> T findChild(ViewGroup group, Class<T> type) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (type.isInstance(child)) {
        return type.cast(child);
      }
    }
    return null;
  }

  /** Runs the main looper until the condition gives a value, for up to 30 seconds. */
  private static <T> T waitFor(Callable<T> condition) throws Exception {
    return MainLooper.waitFor(30, condition);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
