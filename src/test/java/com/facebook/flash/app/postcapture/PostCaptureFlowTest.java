/*
 * Drives the app under Robolectric against a server that AppHost starts anew for each test, with
 * Alice and Bob registered and saved as contacts, and checks results by reading the server's
 * messages and media. Each test logs Alice in, reaches post-capture through takePhoto or a direct
 * PostCaptureFragment.show, then clicks views and polls with waitFor, which runs the main looper
 * until a condition gives a non-null value. The tests share state only through the fields that
 * setUp sets. The nested shadows work as a chain: codec, EGL and EGLExt together turn each frame
 * swapped into an encoder's input surface into one encoder sample.
 */
package com.facebook.flash.app.postcapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.camera.CameraFragment;
import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.app.model.metadata.AssetManifest;
import com.facebook.flash.app.postcapture.drawing.DrawingCanvas;
import com.facebook.flash.app.postcapture.send.SendFragment;
import com.facebook.flash.app.postcapture.stickers.LocationSearchFragment;
import com.facebook.flash.app.postcapture.stickers.LocationStickerView;
import com.facebook.flash.app.postcapture.stickers.StickerImageView;
import com.facebook.flash.app.postcapture.stickers.StickerSheet;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.app.view.image.FrameAssetView;
import com.facebook.flash.app.view.list.row.EmojiButtonRow;
import com.facebook.flash.app.view.list.row.ImageTextTwoButtonRow;
import com.facebook.flash.common.CapturedPhoto;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.MediaType;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.inject.Injector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import standin.Accounts;
import standin.AppHost;
import standin.AppProcess;
import standin.Assets;
import standin.ChatPeer;
import standin.MainLooper;
import standin.MediaPeer;
import standin.MediaStore;
import standin.Social;
import standin.StandInServer;

/**
 * The post-capture screen over a photo from the camera, through its screens against the stand-in
 * server: Alice draws on it, captions it and sends it to Bob, whose inbox on the server gets the
 * photo message with the uploaded media, and a video likewise; she posts one to her story and one
 * to a public channel; she saves one to the gallery; a location sticker finds a place by name; she
 * picks a frame the server serves (one whose archive breaks off is not kept) and a sticker; an
 * upload refused while the upload server is down is resumed by the background service.
 */
@RunWith(RobolectricTestRunner.class)
public class PostCaptureFlowTest {
  /**
   * Every account here is registered with this password, and startAs logs in with it, so the two
   * must stay the same.
   */
  private static final String PASSWORD = "secret-12";

  /**
   * Started in setUp and stopped in tearDown, so no test sees another test's accounts, messages or
   * media.
   */
  private StandInServer server;
  private Application app;
  /**
   * Alice is the user that every test logs in; Bob is the friend she sends to.
   */
  private Accounts.Account alice;
  private Accounts.Account bob;

  @Before
  public void setUp() throws Exception {
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
    alice = server.getAccounts().register("alice", PASSWORD, "Alice Liddell");
    bob = server.getAccounts().register("bob", PASSWORD, "Bob Dylan");
    // The contacts are saved in both directions with different states, ADDED from Alice's side and
    // FRIENDS from Bob's, so that pickFriend can find Bob's row on Alice's send screen.
    server.getSocial().saveContact(alice.id, bob.id, Social.ADDED);
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
  }

  @After
  public void tearDown() throws Exception {
    // The server is stopped before the process is ended; JUnit runs this after every test,
    // including a failed one.
    server.stop();
    AppProcess.end();
  }

