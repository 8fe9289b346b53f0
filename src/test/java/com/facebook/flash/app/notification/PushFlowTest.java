/*
 * Covers the app's background work under Robolectric: the service started after login, its daily
 * scheduler jobs and push notifications. Robolectric only records the services and activities the
 * app starts, so runStartedService plays the system's part: it polls the recorded starts for the
 * wanted class, then creates and starts that service with the recorded intent. signIn saves a
 * session and calls every Notifier in the injector's set, as a login would. Every wait runs the
 * main looper for up to 20 seconds, and tearDown clears the version property, stops the server and
 * ends the app process.
 */
package com.facebook.flash.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.inbox.InboxFragment;
import com.facebook.flash.app.listener.Notifier;
import com.facebook.flash.app.network.download.AssetDownloadHelpers;
import com.facebook.flash.app.update.AppVersion;
import com.facebook.flash.app.update.FlashUpdateManager;
import com.facebook.flash.service.FlashService;
import com.facebook.flash.service.network.AssetType;
import com.facebook.flash.service.notification.FlashNotificationInstanceIDService;
import com.facebook.flash.service.notification.FlashNotificationService;
import com.facebook.flash.service.notification.FlashRegistrationIntentService;
import com.facebook.flash.service.scheduler.FlashMobileConfigScheduler;
import com.facebook.flash.service.scheduler.FlashScheduler;
import com.facebook.inject.Injector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.Accounts;
import standin.AppHost;
import standin.AppProcess;
import standin.Assets;
import standin.ChatPeer;
import standin.MainLooper;
import standin.Session;
import standin.Social;
import standin.StandInServer;

/**
 * The background against the stand-in server: after a login the service starts, schedules its
 * daily jobs and runs them once at once (the update check, the listed masks' download); a push
 * for a new message shows a notification that opens the chats, and its dismissal is logged.
 */
