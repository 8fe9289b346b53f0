package com.facebook.flash.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.facebook.flash.app.location.LocationHelper;
import com.facebook.flash.app.storychannels.StoryChannelModule;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.net.ssl.SandboxInterceptor;
import com.facebook.inject.InjectorImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Social;
import standin.StandInServer;

/**
 * The app's fetch of the public story channels reaches the stand-in server's social state and
 * comes back as the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialStandInTest {
  private StandInServer server;
  private Application app;

  @Before
  public void setUp() throws Exception {
    server = new StandInServer();
    server.start(0);
    app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(NetworkUtils.SANDBOX_KEY, "localhost")
        .putInt(SandboxInterceptor.SANDBOX_PORT_KEY, server.getPort())
        .commit();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void publicChannelsListByPlace() throws Exception {
    Social.Channel everyone = server.getSocial().addPublicChannel("Everyone", true, null, null, 0);
    Social.Channel faraway =
        server.getSocial().addPublicChannel("Far away", true, -45.0, 170.0, 10);

    // The app gives the location helper its context at start.
    LocationHelper.init(app);
    StoryChannelStore store = new InjectorImpl(app, null, new StoryChannelModule())
        .getInstance(StoryChannelStore.class);
    store.fetchIfStale();
    long end = System.currentTimeMillis() + 20000;
    while (!store.hasChannel(everyone.id) && System.currentTimeMillis() < end) {
      org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }

    assertTrue(store.hasChannel(everyone.id));
    assertEquals("Everyone", store.getChannel(everyone.id).channelName);
    // Without a known place, a channel with a place of its own is not listed.
    assertFalse(store.hasChannel(faraway.id));
  }
}
