package com.facebook.flash.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.facebook.drawee.h.a.b_2;
import com.facebook.flash.app.network.ProfilePicResponse;
import com.facebook.flash.app.network.SearchResponse;
import com.facebook.flash.app.location.LocationHelper;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.storychannels.StoryChannelModule;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.net.ssl.SandboxInterceptor;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.InjectorImpl;
import com.google.common.collect.ImmutableMap;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Accounts;
import standin.Social;
import standin.StandInServer;

/**
 * The app's calls of the user search, the public story channels and the profile pictures reach
 * the stand-in server's social state and come back as the app reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialStandInTest {
  private StandInServer server;
  private Application app;
  private NetworkExecutor networkExecutor;

  @Before
  public void setUp() throws Exception {
    server = new StandInServer();
    server.start(0);
    app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(NetworkUtils.SANDBOX_KEY, "localhost")
        .putInt(SandboxInterceptor.SANDBOX_PORT_KEY, server.getPort())
        .commit();
    networkExecutor = new InjectorImpl(app, null, new FlashNetworkModule())
        .getInstance(NetworkExecutor.class);
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void searchFindsUsersByTheStartOfTheirUsername() throws Exception {
    Accounts.Account bob = server.getAccounts().register("bob", "secret-12", "Bob Dylan");
    server.getAccounts().register("bobby", "secret-12", "Bobby Fischer");
    server.getAccounts().register("alice", "secret-12", "Alice Liddell");

    SearchResponse found = networkExecutor.fetchAsync(
        "users", ImmutableMap.of("username", "BO"), SearchResponse.class)
        .get(20, TimeUnit.SECONDS);

    assertEquals(2, found.getUsers().size());
    // The exact match comes first.
    SearchResponse.User first = found.getUsers().get(0);
    assertEquals(bob.id, first.id);
    assertEquals("bob", first.username);
    assertEquals("Bob Dylan", first.name);
    assertEquals(Social.NONE, first.friendshipStatus);
    assertEquals("bobby", found.getUsers().get(1).username);

    SearchResponse none = networkExecutor.fetchSync(
        "users", ImmutableMap.of("username", "zed"), SearchResponse.class);
    assertTrue(none.getUsers().isEmpty());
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

  @Test
  public void uploadedProfilePictureResolvesAndLoads() throws Exception {
    Accounts.Account carol = server.getAccounts().register("carol", "secret-12", "Carol");
    String token = server.getAccounts().signIn("carol", "secret-12");
    Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    picture.eraseColor(0xff2e7d32);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);

    // The upload as the app sends it: a multipart POST with the picture as "source".
    Response upload = call(token, "upload_user_profile_pic", new MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("source", "pic.jpg",
            RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()))
        .build());
    assertEquals(200, upload.code());

    ProfilePicResponse resolved = networkExecutor.fetchSync("resolve_user_profile_pic",
        ImmutableMap.of("user_ids[0]", carol.id, "size", "small"), ProfilePicResponse.class);
    assertEquals(1, resolved.getProfile_pictures().length);
    String url = resolved.getProfile_pictures()[0].getUrl();
    Bitmap loaded = b_2.b().fetch(app, Uri.parse(url));
    assertNotNull(loaded);
    assertEquals(100, loaded.getWidth());

    // Removed, the user has no picture any more.
    Response remove = call(token, "update_user_profile_pic?method=post&action=remove",
        RequestBody.create(null, new byte[0]));
    assertEquals(200, remove.code());
    resolved = networkExecutor.fetchSync("resolve_user_profile_pic",
        ImmutableMap.of("user_ids[0]", carol.id, "size", "small"), ProfilePicResponse.class);
    assertEquals(0, resolved.getProfile_pictures().length);
  }

  @Test
  public void inviteLinkIsTheUsersOwn() throws Exception {
    server.getAccounts().register("dave", "secret-12", "Dave");
    String token = server.getAccounts().signIn("dave", "secret-12");

    Response first = call(token, "invite_link?invite_source=friends", null);
    Response second = call(token, "invite_link?invite_source=friends", null);
    String firstBody = first.body().string();
    assertEquals(200, first.code());
    assertTrue(firstBody, firstBody.contains("invite_url"));
    assertEquals(firstBody, second.body().string());
  }

  /** A call to the API as the signed-in user, with the access token the API methods take. */
  private Response call(String token, String pathAndQuery, RequestBody post) throws Exception {
    Request.Builder request = new Request.Builder()
        .url("http://127.0.0.1:" + server.getPort() + "/v1.2/" + pathAndQuery)
        .header("Authorization", "OAuth " + token);
    if (post != null) {
      request.post(post);
    }
    return new OkHttpClient().newCall(request.build()).execute();
  }
}
