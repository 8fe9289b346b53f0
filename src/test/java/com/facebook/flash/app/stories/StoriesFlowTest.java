/*
 * Drives the stories page and the profile picture capture against a server that AppHost starts for
 * each test. Stories and channel posts are placed on the server through StoryPeer, and each test
 * then opens the page in a MainActivity signed in as one account. It polls the RecyclerView's
 * laid-out rows until the expected text appears. Views are counted on the poster's copy, read back
 * with bobsCopy. The helpers lay each list out at a fixed size before searching it, because
 * children exist only after a layout pass. They also wait through MainLooper.waitFor for up to 20
 * seconds.
 */
package com.facebook.flash.app.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.camera.CameraFragment;
import com.facebook.flash.app.camera.gallery.GalleryFragment;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.invite.ShareIntents;
import com.facebook.flash.app.invite.invitesection.InviteSectionView;
import com.facebook.flash.app.mediaviewer.MediaViewerTest;
import com.facebook.flash.app.postcapture.PostCaptureFragment;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.flash.app.story.view.StoryItemView;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.MediaUtils;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.inject.Injector;
import com.facebook.share.intent.targets.ShareTargetInfo;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Accounts;
import standin.AppHost;
import standin.AppProcess;
import standin.DeviceCamera;
import standin.DevicePictures;
import standin.MainLooper;
import standin.Social;
import standin.StandInServer;
import standin.StoryPeer;

/**
 * The stories page (tab 2) against the stand-in server: a friend's story shows and, once viewed,
 * counts a view for its poster, whose own story shows the count and who viewed it; a seen friend
 * who posts again shows under Recent on the page already shown; a post to a
 * public channel shows to another user given the channel, and counts a view once played; the
 * invite link is shared; a profile picture taken from the friends page, with the shutter or from
 * the gallery, is uploaded and shown there.
 */
@RunWith(RobolectricTestRunner.class)
public class StoriesFlowTest {
  /**
   * Both accounts are registered with it, and startAs always signs in with it.
   */
  private static final String PASSWORD = "secret-12";

  private StandInServer server;
  private Application app;
  private Accounts.Account alice;
  private Accounts.Account bob;

  /**
   * Every test starts with Alice having added Bob and Bob having Alice as a friend, the pair the
   * stories and view counts rely on.
   */
  @Before
  public void setUp() throws Exception {
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
    alice = server.getAccounts().register("alice", PASSWORD, "Alice Liddell");
    bob = server.getAccounts().register("bob", PASSWORD, "Bob Dylan");
    server.getSocial().saveContact(alice.id, bob.id, Social.ADDED);
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
  }

  /**
   * The server is stopped and the app process ended so that the next test starts from a fresh
   * server and a fresh app.
   */
  @After
  public void tearDown() throws Exception {
    server.stop();
    AppProcess.end();
  }

  @Test
  public void friendsStoryShowsAndItsViewCountsForThePoster() throws Exception {
    // The story exists before Alice's app starts, so it arrives with her first sync.
    postStory(bob.id, "story-1");
    MainActivity main = startAs(alice);
    StoriesFragment stories = openStories(main);
    RecyclerView list = (RecyclerView) stories.getView().findViewById(ViewIds.recycler_view);
    StoryItemView row = waitFor(() -> rowWithText(list, "Bob Dylan"));
    // The row tells how long ago the story was posted.
    String posted = ((TextView) row.findViewById(ViewIds.secondary_text)).getText().toString();
    // Accepts "Just now" or whole seconds such as "5s ago"; a story shown as minutes old would
    // fail.
    assertTrue(posted, posted.matches("Just now|\\d+s ago"));
    row.performClick();
    // Viewing the story counts a view on the poster's copy.
    waitFor(() -> bobsCopy("story-1").viewCount() == 1 ? true : null);
  }

