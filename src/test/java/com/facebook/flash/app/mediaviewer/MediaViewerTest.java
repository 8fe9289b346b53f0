package com.facebook.flash.app.mediaviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ViewIds;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.mediaviewer.view.FullscreenMediaViewPager;
import com.facebook.flash.app.mediaviewer.view.MediaItemView;
import com.facebook.flash.app.mediaviewer.view.MediaOverlayView;
import com.facebook.flash.app.shell.FlashApplicationShell;
import com.facebook.flash.app.inbox.OverlayScenario;
import com.facebook.flash.app.view.navigation.MainNavigationBar;
import com.facebook.flash.app.view.navigation.MotionEventListener;
import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.net.ssl.SandboxInterceptor;
import com.facebook.flash.omnistore.syncprotocol.Message;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

/**
 * The media viewer over a screen, against the stand-in server: Bob's photos to Alice open in the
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

  /** The screen the viewer opens over; its activity holds the viewer's container. */
  public static class HostScreen extends ScreenFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
      return new FrameLayout(inflater.getContext());
    }
  }

  /**
   * The main screen's part, as far as a screen over the pages asks for it: it keeps the paging
   * locks and the chat session, and knows the screen on top.
   */
  public static class HostActivity extends FragmentActivity implements NavigationController {
    final Set<String> pagingLocks = new HashSet<String>();
    ChatSession session;
    ScreenFragment active;

    @Override public void navigateTo(int page) {}
    @Override public void navigateTo(int page, String source) {}
    @Override public void scrollToPage(int page) {}
    @Override public void navigate(OverlayScenario scenario, Object extras) {}
    @Override public void addFlag(String key) { pagingLocks.add(key); }
    @Override public void removeFlag(String key) { pagingLocks.remove(key); }
    @Override public ChatSession getChatSession() { return session; }
    @Override public void setChatSession(ChatSession session) { this.session = session; }
    @Override public void openChat(ChatSession session) { this.session = session; }
    @Override public void openChat(String threadId, String title, String source) {}
    @Override public boolean popBackStack() { return false; }
    @Override public void setMotionEventListener(MotionEventListener listener) {}
    @Override public String getCameraRef() { return null; }
    @Override public MainNavigationBar getNavigationBar() { return null; }
    @Override public ScreenFragment getActiveScreen() { return active; }
    @Override public void onScreenChanged() {}
    @Override public void onSendConfirmed(boolean sentToStory, boolean sentToThreads) {}
  }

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
  public void photosOpenPageOnATapAndTheLastClosesTheViewerWhenItsTimeIsUp() throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0xFF3366CC);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    MediaPeer.sendPhoto(server, bob.id, alice.id, "photo-1", jpeg.toByteArray());
    MediaPeer.sendPhoto(server, bob.id, alice.id, "photo-2", jpeg.toByteArray());
    DownloaderService.bind(app);
    signIn(alice);
    List<MessageItem> items = new ArrayList<MessageItem>();
    for (Message received : MediaPeer.messagesFrom(server, alice.id, bob.id)) {
      items.add(new MessageItem(received, bob.id));
    }
    Collections.sort(items, (a, b) -> a.getId().compareTo(b.getId()));
    assertEquals(2, items.size());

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
    FullscreenMediaViewPager pager =
        (FullscreenMediaViewPager) viewer.getView().findViewById(ViewIds.media_view_pager);
    assertEquals(2, pager.getAdapter().getCount());
    // The pages stay put while the viewer is up.
    assertTrue(activity.pagingLocks.contains(FullscreenMediaViewerFragment.FRAGMENT_TAG));
    layout(root);
    MediaItemView first = waitFor(() -> (MediaItemView) viewer.adapter.getCurrentItemView());
    assertEquals("photo-1", first.getMessageId());

    // Someone else's photo gets the reply bar: the camera, the chat and nine text reactions.
    MediaOverlayView overlay = findChild(first, MediaOverlayView.class);
    assertNotNull(overlay);
    RecyclerView reactions = (RecyclerView) overlay.findViewById(ViewIds.recycler_view);
    assertEquals(11, reactions.getAdapter().getItemCount());

    // A tap on the right goes to the next photo.
    tap(pager, pager.getWidth() * 0.8f, pager.getHeight() / 2f);
    layout(root);
    assertEquals(1, pager.getCurrentItem());
    MediaItemView second = waitFor(() -> viewer.adapter.getCurrentItemView() != first
        ? viewer.adapter.getCurrentItemView() : null);
    assertEquals("photo-2", second.getMessageId());

    // The last photo downloads from the server, shows for its time, and then the viewer closes.
    View loader = second.findViewById(ViewIds.loader);
    waitFor(() -> loader.getVisibility() == View.GONE ? true : null);
    waitFor(() -> activity.getSupportFragmentManager()
        .findFragmentByTag(FullscreenMediaViewerFragment.FRAGMENT_TAG) == null ? true : null);
    assertTrue(activity.pagingLocks.isEmpty());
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
