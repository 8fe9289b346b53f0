/*
 * Drives MainActivity under Robolectric against a StandInServer started fresh for each test, with
 * alice and bob registered in setUp. Each test signs in as alice through AppHost.startAs, opens
 * the friends page, acts only through views found by id and by exact text, and checks both the
 * server's Social state and the rows the lists show. Work posted to the main looper runs only when
 * idle() or waitFor runs it, so every click that changes the screen is followed by one of them
 * before its result is read. The other user's side is played by calling the server's Social
 * directly.
 */
package com.facebook.flash.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.ViewIds;
import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.invite.invitesection.InviteSectionView;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.view.list.ProfileActionRow;
import com.facebook.flash.app.view.list.row.LetterTextRow;
import com.facebook.flash.app.view.list.row.MarginEmojiButtonRow;
import com.facebook.flash.common.AppSettings;
import com.facebook.inject.Injector;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.AppHost;
import standin.AppProcess;
import standin.DeviceProvider;
import standin.MainLooper;
import standin.Social;
import standin.StandInServer;
import standin.SyncStore;

/**
 * The friends page (tab 3) through its screens, against the stand-in server: a user finds another
 * by search and adds them, the other accepts, both are friends and show in My friends; then one
 * blocks the other. A user whose number is in the phone's uploaded contacts is suggested; the
 * add-friends page shares the invite link.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsFlowTest {
  /**
   * Used both when registering the accounts and at every sign-in, so the two must stay the same.
   */
  private static final String PASSWORD = "secret-12";

  private StandInServer server;
  private Application app;
  private Accounts.Account alice;
  private Accounts.Account bob;

  /**
   * The accounts exist on the server before any activity starts, so sign-in finds them; their ids
   * are what Social and SyncStore are queried by.
   */
  @Before
  public void setUp() throws Exception {
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
    alice = server.getAccounts().register("alice", PASSWORD, "Alice Liddell");
    bob = server.getAccounts().register("bob", PASSWORD, "Bob Dylan");
  }

  /**
   * JUnit runs this after every test, passed or failed, so one test's server and app process never
   * carry into the next.
   */
  @After
  public void tearDown() throws Exception {
    server.stop();
    AppProcess.end();
  }

  @Test
  public void searchAddAcceptAndBothAreFriends() throws Exception {
    MainActivity main = startAs(alice);
    FriendsHomeFragment home = openFriendsPage(main);

    // Alice searches for "bo" and adds Bob from the results.
    home.getView().findViewById(ViewIds.search_button).performClick();
    // Runs the posted fragment transaction; until then the search fragment cannot be found by its
    // tag.
    idle();
    FriendItem search = (FriendItem) home.getChildFragmentManager()
        .findFragmentByTag("FriendSearchFragment");
    assertNotNull("The search opens over the friends page", search);
    EditText input = (EditText) search.getView().findViewById(ViewIds.search_input);
    input.setText("bo");
    final RecyclerView results =
        (RecyclerView) search.getView().findViewById(ViewIds.search_recycler_view);
    // Results arrive from the server asynchronously; waitFor keeps laying out the list until a
    // ProfileActionRow holding exactly "Bob Dylan" appears.
    ProfileActionRow bobRow = waitFor(() -> rowWithText(results, ProfileActionRow.class, "Bob Dylan"));
    Button add = (Button) bobRow.findViewById(ViewIds.text_with_button_button);
    // Before the click the row's button carries the add label, which shows Bob is not yet a
    // contact.
    assertEquals(app.getString(com.facebook.StringResourceIds.friend_add), add.getText().toString());
    add.performClick();

    // The request reaches the server: Bob sees that Alice added him.
    waitFor(() -> server.getSocial().statusOf(bob.id, alice.id) == Social.ADDED_ME ? true : null);
    // statusOf is read in one direction: from bob toward alice it is ADDED_ME, from alice toward
    // bob it is ADDED.
    assertEquals(Social.ADDED, server.getSocial().statusOf(alice.id, bob.id));

    // Bob accepts, from his own device.
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
    assertEquals(Social.FRIENDS, server.getSocial().statusOf(alice.id, bob.id));
    assertEquals(Social.FRIENDS, server.getSocial().statusOf(bob.id, alice.id));
    // Both users' contacts hold the other.
    assertTrue(server.getSyncStore()
        .contents(SyncStore.collectionName(SyncStore.CONTACTS, bob.id)).containsKey(alice.id));

    // Back closes the search, on the friends page; Bob shows in Alice's My friends.
    main.onBackPressed();
    idle();
    assertNull(home.getChildFragmentManager().findFragmentByTag("FriendSearchFragment"));
    assertSame(home, main.getActiveScreen());
    ViewPager pager = (ViewPager) home.getView().findViewById(ViewIds.friends_view_pager);
    // Page 1 of the pager is My friends; idle lets its fragment build a view so myFriendsList can
    // find it.
    pager.setCurrentItem(1);
    idle();
    final RecyclerView myFriends = myFriendsList(home);
    waitFor(() -> rowWithText(myFriends, LetterTextRow.class, "Bob Dylan"));
    // He is no longer under "Waiting for them to add you back".
    assertNull(rowWithText(myFriends, ProfileActionRow.class, "Bob Dylan"));
  }

  @Test
  public void blockFromTheProfileCard() throws Exception {
    // Alice and Bob are friends before Alice signs in, so My friends is filled on the first sync.
    server.getSocial().saveContact(alice.id, bob.id, Social.ADDED);
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
    MainActivity main = startAs(alice);
    FriendsHomeFragment home = openFriendsPage(main);
    ViewPager pager = (ViewPager) home.getView().findViewById(ViewIds.friends_view_pager);
    pager.setCurrentItem(1);
    idle();
    final RecyclerView myFriends = myFriendsList(home);
    LetterTextRow bobRow = waitFor(() -> rowWithText(myFriends, LetterTextRow.class, "Bob Dylan"));

    // The row opens Bob's profile card; its menu blocks him, after a confirmation.
    bobRow.performClick();
    idle();
    // The latest dialog is the profile card the row click just opened.
    AlertDialog card = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Bob Dylan",
        ((TextView) card.findViewById(ViewIds.profile_card_title)).getText().toString());
    card.findViewById(ViewIds.profile_card_overflow_menu).performClick();
    idle();
    clickMenuItem(app.getString(com.facebook.StringResourceIds.block_button));
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    // The block goes through the confirmation dialog's negative button.
    confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();

    // Read from alice toward bob; the wait ends once the server records the block.
    waitFor(() -> server.getSocial().statusOf(alice.id, bob.id) == Social.BLOCKED ? true : null);
    // Bob no longer sees Alice at all.
    assertFalse(server.getSocial().contactsOf(bob.id).containsKey(alice.id));
  }

  @Test
  public void friendWhoRemovesTheUserMovesToWaiting() throws Exception {
    // Same starting state as the block test: friends on both sides before sign-in.
    server.getSocial().saveContact(alice.id, bob.id, Social.ADDED);
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
    FriendsHomeFragment home = openFriendsPage(startAs(alice));
    ViewPager pager = (ViewPager) home.getView().findViewById(ViewIds.friends_view_pager);
    pager.setCurrentItem(1);
    idle();
    final RecyclerView myFriends = myFriendsList(home);
    waitFor(() -> rowWithText(myFriends, LetterTextRow.class, "Bob Dylan"));

    // Bob removes Alice, from his own device: he shows only under "Waiting for them to add you
    // back".
    server.getSocial().removeContact(bob.id, alice.id);
    // Bob's row moves to the waiting section on its own, with no action from Alice, after the
    // server change reaches her app.
    waitFor(() -> rowWithText(myFriends, ProfileActionRow.class, "Bob Dylan"));
    assertNull(rowWithText(myFriends, LetterTextRow.class, "Bob Dylan"));
  }

  @Test
  public void friendRequestCountsOnTheFriendsBadge() throws Exception {
    startAs(alice);
    // Taken from the running app's injector, so the count is the same one the UI shows.
    ProfilePicManager badges = Injector.get(app).getInstance(ProfilePicManager.class);
    // Zero before any request, so the 1 awaited below can only come from Bob's add.
    assertEquals(0, badges.getFriendsBadgeCount());

    // Bob adds Alice, from his own device: the request reaches her and counts on the badge.
    server.getSocial().saveContact(bob.id, alice.id, Social.ADDED);
    waitFor(() -> badges.getFriendsBadgeCount() == 1 ? true : null);
  }

  @Test
  public void contactOnThePhoneIsSuggested() throws Exception {
    // Bob signed up with his number; it is in Alice's phone, whose contacts she chose to upload.
    server.getAccounts().setPhoneNumber(bob.id, "14155550123");
    // Registers AddressBook as the provider for the contacts authority, so every ContactsContract
    // query the app makes is answered by it.
    ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY,
        new AddressBook("(415) 555-0123"));
    // Robolectric starts with permissions not granted; granting this lets the app read the
    // provider.
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    // Set before startAs, so the upload choice is already on when the friends page loads.
    Injector.get(app).getInstance(AppSettings.class).setContactsUploadEnabled(true);
    FriendsHomeFragment home = openFriendsPage(startAs(alice));
    RecyclerView addFriends = pageList(home, FriendsFragment.class);
    // Bob is suggested; adding him sends the request.
    View bobRow = waitFor(() -> rowWithText(addFriends, MarginEmojiButtonRow.class, "Bob Dylan"));
    bobRow.findViewById(ViewIds.primary_button).performClick();
    waitFor(() -> server.getSocial().statusOf(bob.id, alice.id) == Social.ADDED_ME ? true : null);
  }

  @Test
  public void inviteLinkIsSharedFromAddFriends() throws Exception {
    FriendsHomeFragment home = openFriendsPage(startAs(alice));
    RecyclerView addFriends = pageList(home, FriendsFragment.class);
    // A null text matches any row, so this gives the first InviteSectionView in the list.
    InviteSectionView invite = waitFor(() -> rowWithText(addFriends, InviteSectionView.class, null));
    // The last button, "more options", shares the link through the system's share sheet.
    ViewGroup buttons = (ViewGroup) invite.findViewById(ViewIds.container_invite_receiver);
    // The last child of the receiver container is the share-sheet button.
    buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    // Polls AppHost::nextStartedPastTheTour until it returns an Intent; the shared text travels in
    // EXTRA_TEXT.
    Intent share = waitFor(AppHost::nextStartedPastTheTour);
    String text = share.getStringExtra(Intent.EXTRA_TEXT);
    // The message of the assert is the shared text itself, so a failure shows what was sent; the
    // link must carry alice's invite code from the server.
    assertTrue(text, text.contains(
        "https://invite.social.example/i/" + server.getSocial().inviteCode(alice.id)));
  }

  // Helpers.

  private MainActivity startAs(Accounts.Account user) throws Exception {
    return AppHost.startAs(server, user, PASSWORD);
  }

  private FriendsHomeFragment openFriendsPage(MainActivity main) {
    // Taps the friends tab, runs the transaction, and checks the friends home is the active
    // screen; the app-bar name check ties the helper to alice being the one signed in.
    main.findViewById(ViewIds.friends_button).performClick();
    idle();
    assertTrue(main.getActiveScreen() instanceof FriendsHomeFragment);
    FriendsHomeFragment home = (FriendsHomeFragment) main.getActiveScreen();
    assertEquals(alice.name,
        ((TextView) home.getView().findViewById(ViewIds.app_bar_name)).getText().toString());
    return home;
  }

  private static RecyclerView myFriendsList(FriendsHomeFragment home) {
    return pageList(home, MyFriendsFragment.class);
  }

  /**
   * Returns the list of the first child fragment of the given type that has a view;
   * FriendsFragment and MyFriendsFragment both use the id add_friends_recycler_view, so the type
   * is what tells the pages apart. If no such page is shown it fails with an AssertionError naming
   * the type.
   */
  private static RecyclerView pageList(FriendsHomeFragment home, Class<?> type) {
    for (Fragment page : home.getChildFragmentManager().getFragments()) {
      if (type.isInstance(page) && page.getView() != null) {
        return (RecyclerView) page.getView().findViewById(ViewIds.add_friends_recycler_view);
      }
    }
    throw new AssertionError(type.getSimpleName() + " is not shown");
  }

  private void clickMenuItem(String title) {
    // The overflow menu is a support PopupMenu; Robolectric shows it as a list popup.
    View item = findViewWithText(
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
        title);
    if (item == null) {
      fail("No menu item " + title);
    }
    // The items are rows of a list: the list clicks its row.
    while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView)) {
      item = (View) item.getParent();
    }
    if (item.getParent() instanceof AdapterView) {
      AdapterView<?> list = (AdapterView<?>) item.getParent();
      int position = list.getPositionForView(item);
      // The item id is taken from the adapter at that position, as performItemClick passes it on
      // to the list's listener.
      list.performItemClick(item, position, list.getItemIdAtPosition(position));
    } else {
      item.performClick();
    }
    idle();
  }

  /** The first row of the type in the list whose text holds the text (any, for null), or null. */
  private static <T extends View> T rowWithText(RecyclerView list, Class<T> type, String text) {
    idle();
    // Measures and lays out at a fixed 1080 by 1920 so the RecyclerView creates and binds its
    // rows; without a layout pass it has no children to scan, and rows beyond that height are
    // never checked.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    for (int i = 0; i < list.getChildCount(); i++) {
      View child = list.getChildAt(i);
      // The text must equal the whole text of some TextView inside the row; a partial match does
      // not count.
      if (type.isInstance(child) && (text == null || findViewWithText(child, text) != null)) {
        return type.cast(child);
      }
    }
    return null;
  }

  /** The phone's address book (the device's part): one contact, with the number. */
  private static final class AddressBook extends DeviceProvider {
    private final String number;

    AddressBook(String number) {
      this.number = number;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
      MatrixCursor rows = new MatrixCursor(columns);
      rows.addRow(new Object[] {uri.equals(Phone.CONTENT_URI) ? number : "1"});
      return rows;
    }
  }

  /**
   * Depth-first, the root before its children: returns the first TextView whose whole text equals
   * text, or null; text must not be null.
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

  /** Runs the main looper until the condition gives a value, for up to 20 seconds. */
  private static <T> T waitFor(Callable<T> condition) throws Exception {
    return MainLooper.waitFor(20, condition);
  }

  private static void idle() {
    // Runs the tasks due now on the main looper; tasks posted with a delay wait until its clock is
    // moved on.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
