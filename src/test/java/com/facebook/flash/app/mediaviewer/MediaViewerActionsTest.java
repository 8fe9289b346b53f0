/*
 * Drives the app's photo viewer end to end under Robolectric, against a StandInServer started
 * fresh for each test. setUp registers two accounts and links them as contacts. Each test then
 * posts a JPEG through a peer helper, starts the app as alice, opens the viewer and acts on the
 * shown photo. It then polls the server until the effect lands. Opening, layout and polling are
 * borrowed from MediaViewerTest, so these tests share its fixed 480x800 layout and its clock,
 * which moves 50 ms per poll. tearDown stops the server and ends the app process, so the next test
 * starts clean.
 */
package com.facebook.flash.app.mediaviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ViewIds;
import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.mediaviewer.view.MediaItemView;
import com.facebook.flash.app.mediaviewer.view.MediaOverlayView;
import com.facebook.flash.app.shell.FlashApplicationShell;
import com.facebook.flash.app.story.view.StoryItemView;
import com.facebook.flash.omnistore.syncprotocol.Message;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import standin.Accounts;
import standin.AppHost;
import standin.AppProcess;
import standin.MediaPeer;
import standin.Social;
import standin.StandInServer;
import standin.StoryPeer;

/**
 * What one does with a photo in the viewer, against the stand-in server: a canned reaction to a
 * received photo, opened from the inbox, reaches its sender; one's own story photo, opened from
 * the stories page, is saved to the gallery, then deleted.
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
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
    alice = server.getAccounts().register("alice", PASSWORD, "Alice Liddell");
    bob = server.getAccounts().register("bob", PASSWORD, "Bob Dylan");
    // Both directions are saved: alice has added bob and bob lists her as a friend, which is what
    // lets her story reach his inbox (checked before the app starts in the story test).
    server.getSocial().saveContact(alice.id, bob.id, Social.ADDED);
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    AppProcess.end();
  }

  @Test
  public void aCannedReactionToAReceivedPhotoReachesItsSender() throws Exception {
    // A blank 64x48 bitmap compressed at JPEG quality 90; the bytes are what the server stores and
    // the viewer later loads.
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    MediaPeer.sendPhoto(server, bob.id, alice.id, "photo-1", jpeg.toByteArray());
    MainActivity main = startAs(alice);
    // Opens alice's inbox and taps bob's thread once it shows unseen photos; returns only after
    // the viewer fragment has a view.
    FullscreenMediaViewerFragment viewer = MediaViewerTest.openPhotosOf(main, "Bob Dylan");
    // Nothing lays out the viewer on its own in this host, so it is measured at 480x800 by hand;
    // without this the pager and the reply bar have no children to find.
    layout(viewer.getView());
    // The pager may not have bound its current page yet, so this polls until the adapter hands
    // back a non-null item view.
    MediaItemView photo = waitFor(() -> (MediaItemView) viewer.adapter.getCurrentItemView());
    // findChild looks only at the photo's direct children and gives null when none matches, so the
    // reply bar must sit directly under the item view.
    RecyclerView reactions = (RecyclerView) findChild(photo, MediaOverlayView.class)
        .findViewById(ViewIds.recycler_view);

    // The first text reaction (after the camera and the chat) is sent to Bob at once.
    reactions.findViewHolderForAdapterPosition(2).itemView.performClick();
    // Runs the click's posted work on the main looper before the server is polled.
    idle();
    // The expected reaction text, built from a code point; Character.toChars gives one or two
    // chars as the code point needs.
    String heart = new String(Character.toChars(0x2764));
    // Scans bob's messages from alice on each poll and returns the first one whose text equals the
    // reaction; the returned value is not used, the call serves only as a wait.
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
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    // alice's own story, with message id "story-1".
    StoryPeer.postStory(server, alice.id, "story-1", jpeg.toByteArray());
    // Confirms the story has reached bob before the app starts, so the deletion check at the end
    // starts from a known present state.
    assertNotNull(StoryPeer.messageOf(server, bob.id, "story-1"));
    MainActivity main = startAs(alice);
    // Her own story heads the stories page; once it is there, a tap opens it in the viewer.
    main.findViewById(ViewIds.stories_button).performClick();
    idle();
    RecyclerView list =
        (RecyclerView) main.getActiveScreen().getView().findViewById(ViewIds.recycler_view);
    // Lays the list out again on every poll, because story rows arrive asynchronously; a row is
    // accepted only once it is a StoryItemView with its caret button visible, then it is clicked.
    waitFor(() -> {
      layout(list);
      View row = list.getChildCount() == 0 ? null : list.getChildAt(0);
      return row instanceof StoryItemView
          && row.findViewById(ViewIds.caret_button).getVisibility() == View.VISIBLE ? row : null;
    }).performClick();
    // Pauses frame callbacks from here on, so the photo's timer runs only as waitFor moves the
    // clock.
    FullscreenMediaViewerFragment viewer = MediaViewerTest.viewerOf(main);
    layout(viewer.getView());
    MediaItemView photo = waitFor(() -> (MediaItemView) viewer.adapter.getCurrentItemView());
    // She holds the photo (a long press pauses it), so its 5-second timer does not close the
    // viewer while she saves and deletes it.
    long now = SystemClock.uptimeMillis();
    // Only an ACTION_DOWN is sent, at the centre of the 480x800 layout; with no ACTION_UP the
    // press stays held.
    viewer.viewPager.dispatchTouchEvent(
        MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 400, 0));
    // Moving the main looper's clock a full second lets the long-press timeout elapse while the
    // finger is still down.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    View save = photo.findViewById(ViewIds.save_to_gallery_button);
    // The save button is polled rather than checked once, because it becomes visible only after
    // the long press has been handled.
    waitFor(() -> save.getVisibility() == View.VISIBLE ? true : null);

    save.performClick();
    // Keeps the last path the media scanner recorded, so an earlier scan cannot be taken for this
    // save; it returns null while the list is empty.
    String saved = waitFor(() -> {
      String last = null;
      for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
        last = path;
      }
      return last;
    });
    // A decoded width of 64 ties the saved file to the 64x48 photo that was posted.
    assertEquals(64, BitmapFactory.decodeFile(saved).getWidth());

    photo.findViewById(ViewIds.delete_button).performClick();
    // Lets the delete click show its confirmation dialog, which is then taken as the latest dialog
    // and confirmed.
    idle();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
        .performClick();
    // The story is gone from the server: from her inbox and from her friend's.
    waitFor(() -> StoryPeer.messageOf(server, alice.id, "story-1") == null
        && StoryPeer.messageOf(server, bob.id, "story-1") == null ? true : null);
    System.clearProperty("standin.flash_asset_download_experiment_config_enabled");
  }

  // Helpers.

  private MainActivity startAs(Accounts.Account user) throws Exception {
    return AppHost.startAs(server, user, PASSWORD);
  }

  private static void layout(View root) {
    MediaViewerTest.layout(root);
  }

  /**
   * Returns the first direct child of the given type, with no recursion into grandchildren, or
   * null when there is none.
   */
  private static <T extends View> T findChild(ViewGroup group, Class<T> type) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (type.isInstance(child)) {
        return type.cast(child);
      }
    }
    return null;
  }

  private static <T> T waitFor(Callable<T> condition) throws Exception {
    return MediaViewerTest.waitFor(condition);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
