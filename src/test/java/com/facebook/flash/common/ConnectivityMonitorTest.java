/*
 * Checks that the session ConnectivityMonitor keeps outlives one injector and is wiped by logout.
 * Each start builds a fresh InjectorImpl over FlashModule. The only state that carries from one
 * start to the next is what the monitor wrote to the app's default SharedPreferences file. The
 * test saves a session and reads that file back. It then starts again to read the session through
 * a new monitor, logs out, and starts a third time to see that the logout persists.
 */
package com.facebook.flash.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.inject.InjectorImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user session as the app's FlashModule binds it: saved once, it is there for the session
 * that the next start of the app builds, and logging out clears it for good.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityMonitorTest {

  /**
   * A new injector per call makes the monitor, and anything it holds in memory, new each time,
   * which assertNotSame below relies on.
   */
  private static ConnectivityMonitor start(Application app) {
    // One start of the app: a new injector over the app's modules.
    return new InjectorImpl(app, null, new FlashModule()).getInstance(ConnectivityMonitor.class);
  }

  @Test
  public void sessionSurvivesARestartAndClearsOnLogout() throws Exception {
    Application app = RuntimeEnvironment.getApplication();

    ConnectivityMonitor first = start(app);
    assertFalse(first.isLoggedIn());
    // Going by the getters checked below, the first argument is the username, the second the name,
    // the third the auth token, the fourth the user id, the seventh the contacts collection and
    // the eighth the inbox collection.
    first.saveSession("alice", "Alice", "token-1", "1001", "", "", "flash_contacts:1001",
        "flash_inbox:1001", "flash_groups:1001", "flash_events:1001", false, true, 0);
    assertTrue(first.isLoggedIn());

    // The session is on disk, in the app's default preferences file.
    File prefsFile = new File(app.getApplicationInfo().dataDir,
        "shared_prefs/" + app.getPackageName() + "_preferences.xml");
    // The file's text is passed as the assertion message, so a failure prints what was stored.
    String stored = new String(Files.readAllBytes(prefsFile.toPath()), StandardCharsets.UTF_8);
    assertTrue(stored, stored.contains("1001"));
    assertTrue(stored, stored.contains("token-1"));

    ConnectivityMonitor restarted = start(app);
    assertNotSame(first, restarted);
    assertTrue(restarted.isLoggedIn());
    assertEquals("1001", restarted.getUserId());
    assertEquals("alice", restarted.getUsername());
    assertEquals("Alice", restarted.getName());
    assertEquals("token-1", restarted.getAuthToken());
    assertEquals("flash_inbox:1001", restarted.getInboxCollectionName());
    assertEquals("flash_contacts:1001", restarted.getContactsCollectionName());

    restarted.logout();
    assertFalse(restarted.isLoggedIn());
    assertNull(restarted.getUserId());
    assertNull(restarted.getAuthToken());
    assertNull(restarted.getInboxCollectionName());

    // A third start shows the logout reached the file: the user id reads null while the username
    // reads as an empty string, not null.
    ConnectivityMonitor afterLogout = start(app);
    assertFalse(afterLogout.isLoggedIn());
    assertNull(afterLogout.getUserId());
    assertEquals("", afterLogout.getUsername());
  }
}