@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {
  private static final String PASSWORD = "secret-12";

  private StandInServer server;
  private Application app;
  private Accounts.Account alice;

  @Before
  public void setUp() throws Exception {
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
    alice = server.getAccounts().register("alice", PASSWORD, "Alice Liddell");
  }

  @After
  public void tearDown() throws Exception {
    System.clearProperty("standin.app.latest_version");
    server.stop();
    AppProcess.end();
  }

  @Test
  public void afterLoginTheServiceRunsItsDailyJobsOnce() throws Exception {
    // The server reports this as the latest version; the update check is judged by the app storing
    // it, and tearDown clears it so other tests see no leftover value.
    System.setProperty("standin.app.latest_version", "7.1");
    ByteArrayOutputStream mask = new ByteArrayOutputStream();
    // A zip with a single effect.json entry, registered on the server as the "bunny" mask, so the
    // manifest lists one mask to download and unpack.
    try (ZipOutputStream zip = new ZipOutputStream(mask)) {
      zip.putNextEntry(new ZipEntry("effect.json"));
      zip.write("{}".getBytes());
    }
    server.getAssets().add(Assets.MASKS, "bunny", "default", mask.toByteArray(), null);
    signIn(alice);
    FlashService.start(app);

    // The system's part: it runs the services that the app starts.
    runStartedService(FlashService.class);
    runStartedService(FlashScheduler.class);
    // The jobs come back every day...
    assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
        .getNextScheduledAlarm());
    // ...and ran once now: the update check stored the server's latest version.
    FlashUpdateManager updates = Injector.get(app).getInstance(FlashUpdateManager.class);
    waitFor(() -> new AppVersion("7.1").equals(updates.getLatestVersion()) ? true : null);
    // ...and the mask that the server's asset manifest lists is in place (the downloader reports
    // to the main thread at its intervals).
    File bunny = new File(AssetDownloadHelpers.getAssetsDir(AssetType.MASK), "bunny/effect.json");
    // Each poll moves the clock 100 ms so the downloader's interval reports on the main thread get
    // through, until the mask's effect.json exists under the assets dir.
    waitFor(() -> {
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      return bunny.exists() ? true : null;
    });
  }

  @Test
  public void theDailyAlarmLeftByAnEarlierStartRunsTheJobs() throws Exception {
    System.setProperty("standin.app.latest_version", "7.1");
    // An earlier start of the app set the daily alarm; the system keeps it.
    Intent daily = new Intent(app, FlashScheduler.class);
    ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(
        AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY,
        AlarmManager.INTERVAL_DAY, PendingIntent.getService(app, 0, daily, 0));
    signIn(alice);
    FlashService.start(app);
    runStartedService(FlashService.class);
    // The service schedules its daily jobs, then the configs' scheduler, which it starts at once.
    runStartedService(FlashMobileConfigScheduler.class);

    // The alarm fires: the system runs the scheduler, and the update check stores the version.
    Robolectric.buildService(FlashScheduler.class, daily).create().startCommand(0, 1);
    FlashUpdateManager updates = Injector.get(app).getInstance(FlashUpdateManager.class);
    waitFor(() -> new AppVersion("7.1").equals(updates.getLatestVersion()) ? true : null);
  }

  @Test
  public void aPushForANewMessageShowsANotificationThatOpensTheChatsAndItsDismissalIsLogged()
      throws Exception {
    Accounts.Account bob = server.getAccounts().register("bob", PASSWORD, "Bob Dylan");
    server.getSocial().saveContact(alice.id, bob.id, Social.ADDED);
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
    signIn(alice);
    // Play services tell the app its push token; the app registers it with the server.
    Robolectric.buildService(FlashNotificationInstanceIDService.class).create().startCommand(0, 1);
    runStartedService(FlashRegistrationIntentService.class);
    // Polls the server's push registry until alice has a token; the first one is used to pick up
    // her pushes.
    String token = waitFor(() -> server.getPush().tokens(alice.id).isEmpty()
        ? null : server.getPush().tokens(alice.id).get(0));

    // Bob writes; the push service hands the server's push to the app's push listener.
    ChatPeer.sendText(server, bob.id, alice.id, "from-bob-1", "Hi Alice");
    // Takes the pushes queued for that token; one message yields exactly one push.
    List<Map<String, String>> pushes = server.getPush().takePushes(token);
    assertEquals(1, pushes.size());
    // Rebuilds the receive intent a push arrives in, copying each key and value of the push data
    // into an extra.
    Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE");
    for (Map.Entry<String, String> data : pushes.get(0).entrySet()) {
      received.putExtra(data.getKey(), data.getValue());
    }
    Robolectric.buildService(FlashNotificationService.class, received).create()
        .startCommand(0, 1);
    NotificationManager manager =
        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification shown = waitFor(() -> shadowOf(manager).getAllNotifications().isEmpty()
        ? null : shadowOf(manager).getAllNotifications().get(0));
    assertEquals("New message from Bob Dylan",
        String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

    // A tap opens the app on its chats, where Bob's thread is.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
        shadowOf(shown.contentIntent).getSavedIntent()).setup();
    idle();
    // Drains the recorded activity starts and returns the first one with a TAB_EXTRA extra; starts
    // without it are consumed and dropped.
    Intent routed = waitFor(() -> {
      for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
        if (next.hasExtra("TAB_EXTRA")) {
          return next;
        }
      }
      return null;
    });
    // The main screen is on top (single top): the system hands it the router's intent.
    controller.newIntent(routed);
    idle();
    assertTrue(controller.get().getActiveScreen() instanceof InboxFragment);

    // Swiping it away is logged.
    Intent dismissed = shadowOf(shown.deleteIntent).getSavedIntent();
    Robolectric.buildService(NotificationLoggingService.class, dismissed).create()
        .startCommand(0, 1);
    waitFor(() -> {
      for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsLogger")) {
        if (item.msg.contains("flash_notification_dismissed") && item.msg.contains("from-bob-1")) {
          return true;
        }
      }
      return null;
    });
  }

  // Helpers.

  private void signIn(Accounts.Account user) throws Exception {
    Session.save(app, server, user, PASSWORD);
    // Every Notifier in the injector's set is called once, as after a real login, so listeners
    // that start background work run.
    for (Notifier loginListener : Injector.get(app).getSet(Notifier.class)) {
      loginListener.onNotify();
    }
  }

  /** Waits for the app to start the service, then creates and starts it as the system does. */
  private <T extends android.app.Service> T runStartedService(Class<T> type) throws Exception {
    // Skips and consumes recorded service starts of other classes until one whose component is the
    // requested class appears.
    Intent intent = waitFor(() -> {
      for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
        if (type.getName().equals(started.getComponent().getClassName())) {
          return started;
        }
      }
      return null;
    });
    // Flags 0 and start id 1, as for a first start; get returns the created service instance.
    return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
  }

  /** Runs the main looper until the condition gives a value, for up to 20 seconds. */
  private static <T> T waitFor(Callable<T> condition) throws Exception {
    return MainLooper.waitFor(20, condition);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
