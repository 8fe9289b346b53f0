/*
 * Drives MainActivity under Robolectric against a StandInServer that setUp fills with alice and
 * three friends of hers. The friends act only through ChatPeer, MediaPeer and the server's Social,
 * Threads and SyncStore, while alice acts only through views. Outcomes are awaited with waitFor,
 * which runs the main looper until a condition gives a non-null value; absences are checked with
 * settle, which idles for wall time before the assert. Helpers lay out lists at a fixed size so
 * their rows exist and find rows by type and exact text.
 */
package com.facebook.flash.app.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.chat.ChatFragment;
import com.facebook.flash.app.chat.editgroup.EditGroupFragment;
import com.facebook.flash.app.chat.view.AudioMessageView;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.inbox.injection.ContactSelectorFragment;
import com.facebook.flash.app.view.list.row.InboxRow;
import com.facebook.flash.app.view.list.row.LetterTextRow;
import com.facebook.flash.app.chat.view.MediaMessageView;
import com.facebook.flash.app.mediaviewer.MediaViewerTest;
import com.facebook.flash.app.chat.view.TimestampView;
import com.facebook.flash.app.mqtt.ThreadPresence;
import com.facebook.flash.app.view.list.row.NuxRow;
import com.facebook.flash.app.view.video.SimpleVideoView;
import com.facebook.flash.common.ThriftUtil;
import com.facebook.mqtt.model.thrift.FlashThreadPresenceNotifFromServer;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.service.network.DownloadDiskCacheManager;
import com.facebook.inject.Injector;
import com.facebook.flash.omnistore.syncprotocol.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Accounts;
import standin.AppHost;
import standin.AppProcess;
import standin.ChatPeer;
import standin.MainLooper;
import standin.MediaPeer;
import standin.Social;
import standin.StandInDevice;
import standin.StandInServer;
import standin.SyncStore;

