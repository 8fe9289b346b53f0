package com.facebook.flash.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.facebook.ViewIds;
import com.facebook.flash.app.camera.CameraFragment;
import com.facebook.flash.app.friends.FriendsHomeFragment;
import com.facebook.flash.app.inbox.InboxFragment;
import com.facebook.flash.app.listener.Notifier;
import com.facebook.flash.app.login.FlashLoginActivity;
import com.facebook.flash.app.nux.FlashNuxActivity;
import com.facebook.flash.app.settings.internal.InternalSettingsActivity;
import com.facebook.flash.app.shell.FlashApplicationShell;
import com.facebook.flash.app.stories.StoriesFragment;
import com.facebook.flash.app.view.StatefulViewPager;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.inject.Injector;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.AppHost;
import standin.AppProcess;
import standin.MainLooper;
import standin.StandInServer;

/**
 * The start, in the manifest's application: the login gate, the main screen's four pages, and
 * each page reached by the navigation bar and by its deep link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlashApplicationShell.class)
public class MainActivityTest {
  private StandInServer server;
  private Application app;

  @Before
  public void setUp() throws Exception {
    // Started before the application is read, so clients the app creates during the test talk to
    // this server.
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() throws Exception {
    // Stops the server first, then ends the process with AppProcess, so the next test starts from
    // a fresh app.
    server.stop();
    AppProcess.end();
  }

  @Test
  public void loggedOutUserGetsTheLogin() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    // With no session, the main activity finishes during setup and queues the login activity as
    // its next start.
    assertTrue(main.isFinishing());
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(FlashLoginActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void loggedInUserGetsTheFourPagesOnTheCamera() {
    MainActivity main = startLoggedIn().get();

    StatefulViewPager pager = (StatefulViewPager) main.findViewById(ViewIds.pager);
    // Four pages, matching the four navigation buttons and the four deep-link hosts used below.
    assertEquals(4, pager.getAdapter().getCount());
    assertEquals(View.VISIBLE, main.findViewById(ViewIds.main_navigation_bar).getVisibility());
    assertTrue(main.getActiveScreen() instanceof CameraFragment);
  }

  @Test
  public void navigationBarReachesEachPage() {
    MainActivity main = startLoggedIn().get();

    // click idles the main looper after each tap, so the page switch has happened before the
    // check.
    click(main, ViewIds.inbox_button);
    assertTrue(main.getActiveScreen() instanceof InboxFragment);
    click(main, ViewIds.stories_button);
    assertTrue(main.getActiveScreen() instanceof StoriesFragment);
    // Away from the camera, the shutter leads back to it.
    click(main, ViewIds.camera_button);
    assertTrue(main.getActiveScreen() instanceof CameraFragment);
    click(main, ViewIds.friends_button);
    assertTrue(main.getActiveScreen() instanceof FriendsHomeFragment);
  }

  @Test
  public void deepLinksReachEachPage() {
    ActivityController<MainActivity> controller = startLoggedIn();
    // The router comes from the app's injector, so it is the same instance the app itself uses.
    DeepLinkRouter router = Injector.get(app).getInstance(DeepLinkRouter.class);

    // hosts and pages are parallel arrays: the host at index i must open the page at index i. The
    // host is also the assertion message, which names the failing link.
    String[] hosts = {"inbox", "stories", "friends", "camera"};
    Class<?>[] pages = {
        InboxFragment.class, StoriesFragment.class, FriendsHomeFragment.class, CameraFragment.class};
    for (int i = 0; i < hosts.length; i++) {
      // The router only starts an activity; the test pulls the queued intent and delivers it
      // itself.
      router.route(app, new Intent(Intent.ACTION_VIEW, Uri.parse("flash://" + hosts[i])), false);
      Intent started = shadowOf(app).getNextStartedActivity();
      assertNotNull(hosts[i], started);
      // Delivered to the running activity as a new intent rather than as a fresh launch, then
      // idled so the page change runs before the check.
      controller.newIntent(started);
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(hosts[i], pages[i].isInstance(controller.get().getActiveScreen()));
    }
  }

  @Test
  public void linksOpenTheInternalSettingsAndTheTour() throws Exception {
    // The login screen's link opens the internal settings, before any login.
    Intent secure = new Intent(Intent.ACTION_VIEW, Uri.parse("flash-secure://internal_settings"));
    // The secure scheme resolves to the main activity through the manifest, before any session
    // exists.
    assertEquals(MainActivity.class.getName(),
        app.getPackageManager().resolveActivity(secure, 0).activityInfo.name);
    // Building the main activity with that intent must queue the internal settings activity as the
    // next start.
    Robolectric.buildActivity(MainActivity.class, secure).setup();
    assertEquals(InternalSettingsActivity.class.getName(),
        shadowOf(app).getNextStartedActivity().getComponent().getClassName());

    // The tour's link, sent to the running main screen of a user who went through the tour.
    Injector.get(app).getInstance(AppSettings.class).setNuxSeen(false);
    ActivityController<MainActivity> controller = startLoggedIn();
    // Each registered Notifier is called as a login would call it, which starts the fetch of the
    // user's config.
    for (Notifier login : Injector.get(app).getSet(Notifier.class)) {
      login.onNotify();
    }
    ShadowConfigReader config = Injector.get(app).getInstance(ShadowConfigReader.class);
    // The supplier returns null while the config flag is false, so MainLooper.waitFor keeps
    // waiting until SHOULD_SHOW_NUX reads true.
    MainLooper.waitFor(10, () -> config.getBoolean(NuxConfigKeys.SHOULD_SHOW_NUX) ? true : null);
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("flash://nux")));
    Intent started;
    // Drains the queue of started intents until the tour activity appears or the queue runs dry.
    // started is null only when the tour was never started, which the assertion then reports.
    do {
      started = shadowOf(app).getNextStartedActivity();
    } while (started != null && !FlashNuxActivity.class.getName().equals(
        started.getComponent().getClassName()));
    assertNotNull(started);
  }

  private ActivityController<MainActivity> startLoggedIn() {
    // Saves a fixed test session, so the activity built next sees a logged-in user.
    ConnectivityMonitor session = Injector.get(app).getInstance(ConnectivityMonitor.class);
    session.saveSession("alice", "Alice", "token-1", "1", null, null, "contacts", "inbox", "groups",
        "events", false, false, 0);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    controller.setup();
    // Lets the work posted during setup run before the caller inspects the activity.
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  private static void click(MainActivity main, int id) {
    // Idling after the click lets the handlers it posted run before the caller checks the result.
    main.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
