package com.facebook.flash.net.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.flash.app.network.UsernameAvailabilityResponse;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.net.dns.FlashDnsResolver;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.InetAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The sandbox setting routes the app's API host, as NetworkExecutor builds it, to the stand-in:
 * FlashDnsResolver resolves it to the sandbox machine and SandboxInterceptor sends it as plain
 * HTTP to the sandbox port.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxRoutingTest {
  private StandInServer server;
  private SharedPreferences preferences;

  @Before
  public void setUp() throws Exception {
    server = new StandInServer();
    server.start(0);
    preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    preferences.edit()
        .putString(NetworkUtils.SANDBOX_KEY, "localhost")
        .putInt(SandboxInterceptor.SANDBOX_PORT_KEY, server.getPort())
        .commit();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void sandboxHostsResolveToTheSandboxMachine() throws Exception {
    assertEquals(InetAddress.getAllByName("localhost")[0],
        new FlashDnsResolver().lookup("app-graph.localhost.social.example").get(0));
  }

  @Test
  public void apiHostReachesTheStandIn() throws Exception {
    OkHttpClient client = new OkHttpClient.Builder()
        .dns(new FlashDnsResolver())
        .addInterceptor(new SandboxInterceptor(preferences))
        .build();
    Request request = new Request.Builder()
        .url("https://app-graph.localhost.social.example/v1.2/username_availability?username=dave")
        .build();
    try (Response response = client.newCall(request).execute()) {
      assertTrue(response.isSuccessful());
      assertTrue(new ObjectMapper()
          .readValue(response.body().string(), UsernameAvailabilityResponse.class)
          .isUsernameAvailable());
    }
  }
}