/**
 * The inbox page (tab 1), the chat, the viewer and the group screens, through their screens
 * against the stand-in server: Alice sees her thread with Bob, opens it (Bob learns she is in it)
 * and sends a text that reaches Bob and shows as sent (an empty one is not sent), records a voice
 * message and plays Bob's; a photo Bob sends while she is in the chat is fetched ahead, opens in
 * the viewer from its row and shows Bob it was opened; once she has seen a photo from the inbox,
 * its row offers the replay; Bob's video plays in the viewer; from the inbox's "Start a group" row
 * she makes a group with Bob and Carol, renames it, adds Dave, turns its notifications off and
 * leaves. An employee's inbox shows on its banner the connection lost and back.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxChatFlowTest {
  /**
   * Used at registration and at every sign-in, so the two must stay the same.
   */
  private static final String PASSWORD = "secret-12";

  private StandInServer server;
  private Application app;
  private Accounts.Account alice;
  private Accounts.Account bob;
  private Accounts.Account carol;
  private Accounts.Account dave;

  @Before
  public void setUp() throws Exception {
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
    alice = server.getAccounts().register("alice", PASSWORD, "Alice Liddell");
    bob = server.getAccounts().register("bob", PASSWORD, "Bob Dylan");
    carol = server.getAccounts().register("carol", PASSWORD, "Carol King");
    dave = server.getAccounts().register("dave", PASSWORD, "Dave Brubeck");
    // Each friend is saved ADDED from alice's side and FRIENDS from the friend's, the pair that
    // makes them friends both ways before any test signs in.
    for (Accounts.Account friend : new Accounts.Account[] {bob, carol, dave}) {
      server.getSocial().saveContact(alice.id, friend.id, Social.ADDED);
      server.getSocial().saveContact(friend.id, alice.id, Social.FRIENDS);
    }
  }

  @After
  public void tearDown() throws Exception {
    // Runs after every test, passed or failed, so no server or app process carries into the next
    // test.
    server.stop();
    AppProcess.end();
  }

  @Test
  public void threadInInboxOpensAndTextReachesTheOtherUser() throws Exception {
    // Bob's text exists before Alice signs in, so her first sync brings his thread into the inbox.
    ChatPeer.sendText(server, bob.id, alice.id, "from-bob-1", "Hi Alice");
    // A second device signed in as bob, used only to see what the server pushes to him.
    StandInDevice bobsPhone = new StandInDevice(app, "bob", bob.id,
        server.getAccounts().signIn("bob", PASSWORD));
    MainActivity main = startAs(alice);
    InboxFragment inbox = openInbox(main);

    // Bob's thread is in the inbox; a tap opens its chat, and Bob learns Alice is in it.
    final RecyclerView list = (RecyclerView) inbox.getView().findViewById(ViewIds.recycler_view);
    InboxRow row = waitFor(() -> rowWithText(list, InboxRow.class, "Bob Dylan"));
    // Bob's unopened thread counts on the inbox badge.
    ProfilePicManager badges = Injector.get(app).getInstance(ProfilePicManager.class);
    // Polled, not asserted once, since the badge updates only after the sync; 1 is Bob's single
    // unopened thread.
    waitFor(() -> badges.getInboxBadgeCount() == 1 ? true : null);
    row.performClick();
    idle();
    ChatFragment chat = chatOf(main);
    assertEquals("Bob Dylan", toolbarTitle(chat));
    // Waits for bob's device to receive a payload on "142", then decodes its bytes as a
    // FlashThreadPresenceNotifFromServer; the thread id bob sees is alice's user id, and the state
    // is IN_THREAD.
    FlashThreadPresenceNotifFromServer presence = ThriftUtil.deserialize(waitFor(
        () -> bobsPhone.lastOn("142")).getPayload(), false, FlashThreadPresenceNotifFromServer.class);
    assertEquals(Long.valueOf(alice.id), presence.threadId);
    assertEquals(Integer.valueOf(ThreadPresence.IN_THREAD.getValue()), presence.state);
    // Nothing later in the test reads from bob's device, so its connection is dropped here.
    bobsPhone.mqtt.disconnect();

    // Alice writes and sends with the keyboard's send key; the text reaches Bob.
    EditText input = (EditText) chat.getView().findViewById(ViewIds.message_input_text);
    input.setText("Hello Bob");
    // IME_ACTION_SEND is the action the keyboard's send key delivers; the input is cleared at
    // once, before the server answers.
    input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    idle();
    assertEquals("", input.getText().toString());
    // messagesFrom(server, bob.id, alice.id) reads what bob holds from alice; the message found
    // must be addressed to bob.
    Message sent = waitFor(() -> messageWithText(bob.id, alice.id, "Hello Bob"));
    assertEquals(bob.id, sent.to());
    // Her text is marked sent once the server has it.
    String sending = app.getString(StringResourceIds.sending);
    RecyclerView messages = (RecyclerView) chat.getView().findViewById(ViewIds.recycler_view);
    // The row right after the text is its status: the wait ends once it is a TimestampView whose
    // text is no longer the sending label.
    waitFor(() -> {
      View status = nextTo(messages, "Hello Bob");
      return status instanceof TimestampView && !sending.equals(
          ((TextView) status.findViewById(ViewIds.timestamp_text)).getText().toString()) ? 1 : null;
    });

    // A message of blanks only is not sent.
    int before = ChatPeer.messagesFrom(server, bob.id, alice.id).size();
    input.setText("   ");
    input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    // settle runs the looper for 1.5 seconds of wall time, long enough for a send, had one
    // started, to reach the server.
    settle(1500);
    assertEquals(before, ChatPeer.messagesFrom(server, bob.id, alice.id).size());
    // No story came: the stories badge keeps its own count.
    assertEquals(0, badges.getStoriesBadgeCount());
  }

  @Test
  public void voiceMessageIsRecordedSentAndPlayed() throws Exception {
    // Bob's voice message is on the server before sign-in, so its row is in the chat when it
    // opens.
    ChatPeer.sendVoice(server, bob.id, alice.id, "voice-from-bob", new byte[] {0, 0, 0, 24});
    // Every data source the player opens reports a 1000 ms clip that prepares with no delay.
    ShadowMediaPlayer.setMediaInfoProvider(
        (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    MainActivity main = startAs(alice);
    tapThread(main, "Bob Dylan");
    idle();
    ChatFragment chat = chatOf(main);

    // Holding the voice button records; letting go sends the clip to Bob.
    View voice = chat.getView().findViewById(ViewIds.voice_button);
    assertEquals(View.VISIBLE, voice.getVisibility());
    // ACTION_DOWN starts the recording, and with it the overlay's recorder, whose private
    // "outputPath" is read below by reflection.
    voice.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
    idle();
    // The recorder of the host writes nothing: the clip is put where the app records to.
    Object overlay = chat.getView().findViewById(ViewIds.voice_overlay);
    String path = (String) field(field(overlay, "recorder"), "outputPath");
    // Written while the button is still held, so the file is there when the release sends it.
    Files.write(new File(path).toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
    Thread.sleep(600);
    // Released after 600 ms of wall time; the release is what sends the clip.
    voice.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
    Message clip = waitFor(() -> {
      List<Message> messages = ChatPeer.messagesFrom(server, bob.id, alice.id);
      for (Message message : messages) {
        // Only a message of type 5 that names its media counts; Bob's own voice message was sent
        // by bob, not alice, so it is not in this list.
        if (message.type() == 5 && message.media() != null && !message.media().isEmpty()) {
          return message;
        }
      }
      return null;
    });
    // The message names its clip as the app does, "fbid://<media id>".
    assertNotNull(server.getMedia().get(clip.media().substring("fbid://".length())));

    // Bob's voice message plays when Alice taps its play button.
    final RecyclerView messages = (RecyclerView) chat.getView().findViewById(ViewIds.recycler_view);
    // first gives null until an AudioMessageView is laid out, which keeps waitFor looping.
    AudioMessageView bobsClip = waitFor(() -> first(children(messages, AudioMessageView.class)));
    bobsClip.findViewById(ViewIds.player_control).performClick();
    // The view's private "playing" field, read by reflection, turns true once playback starts.
    waitFor(() -> Boolean.TRUE.equals(field(bobsClip, "playing")) ? true : null);
  }

  @Test
  public void voiceRecordingWhoseTouchIsCancelledIsNotSent() throws Exception {
    // A text from Bob puts his thread in the inbox, so tapThread has a row to open.
    ChatPeer.sendText(server, bob.id, alice.id, "from-bob-1", "Hi Alice");
    MainActivity main = startAs(alice);
    tapThread(main, "Bob Dylan");
    idle();
    ChatFragment chat = chatOf(main);

    // Alice holds the voice button, then the system takes the touch back (ACTION_CANCEL).
    View voice = chat.getView().findViewById(ViewIds.voice_button);
    voice.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
    idle();
    View overlay = chat.getView().findViewById(ViewIds.voice_overlay);
    String path = (String) field(field(overlay, "recorder"), "outputPath");
    Files.write(new File(path).toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
    Thread.sleep(600);
    voice.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL));
    idle();

    // The recording ends there; when its longest length has passed, nothing reaches Bob.
    assertEquals(View.GONE, overlay.getVisibility());
    // Moves the looper's clock on 13 seconds so tasks posted with a delay during the recording run
    // now; settle then gives any resulting send wall time to reach the server.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
    settle(3000);
    for (Message message : ChatPeer.messagesFrom(server, bob.id, alice.id)) {
      // Nothing of type 5 may be in what bob holds from alice.
      assertFalse(message.type() == 5);
    }
  }

  @Test
  public void photoInTheChatIsFetchedAheadOpensInTheViewerAndItsSenderSeesItOpened()
      throws Exception {
    ChatPeer.sendText(server, bob.id, alice.id, "from-bob-1", "Hi Alice");
    MainActivity main = startAs(alice);
    tapThread(main, "Bob Dylan");
    idle();
    ChatFragment chat = chatOf(main);

    // Bob's photo comes in while Alice is in the chat: it is fetched ahead, before she taps it.
    String mediaId = MediaPeer.sendPhoto(server, bob.id, alice.id, "photo-1", jpeg());
    DownloadDiskCacheManager cache = Injector.get(app).getInstance(DownloadDiskCacheManager.class);
    // Checked before any tap on the photo, so the caching can only have been started by its
    // arrival.
    waitFor(() -> cache.isCached(mediaId) ? true : null);

    // Its row opens it in the viewer; once seen there, Bob's copy says it was opened.
    RecyclerView messages = (RecyclerView) chat.getView().findViewById(ViewIds.recycler_view);
    waitFor(() -> first(children(messages, MediaMessageView.class))).performClick();
    // The viewing is seen through Robolectric's captured log for the tag "AnalyticsLogger": an
    // entry naming "flash_media_viewed" and this media id.
    waitFor(() -> ShadowLog.getLogsForTag("AnalyticsLogger").stream().anyMatch(shown ->
        shown.msg.contains("flash_media_viewed") && shown.msg.contains(mediaId)) ? 1 : null);
    waitFor(() -> {
      // messagesFrom(server, bob.id, bob.id) reads bob's own copy of what he sent; a non-zero
      // openedTs marks it opened.
      for (Message copy : ChatPeer.messagesFrom(server, bob.id, bob.id)) {
        if (copy.id().equals("photo-1") && copy.openedTs() != 0) {
          return copy;
        }
      }
      return null;
    });
  }

  @Test
  public void photosRowOffersTheReplayOnceThePhotoIsSeen() throws Exception {
    // The photo is sent before sign-in, so Bob's row is already in the inbox.
    MediaPeer.sendPhoto(server, bob.id, alice.id, "photo-1", jpeg());
    MainActivity main = startAs(alice);
    RecyclerView list =
        (RecyclerView) openInbox(main).getView().findViewById(ViewIds.recycler_view);
    // Opens and views Bob's photos with MediaViewerTest's helper; the inbox list was taken first
    // so the row can be checked afterwards.
    MediaViewerTest.openPhotosOf(main, "Bob Dylan");

    // Once she has seen the photo, Bob's row no longer says it is new: it offers the replay.
    String replay = app.getString(StringResourceIds.chat_long_press_to_replay);
    MediaViewerTest.waitFor(() -> {
      InboxRow row = rowWithText(list, InboxRow.class, "Bob Dylan");
      // Returns the row only once it holds the replay label, so the wait lasts until the row is
      // rebound after the viewing.
      return row != null && findViewWithText(row, replay) != null ? row : null;
    });
  }

  @Test
  public void connectivityBannerShowsTheConnectionGoingAndComingBack() throws Exception {
    // The banner is for employees (it is on for them until the internal settings turn it off).
    server.getAccounts().setEmployee(alice.id);
    MainActivity main = startAs(alice);
    View inbox = openInbox(main).getView();
    String connected = app.getString(StringResourceIds.connected);
    // The banner first shows the connected text, which proves the starting state before the broker
    // is stopped.
    waitFor(() -> bannerShowing(inbox, connected));

    // The server's broker goes away and comes back on its port.
    int port = server.getMqttPort();
    server.getMqttBroker().stop();
    waitFor(() -> bannerShowing(inbox, app.getString(StringResourceIds.disconnected)));
    server.getMqttBroker().start(port);
    waitFor(() -> {
      // The client connects again after its backoff, on the clock its handler runs on.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      return bannerShowing(inbox, connected);
    });
  }

  @Test
  public void videoInTheInboxPlaysInTheViewer() throws Exception {
    // The device's player: a clip of 3 seconds, which notes when it has played its first moment.
    List<MediaPlayer> playing = new ArrayList<>();
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      // A 3000 ms clip that prepares with no delay; the event at offset 1 fires once playback
      // passes its first millisecond.
      ShadowMediaPlayer.MediaInfo clip = new ShadowMediaPlayer.MediaInfo(3000, 0);
      clip.scheduleEventAtOffset(1, (player, shadow) -> playing.add(player));
      return clip;
    });
    // The video is on the server before sign-in, so opening Bob's thread brings it up.
    MediaPeer.sendVideo(server, bob.id, alice.id, "video-1", new byte[] {0, 0, 0, 24, 'f', 't'});
    MainActivity main = startAs(alice);
    tapThread(main, "Bob Dylan");
    View screen = main.getWindow().getDecorView();
    SimpleVideoView video = waitFor(() -> {
      // Lays out the whole window on every poll so the viewer's SimpleVideoView is created and can
      // be found.
      layout(screen);
      return findView(screen, SimpleVideoView.class);
    });

    // The device gives the video's view its surface once the view is drawn; then it plays.
    video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
    waitFor(() -> playing.isEmpty() ? null : 1);
  }

  @Test
  public void groupIsCreatedRenamedExtendedMutedAndLeft() throws Exception {
    MainActivity main = startAs(alice);
    InboxFragment inbox = openInbox(main);

    // The inbox's "Start a group" row starts a new message; one to two friends makes a group.
    ContactSelectorFragment picker = openNewMessage(main, inbox);
    pick(picker, "Bob Dylan");
    pick(picker, "Carol King");
    View send = picker.getView().findViewById(ViewIds.send_footer);
    // With two friends picked, the send footer is shown.
    assertEquals(View.VISIBLE, send.getVisibility());
    send.performClick();
    // groupsOf gives an empty list until the server has made the group; the first id is the new
    // group's.
    String groupId = waitFor(() -> {
      List<String> groups = server.getThreads().groupsOf(alice.id);
      return groups.isEmpty() ? null : groups.get(0);
    });
    assertTrue(server.getThreads().participants(groupId).contains(bob.id));
    assertTrue(server.getThreads().participants(groupId).contains(carol.id));

    // The new group's chat opens; its menu opens the group's settings.
    ChatFragment chat = waitFor(() -> {
      idle();
      Fragment top = main.getSupportFragmentManager().findFragmentByTag("ChatFragment");
      return top instanceof ChatFragment && top.getView() != null ? (ChatFragment) top : null;
    });
    Toolbar toolbar = (Toolbar) chat.getView().findViewById(ViewIds.fragment_toolbar);
    assertTrue(toolbar.getMenu().size() > 0);
    // Runs the toolbar's first menu item, which opens the group's settings screen.
    toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
    idle();
    EditGroupFragment edit = waitFor(() -> {
      idle();
      Fragment top = main.getSupportFragmentManager().findFragmentByTag("EditGroupFragment");
      return top instanceof EditGroupFragment && top.getView() != null
          ? (EditGroupFragment) top : null;
    });
    final RecyclerView settings =
        (RecyclerView) edit.getView().findViewById(ViewIds.participants_recycler_view);
    // Lays out the settings list so the rows with the name, switch, add and leave ids exist to be
    // found.
    layout(settings);

    // Rename.
    settings.findViewById(ViewIds.edit_group_name).performClick();
    idle();
    // The latest dialog is the title editor the name row just opened.
    android.app.Dialog titleDialog = ShadowDialog.getLatestDialog();
    ((EditText) titleDialog.findViewById(ViewIds.edit_text)).setText("Weekend");
    titleDialog.findViewById(ViewIds.save_button).performClick();
    waitFor(() -> "Weekend".equals(server.getThreads().title(groupId)) ? true : null);

    // Notifications off.
    ((SwitchCompat) settings.findViewById(ViewIds.edit_notification_switch)).setChecked(false);
    waitFor(() -> server.getThreads().isMuted(groupId, alice.id) ? true : null);

    // Add Dave.
    settings.findViewById(ViewIds.add_member).performClick();
    idle();
    // The adder is a child of the settings fragment, under the same tag the top-level picker uses.
    ContactSelectorFragment adder = waitFor(() -> {
      idle();
      Fragment top = edit.getChildFragmentManager().findFragmentByTag("SelectContactFragment");
      return top instanceof ContactSelectorFragment && top.getView() != null
          ? (ContactSelectorFragment) top : null;
    });
    pick(adder, "Dave Brubeck");
    adder.getView().findViewById(ViewIds.send_footer).performClick();
    waitFor(() -> server.getThreads().participants(groupId).contains(dave.id) ? true : null);

    // Leave, after confirming.
    layout(settings);
    settings.findViewById(ViewIds.leave_group).performClick();
    idle();
    android.app.Dialog confirm = ShadowDialog.getLatestDialog();
    // The confirmation dialog uses the same save_button id as the title editor.
    confirm.findViewById(ViewIds.save_button).performClick();
    // Inverted ternary: null while alice is still a participant, true once she has left.
    waitFor(() -> server.getThreads().participants(groupId).contains(alice.id) ? null : true);
    // Leaving also removes the group from alice's groups collection in the sync store.
    assertFalse(server.getSyncStore()
        .contents(SyncStore.collectionName(SyncStore.GROUPS, alice.id)).containsKey(groupId));
  }

  @Test
  public void newMessageHidesSendOnceTheOnlyPickedFriendIsUnpicked() throws Exception {
    MainActivity main = startAs(alice);
    InboxFragment inbox = openInbox(main);

    // A new message from the inbox: Alice picks Bob, then taps him again to unpick him.
    ContactSelectorFragment picker = openNewMessage(main, inbox);
    View send = picker.getView().findViewById(ViewIds.send_footer);
    // One friend picked: the send footer is shown.
    pick(picker, "Bob Dylan");
    assertEquals(View.VISIBLE, send.getVisibility());
    // Tapping the same row again unpicks it, so no friend is picked and the send footer hides.
    pick(picker, "Bob Dylan");
    assertEquals(View.GONE, send.getVisibility());
  }

  // Helpers.

  private MainActivity startAs(Accounts.Account user) throws Exception {
    return AppHost.startAs(server, user, PASSWORD);
  }

  private static InboxFragment openInbox(MainActivity main) {
    // Taps the inbox tab, runs the transaction, and checks the inbox is the active screen before
    // casting it.
    main.findViewById(ViewIds.inbox_button).performClick();
    idle();
    assertTrue(main.getActiveScreen() instanceof InboxFragment);
    return (InboxFragment) main.getActiveScreen();
  }

  /** Taps the inbox's new-message row; the contact picker opens over the inbox. */
  private static ContactSelectorFragment openNewMessage(MainActivity main, InboxFragment inbox)
      throws Exception {
    RecyclerView list = (RecyclerView) inbox.getView().findViewById(ViewIds.recycler_view);
    // The NuxRow is the "Start a group" row; the picker is added to the activity's fragment
    // manager under the tag "SelectContactFragment".
    waitFor(() -> first(children(list, NuxRow.class))).performClick();
    idle();
    ContactSelectorFragment picker = (ContactSelectorFragment)
        main.getSupportFragmentManager().findFragmentByTag("SelectContactFragment");
    assertNotNull("The contact picker opens over the inbox", picker);
    return picker;
  }

  /** Opens the inbox and taps the thread of the given name. */
  private static void tapThread(MainActivity main, String name) throws Exception {
    RecyclerView list =
        (RecyclerView) openInbox(main).getView().findViewById(ViewIds.recycler_view);
    // Waits until the thread's row is laid out before tapping it; the caller idles afterwards.
    waitFor(() -> rowWithText(list, InboxRow.class, name)).performClick();
  }

  private static ChatFragment chatOf(MainActivity main) throws Exception {
    // Waits until a ChatFragment under its tag has a view, so callers can search its views at
    // once.
    return waitFor(() -> {
      Fragment top = main.getSupportFragmentManager().findFragmentByTag("ChatFragment");
      return top instanceof ChatFragment && top.getView() != null ? (ChatFragment) top : null;
    });
  }

  private static String toolbarTitle(Fragment screen) {
    Toolbar toolbar = (Toolbar) screen.getView().findViewById(ViewIds.fragment_toolbar);
    return String.valueOf(toolbar.getTitle());
  }

  /**
   * The first message whose text equals text exactly, or null, which keeps waitFor looping.
   */
  private Message messageWithText(String userId, String fromId, String text) {
    for (Message message : ChatPeer.messagesFrom(server, userId, fromId)) {
      if (text.equals(message.text())) {
        return message;
      }
    }
    return null;
  }

  /** Taps the contact's row in the picker's list. */
  private static void pick(ContactSelectorFragment picker, String name) throws Exception {
    // Each tap toggles the contact, picking or unpicking, so calling this twice on one name
    // unpicks it.
    final RecyclerView list = (RecyclerView) picker.getView().findViewById(ViewIds.recycler_view);
    waitFor(() -> rowWithText(list, LetterTextRow.class, name)).performClick();
    idle();
  }

  /** The rows of the type in the list, in their order. */
  private static <T extends View> List<T> children(RecyclerView list, Class<T> type) {
    // Only rows laid out within the fixed 1080 by 1920 size are collected, in the order the list
    // holds them.
    layout(list);
    List<T> found = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      if (type.isInstance(list.getChildAt(i))) {
        found.add(type.cast(list.getChildAt(i)));
      }
    }
    return found;
  }

  private static <T> T first(List<T> items) {
    return items.isEmpty() ? null : items.get(0);
  }

  /** The row after the one whose text holds the text, or null. */
  private static View nextTo(RecyclerView list, String text) {
    layout(list);
    // Stops one short of the last child so i + 1 is always a valid index; null if the text is in
    // the last row or nowhere.
    for (int i = 0; i + 1 < list.getChildCount(); i++) {
      if (findViewWithText(list.getChildAt(i), text) != null) {
        return list.getChildAt(i + 1);
      }
    }
    return null;
  }

  private static MotionEvent touch(int action) {
    // Down time and event time are both now, at point (10, 10), with no meta state.
    long now = SystemClock.uptimeMillis();
    return MotionEvent.obtain(now, now, action, 10, 10, 0);
  }

  private static Object field(Object target, String name) throws Exception {
    // Walks from the runtime class up through superclasses, so private fields declared by a parent
    // are found; the first class that declares the name wins, and NoSuchFieldException is thrown
    // if none does.
    for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
      try {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
      } catch (NoSuchFieldException e) {
        // Declared further up.
      }
    }
    throw new NoSuchFieldException(name);
  }

  private static void layout(View view) {
    // Idles first so pending adapter updates are applied before the measure.
    idle();
    view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 1080, 1920);
  }

  /** A photo (64 by 48) as a JPEG file's bytes. */
  private static byte[] jpeg() {
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    // A blank ARGB_8888 bitmap compressed at quality 90.
    Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        .compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
    return jpeg.toByteArray();
  }

  /** The inbox's connectivity banner if it is shown with the text, or null. */
  private static View bannerShowing(View inbox, String text) {
    View banner = inbox.findViewById(ViewIds.connectivity_banner);
    // Returns the banner itself so waitFor gets a non-null value; it needs the banner to exist, be
    // VISIBLE and hold the exact text.
    return banner != null && banner.getVisibility() == View.VISIBLE
        && findViewWithText(banner, text) != null ? banner : null;
  }

  /** The first row of the type in the list whose text holds the text, or null. */
  private static <T extends View> T rowWithText(RecyclerView list, Class<T> type, String text) {
    // Unlike the friends flow's helper, text must not be null here, as it goes straight to
    // findViewWithText.
    layout(list);
    for (int i = 0; i < list.getChildCount(); i++) {
      View child = list.getChildAt(i);
      if (type.isInstance(child) && findViewWithText(child, text) != null) {
        return type.cast(child);
      }
    }
    return null;
  }

  private static <T extends View> T findView(View root, Class<T> type) {
    // Depth-first, the root before its children: the first view of the type, or null.
    if (type.isInstance(root)) {
      return type.cast(root);
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      T found = findView(((ViewGroup) root).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static View findViewWithText(View root, String text) {
    // Depth-first: the first TextView whose whole text equals text, or null; text must not be
    // null.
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
    // Waits up to 20 seconds in all; a condition that throws ends the wait with that exception.
    return MainLooper.waitFor(20, condition);
  }

  /** Runs the main looper for a while, for what must not happen. */
  private static void settle(long millis) throws Exception {
    // Counts wall time, not the looper's clock, and idles every 50 ms so work from other threads
    // posted to the main looper still runs.
    long wallEnd = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < wallEnd) {
      idle();
      Thread.sleep(50);
    }
  }

  private static void idle() {
    // Runs only the tasks due now; delayed tasks wait until the looper's clock is moved on, as
    // idleFor does.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