  @Test
  public void ownStoryShowsItsViewCountAndViewers() throws Exception {
    postStory(bob.id, "story-2");
    // Alice's view is recorded on the server before Bob starts, so his copy already counts one
    // view.
    StoryPeer.markOpened(server, alice.id, "story-2");
    assertEquals(1, bobsCopy("story-2").viewCount());
    MainActivity main = startAs(bob);
    StoriesFragment stories = openStories(main);
    RecyclerView list = (RecyclerView) stories.getView().findViewById(ViewIds.recycler_view);
    // The user's own story heads the page, with its view count.
    View header = waitFor(() -> {
      // The list is laid out on every poll because rows are only attached after a layout pass.
      layout(list);
      // The first attached child is the header row that holds the user's own story.
      View row = list.getChildCount() == 0 ? null : list.getChildAt(0);
      if (!(row instanceof StoryItemView)) {
        return null;
      }
      TextView count = (TextView) row.findViewById(ViewIds.view_count_button);
      // Until the count is visible and reads "1", null is returned, which keeps the poll going.
      return count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString())
          ? row : null;
    });
    // Opened, the story's view count lists who viewed it.
    header.performClick();
    // The click on the header opens the media viewer, whose view count button is pressed next.
    MediaViewerTest.viewerOf(main).getView().findViewById(ViewIds.view_count_button).performClick();
    MediaViewerTest.waitFor(() -> {
      // The overlay is found by its tag; it is null until added and its view is null until
      // created, so both are checked.
      Fragment viewers =
          main.getSupportFragmentManager().findFragmentByTag("ViewCountOverlayFragment");
      if (viewers == null || viewers.getView() == null) {
        return null;
      }
      layout(viewers.getView());
      return findViewWithText(viewers.getView(), "Alice Liddell");
    });
  }

  @Test
  public void seenFriendWhoPostsAgainShowsUnderRecentOnTheShownPage() throws Exception {
    postStory(bob.id, "story-3");
    // The first story is already seen by Alice when her app starts.
    StoryPeer.markOpened(server, alice.id, "story-3");
    MainActivity main = startAs(alice);
    StoriesFragment stories = openStories(main);
    RecyclerView list = (RecyclerView) stories.getView().findViewById(ViewIds.recycler_view);
    // Bob's row is awaited first so the second post arrives while the page is already shown.
    waitFor(() -> rowWithText(list, "Bob Dylan"));
    // Bob posts again while the page is shown: his row comes back under Recent.
    postStory(bob.id, "story-4");
    String recent = main.getString(StringResourceIds.recent_section_header);
    String all = main.getString(StringResourceIds.all_section_header);
    waitFor(() -> {
      StoryItemView row = rowWithText(list, "Bob Dylan");
      if (row == null) {
        return null;
      }
      String header = null;
      // Walks the attached children above Bob's row and keeps the last section header seen; for
      // children Recent header, row X, All header, Bob, the result is All. The walk relies on the
      // row being attached, which rowWithText ensures.
      for (int i = 0; list.getChildAt(i) != row; i++) {
        View child = list.getChildAt(i);
        header = findViewWithText(child, recent) != null ? recent
            : findViewWithText(child, all) != null ? all : header;
      }
      // Only a Recent header ends the poll; anything else keeps it going.
      return recent.equals(header) ? true : null;
    });
  }

  @Test
  public void publicChannelsPostShowsAndItsViewCountsForThePoster() throws Exception {
    Social.Channel campus = server.getSocial().addPublicChannel("Campus", true, null, null, 0);
    MainActivity main = startAs(alice);
    StoryChannelStore channels = Injector.get(app).getInstance(StoryChannelStore.class);
    // The channel reaches Alice's app through sync, so the store is polled until it lists the
    // channel's id.
    waitFor(() -> channels.getChannelIds().contains(campus.id) ? true : null);
    assertEquals("Campus", channels.getChannel(campus.id).channelName);
    // Bob posts to the channel that Alice was given; it reaches her device.
    StoryPeer.postToChannel(server, bob.id, campus.id, "post-1", jpeg());
    ThreadManager threads = Injector.get(app).getInstance(ThreadManager.class);
    // A group thread on Alice's device is the sign that Bob's post has arrived.
    waitFor(() -> threads.getGroupThreads().isEmpty() ? null : true);
    // Her stories page lists the channel under Public stories.
    StoriesFragment stories = openStories(main);
    RecyclerView list = (RecyclerView) stories.getView().findViewById(ViewIds.recycler_view);
    StoryItemView row = waitFor(() -> rowWithText(list, "Campus"));
    assertNotNull(findViewWithText(list, "Public stories"));
    // Played, the post counts a view on Bob's copy.
    row.performClick();
    waitFor(() -> bobsCopy("post-1").viewCount() == 1 ? true : null);
  }

  @Test
  public void inviteLinkIsShared() throws Exception {
    MainActivity main = startAs(alice);
    // The section is built directly with no installed share targets given, so the more-options
    // button is its last child.
    InviteSectionView invite = new InviteSectionView(main);
    invite.setTargets(ShareIntents.buildShareTargets(
        Collections.<ActivityInfo, ShareTargetInfo>emptyMap(), main.getResources()));
    // The last button, "more options", shares the link through the system's share sheet.
    LinearLayout buttons = (LinearLayout) invite.findViewById(ViewIds.container_invite_receiver);
    buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    // Polled until AppHost gives a started intent.
    Intent share = waitFor(AppHost::nextStartedPastTheTour);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    String text = share.getStringExtra(Intent.EXTRA_TEXT);
    // The shared text carries both the invite link and the sharer's name.
    assertTrue(text, text.contains("https://invite.social.example/i/"));
    assertTrue(text, text.contains("Alice Liddell"));
  }

  @Test
  @Config(shadows = {DeviceCamera.class, DeviceCamera.ScreenSurfaceView.class})
  public void profilePictureTakenWithTheShutterChanges() throws Exception {
    // A camera is added to the device before MainActivity starts, so the camera page can open a
    // preview.
    DeviceCamera.add(app);
    MainActivity main = startAs(alice);
    // The camera page shows its preview before the user leaves it.
    waitFor(() -> DeviceCamera.isOnePreviewing() ? true : null);
    openCameraForProfilePicture(main);
    main.findViewById(ViewIds.camera_button).performClick();
    // The camera takes the photo from its preview.
    waitFor(() -> {
      // A frame is pushed on each poll until MediaUtils holds the captured bitmap.
      DeviceCamera.sendFrame();
      return MediaUtils.getBitmap();
    });
    updateProfilePicture(main);
  }

  @Test
  // Checked by its colour, the picture is drawn as a device draws it: the host's legacy canvas
  // draws each bitmap at the origin, unscaled, so once the frames have loaded, those of the frames
  // pager's pages off the screen would cover the picture.
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void profilePicturePickedFromTheGalleryChanges() throws Exception {
    // The device's gallery gets one picture in the given colour, which the check at the end looks
    // for.
    DevicePictures.add(app, 0xFFCC3333);
    MainActivity main = startAs(alice);
    openCameraForProfilePicture(main);
    main.findViewById(ViewIds.gallery_button).performClick();
    // The gallery grid is found through its fragment's tag and laid out before its children are
    // counted; null keeps the poll going until at least one cell exists.
    RecyclerView grid = waitFor(() -> {
      Fragment gallery = main.getSupportFragmentManager().findFragmentByTag(GalleryFragment.TAG);
      RecyclerView view = gallery == null || gallery.getView() == null
          ? null : (RecyclerView) gallery.getView().findViewById(ViewIds.recycler_view);
      if (view != null) {
        layout(view);
      }
      return view != null && view.getChildCount() > 0 ? view : null;
    });
    grid.getChildAt(0).performClick();
    Bitmap shown = updateProfilePicture(main);
    // The picture picked, in its colour.
    int centre = shown.getPixel(50, 50);
    // The centre pixel must have a red channel above 0xB0 and a green channel below 0x50.
    assertTrue(Integer.toHexString(centre), Color.red(centre) > 0xB0 && Color.green(centre) < 0x50);
  }

  // Helpers.

  /**
   * The friends page header's edit button, then "Take photo": the camera page opens, with the
   * crop overlay of a profile picture.
   */
  private static void openCameraForProfilePicture(MainActivity main) throws Exception {
    main.findViewById(ViewIds.friends_button).performClick();
    idle();
    // The edit button opens a popup menu, and the latest popup window is read through the
    // application shadow.
    main.getActiveScreen().getView().findViewById(ViewIds.edit_profile_pic).performClick();
    ListView menu = (ListView)
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    // The menu is laid out so its rows exist, and the Take photo row is then found by its text.
    layout(menu);
    View takePhoto = findViewWithText(menu, main.getString(StringResourceIds.take_photo));
    // The click passes the found row with its position in the list.
    menu.performItemClick(takePhoto, menu.getPositionForView(takePhoto), 0);
    CameraFragment camera = waitFor(() -> main.getActiveScreen() instanceof CameraFragment
        ? (CameraFragment) main.getActiveScreen() : null);
    assertEquals(View.VISIBLE, camera.getView().findViewById(ViewIds.crop_view).getVisibility());
  }

  /**
   * Post-capture's camera button uploads the picture: the capture screens close, and the friends
   * page shows the picture as uploaded (100 by 100). Gives the picture shown.
   */
  private Bitmap updateProfilePicture(MainActivity main) throws Exception {
    // post-capture's camera button is only pressed once post-capture is the active screen.
    waitFor(() -> main.getActiveScreen() instanceof PostCaptureFragment ? true : null);
    main.findViewById(ViewIds.camera_button).performClick();
    // The uploaded bytes are polled on the server until they exist.
    byte[] uploaded = waitFor(() -> server.getSocial().picture(alice.id));
    waitFor(() -> main.getActiveScreen() instanceof CameraFragment ? true : null);
    // Returning to the camera with an empty back stack shows that the capture screens closed.
    assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    main.findViewById(ViewIds.friends_button).performClick();
    idle();
    ProfilePictureDrawee header =
        (ProfilePictureDrawee) main.getActiveScreen().getView().findViewById(ViewIds.profile_pic);
    // The poll waits for a bitmap exactly 100 wide, so a drawable of any other width shown first
    // is passed over.
    Bitmap shown = waitFor(() -> header.getDrawable() instanceof BitmapDrawable
        && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 100
        ? ((BitmapDrawable) header.getDrawable()).getBitmap() : null);
    // sameAs compares the shown pixels with the uploaded bytes decoded.
    assertTrue(shown.sameAs(BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length)));
    return shown;
  }

  private void postStory(String posterId, String storyId) throws Exception {
    StoryPeer.postStory(server, posterId, storyId, jpeg());
  }

  /**
   * A 64 by 48 bitmap in one colour, compressed as JPEG at quality 90; each call builds new bytes.
   */
  private static byte[] jpeg() {
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(0xFF33CC66);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    return jpeg.toByteArray();
  }

  /**
   * The message as stored for Bob, the poster, which holds the view count.
   */
  private Message bobsCopy(String storyId) {
    return StoryPeer.messageOf(server, bob.id, storyId);
  }

  private MainActivity startAs(Accounts.Account user) throws Exception {
    return AppHost.startAs(server, user, PASSWORD);
  }

  /**
   * Asserts right after one idle that the stories page is the active screen, so it fails fast
   * rather than waiting.
   */
  private static StoriesFragment openStories(MainActivity main) {
    main.findViewById(ViewIds.stories_button).performClick();
    idle();
    assertTrue(main.getActiveScreen() instanceof StoriesFragment);
    return (StoriesFragment) main.getActiveScreen();
  }

  /**
   * Lays the list out, then considers only StoryItemView children, so section headers are skipped;
   * gives null until a matching row is attached.
   */
  private static StoryItemView rowWithText(RecyclerView list, String text) {
    layout(list);
    for (int i = 0; i < list.getChildCount(); i++) {
      View child = list.getChildAt(i);
      if (child instanceof StoryItemView && findViewWithText(child, text) != null) {
        return (StoryItemView) child;
      }
    }
    return null;
  }

  /**
   * Depth-first search that returns the first TextView whose whole text equals the given text, or
   * null.
   */
  private static View findViewWithText(View root, String text) {
    if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
      return root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = findViewWithText(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Idles, then measures and lays the view out at exactly 1080 by 1920; without this a
   * RecyclerView here would attach no children.
   */
  private static void layout(View view) {
    idle();
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
  }

  /** Runs the main looper until the condition gives a value, for up to 20 seconds. */
  private static <T> T waitFor(Callable<T> condition) throws Exception {
    return MainLooper.waitFor(20, condition);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