  @Test
  public void photoDrawnOnCaptionedAndSentReachesTheFriend() throws Exception {
    MainActivity main = startAs(alice);
    PostCaptureFragment postCapture = takePhoto(main);
    View root = postCapture.getView();

    // Draw a stroke.
    root.findViewById(ViewIds.draw_button).performClick();
    // Lets the click's queued work run, so the canvas is enabled before the touches are sent.
    idle();
    DrawingCanvas canvas = (DrawingCanvas) root.findViewById(ViewIds.drawing_canvas);
    assertTrue(canvas.isEnabled());
    // A down, a move and an up from (100,100) to (300,400) make one stroke, which hasDrawing then
    // reports.
    canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
    canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 400));
    canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300, 400));
    idle();
    assertTrue(canvas.hasDrawing());

    // Write a caption.
    root.findViewById(ViewIds.write_button).performClick();
    idle();
    // The caption field is added to the view tree after the click, so it is polled for rather than
    // looked up once.
    EditText caption = waitFor(() -> findView(root, EditText.class));
    caption.setText("Hello Bob");
    // The second click on the write button closes the editor; the assertion after it expects the
    // canvas to hold the caption as content.
    root.findViewById(ViewIds.write_button).performClick();
    idle();
    assertTrue(((MediaCanvas) root.findViewById(ViewIds.media_canvas)).hasContent());

    // The shutter, now a send button, opens the send screen; Bob is picked and sent to.
    SendFragment send = openSendScreen(main);
    // Its toolbar shows the app's name.
    assertEquals(app.getString(StringResourceIds.app_name), main.getSupportActionBar().getTitle().toString());
    pickFriend(send, "Bob Dylan");
    send.getView().findViewById(ViewIds.send_footer).performClick();
    idle();

    Message photo = waitFor(() -> mediaFrom(bob.id, alice.id, 2));
    assertEquals(2, photo.type());
    // The media id is whatever follows the last slash: a reference ending in /abc gives abc, which
    // is the key for the server's media store.
    String mediaId = photo.media().substring(photo.media().lastIndexOf('/') + 1);
    MediaStore.Media media = server.getMedia().get(mediaId);
    assertNotNull(media);
    // Decoding the uploaded bytes checks that the upload is an image and not just any bytes.
    Bitmap sent = BitmapFactory.decodeByteArray(media.getBytes(), 0, media.getBytes().length);
    assertNotNull("the upload is a picture", sent);
  }

  @Test
  @Config(shadows = {DeviceEncoder.class, DeviceEgl.class, DeviceEglExt.class})
  public void videoSentReachesTheFriend() throws Exception {
    MainActivity main = startAs(alice);
    CameraFragment camera = cameraOf(main);
    // The camera's recording, as the device's extractor reads it: two video samples and a sound.
    String path = FileStorage.newVideoPath("UPLOADER");
    // An empty file is created so the path exists; the tracks come from ShadowMediaExtractor,
    // which looks them up by the DataSource for this path.
    new FileOutputStream(path).close();
    DataSource recording = DataSource.toDataSource(path);
    ShadowMediaExtractor.addTrack(recording,
        MediaFormat.createVideoFormat("video/avc", 360, 640), new byte[1024]);
    ShadowMediaExtractor.addTrack(recording,
        MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[100]);
    // The video goes to post-capture directly, without the camera recording it.
    PostCaptureFragment.show(camera, ViewIds.camera_fragment, path, MediaType.VIDEO, (byte) 0);
    // The frames the login downloads are in place first: a frame picked while the video is
    // prepared cancels the preparation.
    waitFor(() -> framesDownloaded() ? true : null);
    // The returned pager is not used; the call waits for the frames to load before the send button
    // is pressed.
    framesOf(waitFor(() -> postCaptureOf(main, camera)).getView());

    // The send button transcodes the video, then opens the send screen.
    SendFragment send = openSendScreen(main);
    pickFriend(send, "Bob Dylan");
    send.getView().findViewById(ViewIds.send_footer).performClick();
    idle();

    Message video = waitFor(() -> mediaFrom(bob.id, alice.id, 3));
    String mediaId = video.media().substring(video.media().lastIndexOf('/') + 1);
    MediaStore.Media media = server.getMedia().get(mediaId);
    // The size expected next is 2 × 8 + 100 = 116 bytes: two 8-byte samples, each holding one
    // frame's time stamp as DeviceEncoder.frameArrived writes it, plus the 100-byte audio track.
    assertNotNull(media);
    // The transcoded video: the two frames the encoder made and the sound.
    assertEquals(2 * 8 + 100, media.getBytes().length);
  }

  @Test
  public void timerIsSetTo3And10Seconds() throws Exception {
    MainActivity main = startAs(alice);
    TimerButton timer = (TimerButton) takePhoto(main).getView().findViewById(ViewIds.timer_button);
    // Each pass opens the duration popup, picks a row, checks both the picker's label and the
    // button's countdown, and dismisses the popup so that the next pass opens a fresh one.
    for (int seconds : new int[] {3, 10}) {
      timer.performClick();
      idle();
      PopupWindow popup = shadowOf(app).getLatestPopupWindow();
      DurationPickerView picker = (DurationPickerView) popup.getContentView();
      // The seconds value is passed as both the position and the id, so the test takes row 3 to
      // mean 3 seconds and row 10 to mean 10.
      picker.listView.performItemClick(null, seconds, seconds);
      // The picker's second child is the label that shows the chosen duration.
      assertEquals(seconds + " seconds", ((TextView) picker.getChildAt(1)).getText().toString());
      popup.dismiss();
      assertEquals(seconds, timer.getCountdown());
    }
  }

  @Test
  public void untitledGroupsAreNamedByTheirMembers() throws Exception {
    String[] others = new String[3];
    String[] names = {"Carol King", "Dave Brubeck", "Eve Arden"};
    // Registers three more accounts, user0 to user2; their ids go into the groups below.
    for (int i = 0; i < 3; i++) {
      others[i] = server.getAccounts().register("user" + i, PASSWORD, names[i]).id;
    }
    // Two groups are made without a title, both with Bob and Alice in them: one adds a single
    // other account and the other adds all three.
    ChatPeer.createGroup(server, bob.id, alice.id, others[0]);
    ChatPeer.createGroup(server, bob.id, alice.id, others[0], others[1], others[2]);
    // The names expected for the two groups: two other members are joined by and, four are listed
    // with commas and a final and, and Alice, the viewer, is left out of both.
    String two = "Bob Dylan and Carol King";
    String four = "Bob Dylan, Carol King, Dave Brubeck and Eve Arden";
    MainActivity main = startAs(alice);
    main.findViewById(ViewIds.inbox_button).performClick();
    View inbox = main.getActiveScreen().getView();
    // Each poll measures and lays out the inbox at 1080 by 1920, so that its list makes rows whose
    // text can be searched.
    waitFor(() -> {
      layout(inbox);
      return findViewWithText(inbox, two) != null && findViewWithText(inbox, four) != null
          ? true : null;
    });
    // Returns to the camera, and the same two names must then appear on the send screen as well.
    main.findViewById(ViewIds.camera_button).performClick();
    takePhoto(main);
    View send = openSendScreen(main).getView();
    waitFor(() -> {
      layout(send);
      return findViewWithText(send, two) != null && findViewWithText(send, four) != null
          ? true : null;
    });
  }

  @Test
  public void savedPhotoLandsInTheGallery() throws Exception {
    MainActivity main = startAs(alice);
    PostCaptureFragment postCapture = takePhoto(main);

    postCapture.getView().findViewById(ViewIds.save_to_gallery_button).performClick();
    // Takes the last path passed to the media scanner, which is the file saved most recently; the
    // result is null until a save is reported, so waitFor keeps polling.
    String saved = waitFor(() -> {
      String last = null;
      for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
        last = path;
      }
      return last;
    });
    File file = new File(saved);
    assertTrue(file.getName().endsWith(".jpg"));
    Bitmap image = BitmapFactory.decodeFile(file.getPath());
    assertNotNull(image);
    // The photo's red, as JPEG keeps it, in the middle (the watermark sits in a corner).
    int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    // The bounds of red above 240 and green and blue below 16 leave room for JPEG's loss on the
    // red bitmap that takePhoto made.
    assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
  }

  @Test
  public void locationStickerFindsAPlaceByName() throws Exception {
    MainActivity main = startAs(alice);
    PostCaptureFragment postCapture = takePhoto(main);

    postCapture.getView().findViewById(ViewIds.stickers_button).performClick();
    idle();
    // The sticker sheet fills in asynchronously, so the whole window is searched on each poll
    // until a location sticker appears.
    LocationStickerView sticker = waitFor(() -> {
      idle();
      return findView(main.getWindow().getDecorView(), LocationStickerView.class);
    });
    sticker.performClick();
    LocationSearchFragment search = waitFor(() -> {
      idle();
      // The search screen may be added to the activity's fragment manager or to post-capture's, so
      // both are checked.
      Fragment top = main.getSupportFragmentManager().findFragmentByTag("NearbyLocationFragment");
      if (top == null) {
        top = postCapture.getFragmentManager().findFragmentByTag("NearbyLocationFragment");
      }
      return top instanceof LocationSearchFragment && top.getView() != null
          ? (LocationSearchFragment) top : null;
    });

    EditText input = (EditText) search.getView().findViewById(ViewIds.location_search_input);
    // The text ferry is expected to narrow the server's places down to the single row asserted
    // below.
    input.setText("ferry");
    RecyclerView places = (RecyclerView) search.getView().findViewById(ViewIds.location_list);
    View row = waitFor(() -> {
      layout(places);
      return places.getChildCount() == 1 ? places.getChildAt(0) : null;
    });
    assertEquals("Ferry Building Marketplace",
        ((TextView) row.findViewById(ViewIds.location_title)).getText().toString());
    assertEquals("1 Ferry Building",
        ((TextView) row.findViewById(ViewIds.location_subtitle)).getText().toString());
    row.performClick();
    idle();

    // The picked place goes on the capture as a sticker.
    MediaCanvas canvas = (MediaCanvas) postCapture.getView().findViewById(ViewIds.media_canvas);
    // The sticker is added after the row click, so hasContent is polled rather than checked once.
    waitFor(() -> canvas.hasContent() ? true : null);
  }

  @Test
  public void tapOnTheStickerSheetsDividerPutsNothingOnThePhoto() throws Exception {
    MainActivity main = startAs(alice);
    PostCaptureFragment postCapture = takePhoto(main);

    postCapture.getView().findViewById(ViewIds.stickers_button).performClick();
    // The sheet's third row is the line between the fixed stickers and the others.
    View divider = waitFor(() -> {
      layout(main.getWindow().getDecorView());
      StickerSheet sheet = findView(main.getWindow().getDecorView(), StickerSheet.class);
      // Adapter position 2 on the sheet; that row may not exist until the sheet has been laid out,
      // which is why every poll lays it out.
      RecyclerView.ViewHolder row = sheet == null ? null : sheet.findViewHolderForAdapterPosition(2);
      return row == null ? null : row.itemView;
    });
    divider.performClick();
    idle();

    assertFalse(((MediaCanvas) postCapture.getView().findViewById(ViewIds.media_canvas)).hasContent());
  }

  @Test
  public void storyPostReachesTheFriendsStories() throws Exception {
    MainActivity main = startAs(alice);
    PostCaptureFragment postCapture = takePhoto(main);

    // The story button opens the send screen with the user's own story picked.
    postCapture.getView().findViewById(ViewIds.story_button).performClick();
    // The send screen can sit inside another fragment, so findFragment searches the child fragment
    // managers as well.
    SendFragment send = waitFor(() -> {
      idle();
      Fragment fragment = findFragment(main.getSupportFragmentManager().getFragments(),
          "SendFragment");
      return fragment instanceof SendFragment && fragment.getView() != null
          ? (SendFragment) fragment : null;
    });
    View sendButton = send.getView().findViewById(ViewIds.send_footer);
    // The story button has already picked the user's own story, so no recipient is picked here
    // before waiting for the button to be enabled.
    waitFor(() -> sendButton.isEnabled() ? true : null);
    sendButton.performClick();
    idle();

    Message story = waitFor(() -> {
      // The story is looked for among the messages Bob can read from Alice, on channel 1 and with
      // uploaded media; the server must then record story as the media's channel.
      for (Message message : MediaPeer.messagesFrom(server, bob.id, alice.id)) {
        if (message.channel() == 1 && message.media() != null
            && message.media().contains("fbid://")) {
          return message;
        }
      }
      return null;
    });
    String mediaId = story.media().substring(story.media().lastIndexOf('/') + 1);
    assertEquals("story", server.getMedia().get(mediaId).channel);
  }

  @Test
  public void frameAndStickerGoOnThePhoto() throws Exception {
    MainActivity main = startAs(alice);
    // The app downloads the server's frames in the background.
    waitFor(() -> framesDownloaded() ? true : null);
    PostCaptureFragment postCapture = takePhoto(main);
    View root = postCapture.getView();
    // A swipe shows the first frame.
    FramesPager frames = framesOf(root);
    // Moves one page forward without animation, so the change takes effect at once; the new page's
    // logging name is expected to be band.
    frames.setCurrentItem(frames.getCurrentItem() + 1, false);
    assertEquals("band", frames.getLoggingParams().build().get("frame_name"));
    // Its page shows the band's picture (360 by 40), as downloaded from the server.
    waitFor(() -> {
      layout(root);
      for (int i = 0; i < frames.getChildCount(); i++) {
        // Only a page whose first drawable has the band picture's 360 by 40 bounds ends the wait;
        // the pager may hold several pages.
        Rect shown = ((FrameAssetView) frames.getChildAt(i)).getDrawable(0).getBounds();
        if (shown.width() == 360 && shown.height() == 40) {
          return true;
        }
      }
      return null;
    });

    // A sticker picked from the sheet goes on the photo.
    root.findViewById(ViewIds.stickers_button).performClick();
    StickerImageView sticker = waitFor(() -> {
      layout(main.getWindow().getDecorView());
      // The first StickerImageView found in the window, depth first, is the one clicked.
      return findView(main.getWindow().getDecorView(), StickerImageView.class);
    });
    sticker.performClick();
    MediaCanvas canvas = (MediaCanvas) root.findViewById(ViewIds.media_canvas);
    waitFor(() -> canvas.hasContent() ? true : null);
  }

  @Test
  public void frameWhoseArchiveBreaksOffIsNotKeptAsDownloaded() throws Exception {
    // The server serves a frame whose archive breaks off in its second file.
    ByteArrayOutputStream archive = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(archive)) {
      for (String name : new String[] {"bottom.png", "top.png"}) {
        // Both entries hold the same 4096 bytes from a Random seeded with 1. Random bytes hardly
        // compress, so each entry stays about 4 KB, and the 2048 bytes cut below reach past the
        // small central directory into the data of top.png.
        byte[] bytes = new byte[4096];
        new Random(1).nextBytes(bytes);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes);
        zip.closeEntry();
      }
    }
    byte[] whole = archive.toByteArray();
    // The archive is served 2048 bytes short of its full length.
    server.getAssets().add(Assets.FRAMES, "torn", "default",
        Arrays.copyOf(whole, whole.length - 2048), null);
    startAs(alice);
    // Once every download has settled, the app keeps the server's manifest.
    waitFor(() -> {
      // Finding the torn frame among the up-to-date assets shows that the app has stored the
      // server's manifest.
      for (Asset frame : AssetManifest.getUpToDateAssets(AssetManifest.FRAMES)) {
        if (frame.name.equals("torn")) {
          return true;
        }
      }
      return null;
    });
    // No folder is left for it: the app would take the frame as downloaded.
    assertFalse(new File(app.getFilesDir(), "downloads/frames/default/torn").exists());
  }

  @Test
  public void photoPostedToAPublicChannel() throws Exception {
    // The channel's id is what the app's channel store and the post's recipient are matched
    // against.
    Social.Channel campus = server.getSocial().addPublicChannel("Campus", true, null, null, 0);
    MainActivity main = startAs(alice);
    takePhoto(main);
    StoryChannelStore channels = Injector.get(app).getInstance(StoryChannelStore.class);
    // Waits until the app has loaded the channel, before the send screen is opened and searched
    // for the channel's row.
    waitFor(() -> channels.hasChannel(campus.id) ? true : null);

    SendFragment send = openSendScreen(main);
    // Channel rows are ImageTextTwoButtonRow and friend rows are EmojiButtonRow, so the row class
    // chooses which kind of entry is picked.
    pick(send, ImageTextTwoButtonRow.class, "Campus");
    send.getView().findViewById(ViewIds.send_footer).performClick();
    idle();

    // The post reaches the server: Alice's photo, sent to the channel.
    Message post = waitFor(() -> {
      // A channel post is read from Alice's own messages: channel 3, addressed to the channel's
      // id, with a sent time set and with uploaded media.
      for (Message message : MediaPeer.messagesFrom(server, alice.id, alice.id)) {
        if (message.channel() == 3 && campus.id.equals(message.to()) && message.sentTs() != 0
            && message.media() != null && message.media().contains("fbid://")) {
          return message;
        }
      }
      return null;
    });
    String mediaId = post.media().substring(post.media().lastIndexOf('/') + 1);
    assertEquals("public_story", server.getMedia().get(mediaId).channel);
  }

  @Test
  public void uploadThatFailsIsResumed() throws Exception {
    MainActivity main = startAs(alice);
    PostCaptureFragment postCapture = takePhoto(main);
    server.getMedia().setUploadsDown(true);

    SendFragment send = openSendScreen(main);
    pickFriend(send, "Bob Dylan");
    send.getView().findViewById(ViewIds.send_footer).performClick();
    idle();

    // The upload is refused: the message waits for its media and nothing reaches Bob.
    Thread.sleep(1500);
    idle();
    // The 1500 ms real-time sleep before this gives the app's background threads time to attempt
    // the upload while uploads are refused; no photo may have reached Bob.
    assertTrue(mediaFrom(bob.id, alice.id, 2) == null);

    // Once the upload server is back, the background service resumes the upload.
    server.getMedia().setUploadsDown(false);
    // A FlashService is created and started with flags 0 and start id 1; after this only the
    // service can have sent the photo, because nothing else in the test retries the upload.
    Robolectric.buildService(com.facebook.flash.service.FlashService.class).create()
        .startCommand(0, 1);
    Message photo = waitFor(() -> mediaFrom(bob.id, alice.id, 2));
    assertEquals(2, photo.type());
  }

  // Helpers.

  private MainActivity startAs(Accounts.Account user) throws Exception {
    return AppHost.startAs(server, user, PASSWORD);
  }

  /**
   * The camera page takes a photo: the device's camera (absent in the host) gives the picture
   * that the camera screen hands to the post-capture screen.
   */
  private PostCaptureFragment takePhoto(MainActivity main) throws Exception {
    CameraFragment camera = cameraOf(main);
    // The photo is a 360 by 640 bitmap filled with red, the colour that
    // savedPhotoLandsInTheGallery reads back.
    Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    // Written as a JPEG at quality 90 to the file that FileStorage reports as the last image; this
    // is the path post-capture is shown with.
    File file = FileStorage.getLastImageFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    new CapturedPhoto(bitmap);
    PostCaptureFragment.show(camera, ViewIds.camera_fragment, file.getPath(), MediaType.PHOTO,
        (byte) 0);
    PostCaptureFragment postCapture = waitFor(() -> postCaptureOf(main, camera));
    // The preview is given the bitmap directly, then laid out and idled, so the view tree is ready
    // for clicks when it is returned.
    postCapture.showPreviewWithFade(bitmap);
    layout(postCapture.getView());
    idle();
    return postCapture;
  }

  private static CameraFragment cameraOf(MainActivity main) throws Exception {
    // Polls, idling the looper each time, until the activity's active screen is the camera page.
    return waitFor(() -> {
      idle();
      return main.getActiveScreen() instanceof CameraFragment
          ? (CameraFragment) main.getActiveScreen() : null;
    });
  }

  private boolean framesDownloaded() {
    // Frames count as downloaded once band's bottom.png exists under downloads/frames/default/band
    // in the app's files directory.
    return new File(app.getFilesDir(), "downloads/frames/default/band/bottom.png").exists();
  }

  /** The frames pager, once the preview has faded in and the downloaded frames have loaded. */
  private FramesPager framesOf(View root) throws Exception {
    // 500 ms of looper time lets the preview fade and the frame loading run before the adapter is
    // checked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    FramesPager frames = (FramesPager) root.findViewById(ViewIds.frames_pager);
    waitFor(() -> frames.getAdapter() != null && frames.getAdapter().getCount() > 0 ? true : null);
    return frames;
  }

  private static PostCaptureFragment postCaptureOf(MainActivity main, CameraFragment camera) {
    idle();
    // Post-capture may be a child of the camera page or a fragment of the activity, and the child
    // manager is tried first; a fragment with no view yet counts as absent.
    Fragment fragment = camera.getChildFragmentManager().findFragmentByTag("PostCaptureFragment");
    if (fragment == null) {
      fragment = main.getSupportFragmentManager().findFragmentByTag("PostCaptureFragment");
    }
    return fragment instanceof PostCaptureFragment && fragment.getView() != null
        ? (PostCaptureFragment) fragment : null;
  }

  private SendFragment openSendScreen(MainActivity main) throws Exception {
    // On post-capture the camera button acts as the send button, so clicking it opens the send
    // screen.
    main.findViewById(ViewIds.camera_button).performClick();
    idle();
    return waitFor(() -> {
      idle();
      Fragment fragment = findFragment(main.getSupportFragmentManager().getFragments(),
          "SendFragment");
      return fragment instanceof SendFragment && fragment.getView() != null
          ? (SendFragment) fragment : null;
    });
  }

  private static Fragment findFragment(List<Fragment> fragments, String tag) {
    for (Fragment fragment : fragments) {
      // Null entries in the list are skipped.
      if (fragment == null) {
        continue;
      }
      if (tag.equals(fragment.getTag())) {
        return fragment;
      }
      // The search is depth first: a fragment's own tag is checked before its children's, and the
      // first match in list order is returned.
      Fragment child = findFragment(fragment.getChildFragmentManager().getFragments(), tag);
      if (child != null) {
        return child;
      }
    }
    return null;
  }

  private static void pickFriend(SendFragment send, String name) throws Exception {
    pick(send, EmojiButtonRow.class, name);
  }

  private static void pick(SendFragment send, Class<?> type, String name) throws Exception {
    final RecyclerView list = (RecyclerView) send.getView().findViewById(ViewIds.recycler_view);
    View row = waitFor(() -> {
      layout(list);
      for (int i = 0; i < list.getChildCount(); i++) {
        View child = list.getChildAt(i);
        // A row matches when it is of the given row class and some TextView inside it shows
        // exactly the name.
        if (type.isInstance(child) && findViewWithText(child, name) != null) {
          return child;
        }
      }
      return null;
    });
    row.findViewById(ViewIds.primary_button).performClick();
    idle();
    // Picking a recipient must enable the send button; a click that picks no one fails here.
    assertTrue(send.getView().findViewById(ViewIds.send_footer).isEnabled());
  }

  private Message mediaFrom(String userId, String fromId, int type) {
    for (Message message : MediaPeer.messagesFrom(server, userId, fromId)) {
      if (message.type() == type && message.media() != null
          && message.media().contains("fbid://")) {
        return message;
      }
    }
    return null;
  }

  /**
   * The device's codecs (Robolectric's): the video encoder's input surface takes the frames drawn
   * into it through EGL, and makes one sample of each; the end of input ends its output.
   */
  @Implements(MediaCodec.class)
  public static class DeviceEncoder extends ShadowMediaCodec {
    /**
     * Maps each input surface, by identity, to the encoder that made it; being static, it lets
     * DeviceEgl find an encoder from a window object.
     */
    static final Map<Surface, DeviceEncoder> inputs = new IdentityHashMap<>();
    @RealObject private MediaCodec codec;
    /**
     * Set by DeviceEglExt before each swap, in microseconds; each frame and the end of stream use
     * the latest value.
     */
    private long frameTimeUs;

    @Implementation
    protected Surface createInputSurface() {
      Surface surface = new Surface(new SurfaceTexture(0));
      inputs.put(surface, this);
      return surface;
    }

    void frameArrived() {
      // Waits with no time limit for a free input buffer, then queues 8 bytes, the frame's time
      // stamp as a long, at that time: one sample per frame.
      int index = codec.dequeueInputBuffer(-1);
      codec.getInputBuffers()[index].putLong(frameTimeUs);
      codec.queueInputBuffer(index, 0, 8, frameTimeUs, 0);
    }

    @Implementation
    protected void signalEndOfInputStream() {
      // The end of input is an empty buffer with the end-of-stream flag, stamped with the last
      // frame's time.
      int index = codec.dequeueInputBuffer(-1);
      codec.queueInputBuffer(index, 0, 0, frameTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }
  }

  /** The device's EGL (Robolectric's): a frame swapped into a window goes to its encoder. */
  @Implements(EGL14.class)
  public static class DeviceEgl extends ShadowEGL14 {
    /**
     * Window surfaces mapped to encoders; a surface made over any other window maps to null.
     */
    static final Map<EGLSurface, DeviceEncoder> windows = new IdentityHashMap<>();

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config,
        Object window, int[] attributes, int offset) {
      EGLSurface surface =
          ShadowEGL14.eglCreateWindowSurface(display, config, window, attributes, offset);
      // The window object is looked up among the encoders' input surfaces, and it is found only
      // when this EGL surface is made over one of them.
      windows.put(surface, DeviceEncoder.inputs.get(window));
      return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
      // A swap on a surface with no encoder, such as a preview's, queues nothing and still reports
      // success.
      if (windows.get(surface) != null) {
        windows.get(surface).frameArrived();
      }
      return true;
    }
  }

  /** The time stamp of a window's next frame. */
  @Implements(EGLExt.class)
  public static class DeviceEglExt {
    @Implementation
    protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface,
        long timeNs) {
      // Converts nanoseconds to microseconds: 33,333,000 ns becomes 33,333 µs. The surface must be
      // one that DeviceEgl registered over an encoder's input, because any other surface gets null
      // from the lookup.
      DeviceEgl.windows.get(surface).frameTimeUs = timeNs / 1000;
      return true;
    }
  }

  private static MotionEvent touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // The down time and event time are both now; the last argument is the meta state, 0 for no
    // keys held.
    return MotionEvent.obtain(now, now, action, x, y, 0);
  }

  private static void layout(View view) {
    // Idles first so that pending view changes are applied, then measures exactly at 1080 by 1920
    // and lays the view out at the origin.
    idle();
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
  }

  private static <T extends View> T findView(View root, Class<T> type) {
    // Depth first: the root itself is checked, then each child in order, and the first match is
    // returned.
    if (type.isInstance(root)) {
      return type.cast(root);
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = findView(group.getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static View findViewWithText(View root, String text) {
    // Only an exact, case-sensitive match of the whole text counts.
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

  /** Runs the main looper until the condition gives a value, for up to 20 seconds. */
  private static <T> T waitFor(Callable<T> condition) throws Exception {
    return MainLooper.waitFor(20, condition);
  }

  private static void idle() {
    // Runs only the tasks already due on the main looper and does not move the clock, unlike the
    // idleFor calls elsewhere.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
