/*
 * Checks the full-screen media viewer opened from the inbox, and also hosts the shared helpers
 * (openPhotosOf, viewerOf, layout, waitFor) that MediaViewerActionsTest calls. The test sends two
 * photos, opens the viewer, taps to the second photo and waits for its timer to close the viewer.
 * Views are measured and laid out by hand at 480x800. Time moves only through waitFor, which steps
 * the main looper's clock 50 ms before each check, so photo timers run while a condition is
 * polled.
 */
package com.facebook.flash.app.mediaviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.mediaviewer.view.FullscreenMediaViewPager;
import com.facebook.flash.app.mediaviewer.view.MediaItemView;
import com.facebook.flash.app.mediaviewer.view.MediaOverlayView;
import com.facebook.flash.app.shell.FlashApplicationShell;
import com.facebook.flash.app.view.StatefulViewPager;
import com.facebook.flash.app.view.list.row.InboxRow;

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
import org.robolectric.shadows.ShadowChoreographer;

import standin.Accounts;
import standin.AppHost;
import standin.AppProcess;
import standin.MainLooper;
import standin.MediaPeer;
import standin.Social;
import standin.StandInServer;

/**
 * The media viewer, against the stand-in server: Bob's photos to Alice open from her inbox in the
 * viewer with a timer and a reply bar, a tap goes to the next one, and the last one closes the
 * viewer once it has downloaded and shown for its time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlashApplicationShell.class)
public class MediaViewerTest {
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
    server.getSocial().saveContact(alice.id, bob.id, Social.ADDED);
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
  }

  @After
  public void tearDown() throws Exception {
    server.stop();
    AppProcess.end();
  }

  @Test
  public void photosOpenPageOnATapAndTheLastClosesTheViewerWhenItsTimeIsUp() throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    // Fills every pixel with one colour before compression, so the JPEG has content rather than an
    // empty bitmap.
    bitmap.eraseColor(0xFF3366CC);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    // The same bytes under two message ids; the pager shows them in this order, which the
    // message-id asserts below rely on.
    MediaPeer.sendPhoto(server, bob.id, alice.id, "photo-1", jpeg.toByteArray());
    MediaPeer.sendPhoto(server, bob.id, alice.id, "photo-2", jpeg.toByteArray());
    MainActivity main = startAs(alice);
    FullscreenMediaViewerFragment viewer = openPhotosOf(main, "Bob Dylan");
    View root = viewer.getView();
    FullscreenMediaViewPager pager =
        (FullscreenMediaViewPager) viewer.getView().findViewById(ViewIds.media_view_pager);
    // Both unseen photos open in one viewer, as two pages.
    assertEquals(2, pager.getAdapter().getCount());
    // The pages stay put while the viewer is up.
    StatefulViewPager pages = (StatefulViewPager) main.findViewById(ViewIds.pager);
    // The main screen's pager is locked while the viewer is up; the last assert checks that
    // closing the viewer unlocks it.
    assertFalse(pages.isPagingEnabled());
    layout(root);
    MediaItemView first = waitFor(() -> (MediaItemView) viewer.adapter.getCurrentItemView());
    assertEquals("photo-1", first.getMessageId());

    // Someone else's photo gets the reply bar: the camera, the chat and nine text reactions.
    MediaOverlayView overlay = findChild(first, MediaOverlayView.class);
    assertNotNull(overlay);
    RecyclerView reactions = (RecyclerView) overlay.findViewById(ViewIds.recycler_view);
    // This count also fixes the positions MediaViewerActionsTest uses: position 2 is the first
    // text reaction.
    assertEquals(11, reactions.getAdapter().getItemCount());

    // A tap on the right goes to the next photo.
    tap(pager, pager.getWidth() * 0.8f, pager.getHeight() / 2f);
    layout(root);
    assertEquals(1, pager.getCurrentItem());
    // The adapter's current view changes only after the page switch settles, so this waits for a
    // view other than the first photo's.
    MediaItemView second = waitFor(() -> viewer.adapter.getCurrentItemView() != first
        ? viewer.adapter.getCurrentItemView() : null);
    assertEquals("photo-2", second.getMessageId());

    // The last photo downloads from the server, shows for its time, and then the viewer closes.
    View loader = second.findViewById(ViewIds.loader);
    waitFor(() -> loader.getVisibility() == View.GONE ? true : null);
    waitFor(() -> main.getSupportFragmentManager()
        .findFragmentByTag(FullscreenMediaViewerFragment.FRAGMENT_TAG) == null ? true : null);
    assertTrue(pages.isPagingEnabled());
  }

  // Helpers.

  private MainActivity startAs(Accounts.Account user) throws Exception {
    return AppHost.startAs(server, user, PASSWORD);
  }

  /** Taps the sender's thread in the inbox once it has new photos: the viewer opens with them. */
  public static FullscreenMediaViewerFragment openPhotosOf(MainActivity main, String sender)
      throws Exception {
    // Switches to the inbox, then runs the click's posted work so the inbox screen becomes the
    // active screen before its list is read.
    main.findViewById(ViewIds.inbox_button).performClick();
    idle();
    RecyclerView list =
        (RecyclerView) main.getActiveScreen().getView().findViewById(ViewIds.recycler_view);
    // Formats the tap-to-view string with an empty argument; a row's current secondary text must
    // start with this result.
    String newPhoto = main.getString(StringResourceIds.tap_to_view, "");
    // Lays the list out again on each poll, because rows arrive as the inbox syncs. It picks the
    // first InboxRow whose primary text equals the sender's name and whose switcher text marks new
    // photos, and returns it to be clicked.
    waitFor(() -> {
      layout(list);
      for (int i = 0; i < list.getChildCount(); i++) {
        View row = list.getChildAt(i);
        if (row instanceof InboxRow && sender.equals(textOf(row.findViewById(ViewIds.primary_text)))
            && textOf(((TextSwitcher) row.findViewById(ViewIds.secondary_text)).getCurrentView())
                .startsWith(newPhoto)) {
          return row;
        }
      }
      return null;
    }).performClick();
    return viewerOf(main);
  }

  /**
   * The viewer, once it is shown over the main screen. From here the host draws its frames only
   * as its clock moves (in waitFor), not back to back, so a photo's time runs as the test waits.
   */
  public static FullscreenMediaViewerFragment viewerOf(MainActivity main) throws Exception {
    // The paused state is global in the test host and stays in force for the rest of the test,
    // including any later waitFor.
    ShadowChoreographer.setPaused(true);
    return waitFor(() -> {
      idle();
      Fragment viewer = main.getSupportFragmentManager()
          .findFragmentByTag(FullscreenMediaViewerFragment.FRAGMENT_TAG);
      // A found fragment is not enough: its view is created later than it is added, and callers
      // lay that view out at once.
      return viewer != null && viewer.getView() != null
          ? (FullscreenMediaViewerFragment) viewer : null;
    });
  }

  private static String textOf(View view) {
    return ((TextView) view).getText().toString();
  }

  static void layout(View root) {
    // Exact specs force a 480x800 size whatever the views ask for, and the idle afterwards runs
    // work posted during layout.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    idle();
  }

  private static void tap(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Down and up at the same point, 50 ms apart, so the pager sees a tap rather than a drag or a
    // long press.
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  /**
   * Same rule as the helper in MediaViewerActionsTest: direct children only, the first match, or
   * null.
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

  /**
   * Runs the main looper, moving the host's clock 50 ms at each turn, until the condition gives a
   * value, for up to 30 seconds.
   */
  public static <T> T waitFor(Callable<T> condition) throws Exception {
    // The clock is advanced before the condition is checked, so even the first check sees 50 ms of
    // main-thread work already run.
    return MainLooper.waitFor(30, () -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      return condition.call();
    });
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
