/*
 * Drives the app's settings screens under Robolectric, with the manifest's application class,
 * against a server that AppHost starts afresh for each test. Each test logs a registered user in
 * and builds screens through the start helper. It then clicks their views and checks one of two
 * things: the next Intent the application shadow recorded, or the state the server now holds. The
 * tests share the server, the application and the two accounts made in setUp. Any system property
 * a test sets is cleared in tearDown. Asynchronous results are never read at once: waitFor and
 * waitUntil poll them while idling the main looper.
 */
package com.facebook.flash.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.aldrin.TermsTextActivity;
import com.facebook.flash.app.bugreporter.ReportBugActivity;
import com.facebook.flash.app.shell.FlashApplicationShell;
import com.facebook.flash.app.update.FlashUpdateActivity;
import com.facebook.flash.app.update.FlashUpdateManager;
import com.facebook.flash.app.webview.WebViewActivity;
import com.facebook.inject.Injector;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.Accounts;
import standin.AppHost;
import standin.AppProcess;
import standin.Social;
import standin.StandInServer;

/**
 * The settings through their screens, in the manifest's application, against the stand-in
 * server: the list and the screens it opens, the account changes, unblocking, story privacy, the
 * update check, bug reports and the web pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlashApplicationShell.class)
public class SettingsFlowTest {
  /**
   * Both accounts are registered with this password and logIn always signs in with it, so a test
   * that changes the password reads the result from the server rather than logging in again.
   */
  private static final String PASSWORD = "secret-12";

  private StandInServer server;
  private Application app;
  private Accounts.Account alice;
  private Accounts.Account bob;

  /**
   * The server comes up before anything else, and both accounts are registered on it for every
   * test, since tearDown stops it each time.
   */
  @Before
  public void setUp() throws Exception {
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
    alice = server.getAccounts().register("alice", PASSWORD, "Alice Liddell");
    bob = server.getAccounts().register("bob", PASSWORD, "Bob Dylan");
  }

  /**
   * The system properties are JVM-wide; the update and bug report tests set them, and without
   * clearing them here a later test would see another test's versions or report folder.
   */
  @After
  public void tearDown() throws Exception {
    server.stop();
    AppProcess.end();
    System.clearProperty("standin.app.expired_version");
    System.clearProperty("standin.app.prompt_version");
    System.clearProperty("standin.bug_report_dir");
  }

  @Test
  public void eachSettingsScreenOpensFromTheSettingsList() throws Exception {
    logIn(alice);
    SettingsActivity settings = openSettings();

    // Each row pairs the string resource of a preference title with the activity that clicking
    // that entry must start; titles are resolved through app.getString, so the lookup follows the
    // resources rather than fixed text.
    Object[][] entries = {
        {StringResourceIds.story_setting_title, StorySettingsActivity.class},
        {StringResourceIds.emoji_settings_title, FriendsEmojiSettingsActivity.class},
        {StringResourceIds.name_title, ChangeNameActivity.class},
        {StringResourceIds.username_title, ChangeUsernameActivity.class},
        {StringResourceIds.password_title, ChangePasswordActivity.class},
        {StringResourceIds.blocked_users_title, BlockUsersActivity.class},
        {StringResourceIds.report_stories_title, ReportStoriesActivity.class},
        {StringResourceIds.help_center, HelpCenterActivity.class},
        {StringResourceIds.privacy_and_terms, TermsActivity.class},
        {StringResourceIds.internal_settings_title,
            com.facebook.flash.app.settings.internal.InternalSettingsActivity.class},
    };
    for (Object[] entry : entries) {
      // The casts rely on each row holding an Integer id first and an activity class second, as
      // built above.
      Class<? extends Activity> screen = (Class<? extends Activity>) entry[1];
      clickEntry(settings, app.getString((Integer) entry[0]));
      // nextStarted discards every recorded intent before the first match, so each pass looks only
      // at what the click just started or what an earlier pass left behind.
      Intent opened = nextStarted(screen);
      assertNotNull(screen.getSimpleName() + " opens", opened);
      // The activity is built from the intent the list sent, so extras the settings list adds
      // reach the screen as they would on a device.
      Activity activity = start(screen, opened);
      // A screen that finishes itself during setup, for example on missing extras, fails here with
      // its class name in the message.
      assertFalse(screen.getSimpleName() + " stays open", activity.isFinishing());
      if (activity instanceof HelpCenterActivity) {
        // The web screen's title shows, in its action bar.
        assertEquals(app.getString(StringResourceIds.help_center),
            ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString());
      }
    }
  }

  @Test
  public void newNameUsernameAndPasswordAreSavedOnTheServerAndShown() throws Exception {
    logIn(alice);
    // The assertions further down read the server as soon as these waits end, so they rely on each
    // change screen finishing only once its value is saved.
    change(ChangeNameActivity.class, "Alice Pleasance");
    change(ChangeUsernameActivity.class, "alice_p");
    ChangePasswordActivity password = start(ChangePasswordActivity.class, null);
    // Both fields get the same value, as the password screen needs a matching confirmation.
    type(password, ViewIds.pref_change, "new-secret-34");
    type(password, ViewIds.confirm_pref_change, "new-secret-34");
    password.findViewById(ViewIds.pref_change_button).performClick();
    waitUntil(password::isFinishing);

    Accounts.Account changed = server.getAccounts().forId(alice.id);
    assertEquals("Alice Pleasance", changed.name);
    assertEquals("alice_p", changed.username);
    // Signing in with the new username and the new password exercises both changes together on the
    // server.
    server.getAccounts().signIn("alice_p", "new-secret-34");

    // The settings list shows the new name and username.
    SettingsActivity settings = start(SettingsActivity.class, null);
    // summaryOf finds the preference by its resolved title and returns its summary as text.
    assertEquals("Alice Pleasance", summaryOf(settings, app.getString(StringResourceIds.name_title)));
    assertEquals("alice_p", summaryOf(settings, app.getString(StringResourceIds.username_title)));
  }

  @Test
  public void anUnblockedUserCanMessageAgain() throws Exception {
    // The block is made on the server before the login, so the blocked list can only show Bob
    // through what the app fetches.
    server.getSocial().block(alice.id, bob.id);
    assertTrue(server.getSocial().isBlockedBetween(alice.id, bob.id));
    logIn(alice);
    Robolectric.buildActivity(MainActivity.class).setup();

    BlockUsersActivity blocked = start(BlockUsersActivity.class, null);
    RecyclerView list = (RecyclerView) blocked.findViewById(ViewIds.blocked_users_recycler_view);
    // waitFor keeps calling rowWithText, which gives null until the adapter has bound Bob's row.
    View bobRow = waitFor(() -> rowWithText(list, "Bob Dylan"));
    bobRow.findViewById(ViewIds.x_out).performClick();
    idle();

    // The unblock reaches the server asynchronously, so the server's state is polled rather than
    // read once.
    waitUntil(() -> !server.getSocial().isBlockedBetween(alice.id, bob.id));
    // Bob was the only blocked user, so the list is empty once his row is removed.
    assertEquals(0, list.getAdapter().getItemCount());
  }

  @Test
  public void storyPrivacyChangesWhoSeesAStory() throws Exception {
    // Alice has added Bob and Bob has Alice as a friend, which is the contact pair this test uses
    // to list Bob among Alice's friends.
    server.getSocial().saveContact(alice.id, bob.id, Social.ADDED);
    server.getSocial().saveContact(bob.id, alice.id, Social.FRIENDS);
    logIn(alice);
    Robolectric.buildActivity(MainActivity.class).setup();

    // Custom: the story is hidden from Bob.
    ActivityController<StorySettingsActivity> story =
        Robolectric.buildActivity(StorySettingsActivity.class).setup();
    // Going by the comments here, row_3 is the Custom choice that opens the friend picker and
    // row_2 further down is Friends.
    story.get().findViewById(ViewIds.row_3).performClick();
    idle();
    Intent customIntent = nextStarted(CustomStorySettingsActivity.class);
    assertNotNull(customIntent);
    ActivityController<CustomStorySettingsActivity> custom =
        Robolectric.buildActivity(CustomStorySettingsActivity.class, customIntent).setup();
    RecyclerView friends = (RecyclerView) custom.get().findViewById(ViewIds.recycler_view);
    View bobRow = waitFor(() -> rowWithText(friends, "Bob Dylan"));
    bobRow.performClick();
    // The server is polled only after both screens are torn down, so the test passes whether the
    // choice is saved on each click or on leaving.
    custom.pause().stop().destroy();
    story.pause().stop().destroy();
    // Custom privacy is checked in two parts: Bob's id in the blocked set, then the privacy value
    // read after the wait.
    waitUntil(() -> server.getSyncRules().settings(alice.id).storyBlocked.contains(bob.id));
    assertEquals("CUSTOM", server.getSyncRules().settings(alice.id).storyPrivacy);

    // Friends: every friend sees it again.
    story = Robolectric.buildActivity(StorySettingsActivity.class).setup();
    story.get().findViewById(ViewIds.row_2).performClick();
    story.pause().stop().destroy();
    waitUntil(() -> "FRIENDS".equals(server.getSyncRules().settings(alice.id).storyPrivacy));
  }

  @Test
  public void anExpiredVersionIsForcedToUpdateAndAnExpiringOneIsPrompted() throws Exception {
    // The login fetches the mobile config, and the server's config turns the update check on.
    logIn(alice);
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    // The update manager is taken from the app's injector, and its checks are run directly rather
    // than waiting for the app to run them.
    FlashUpdateManager updates = Injector.get(app).getInstance(FlashUpdateManager.class);
    // The build's own versionName is what the server is told to treat as expired or as prompted,
    // so the check matches this build whatever its version.
    String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;

    // The installed version is the server's expired version: the update is forced.
    System.setProperty("standin.app.expired_version", installed);
    // get blocks up to 30 seconds for the check to finish and throws TimeoutException otherwise.
    updates.checkForUpdates().get(30, TimeUnit.SECONDS);
    // The pause and resume give MainActivity a resume after the check's result is in; the update
    // screen is expected to start from there.
    main.pause().resume();
    idle();
    Intent forced = nextStarted(FlashUpdateActivity.class);
    assertNotNull("An expired version gets the update screen", forced);
    FlashUpdateActivity forcedScreen = start(FlashUpdateActivity.class, forced);
    // A forced update has no later button.
    assertNull(forcedScreen.findViewById(ViewIds.update_later_button));
    // Back is pressed on the forced screen, which must stay open.
    forcedScreen.onBackPressed();
    assertFalse("The forced update can't be left", forcedScreen.isFinishing());

    // Only the prompt version covers it now: the update is offered, and can wait.
    System.setProperty("standin.app.expired_version", "0");
    System.setProperty("standin.app.prompt_version", installed);
    updates.checkForUpdates().get(30, TimeUnit.SECONDS);
    main.pause().resume();
    idle();
    Intent prompted = nextStarted(FlashUpdateActivity.class);
    assertNotNull("An expiring version is prompted", prompted);
    FlashUpdateActivity promptScreen = start(FlashUpdateActivity.class, prompted);
    // The later button exists only in the prompted case, and using it finishes the screen.
    promptScreen.findViewById(ViewIds.update_later_button).performClick();
    assertTrue(promptScreen.isFinishing());
  }

  @Test
  public void aBugReportIsWritten() throws Exception {
    // A new temporary folder per test, named through the property, so the count of written reports
    // starts at zero.
    File reports = Files.createTempDirectory("bug-reports").toFile();
    System.setProperty("standin.bug_report_dir", reports.getPath());
    logIn(alice);
    SettingsActivity settings = start(SettingsActivity.class, null);
    clickEntry(settings, app.getString(StringResourceIds.report_problem_title));
    Intent reportIntent = nextStarted(ReportBugActivity.class);
    assertNotNull("Reporting a problem opens the report screen", reportIntent);
    ReportBugActivity report = start(ReportBugActivity.class, reportIntent);
    type(report, ViewIds.text, "The settings list looks odd");
    report.findViewById(ViewIds.report_button).performClick();

    // The report is written asynchronously as a folder holding report.json; the wait ends only
    // when exactly one such folder exists with that file in it.
    waitUntil(() -> {
      File[] written = reports.listFiles();
      return written != null && written.length == 1
          && new File(written[0], "report.json").exists();
    });
    File written = reports.listFiles()[0];
    String json = new String(Files.readAllBytes(new File(written, "report.json").toPath()), "UTF-8");
    assertTrue(json, json.contains("The settings list looks odd"));
    assertTrue(json, json.contains(alice.id));
    // Two or more entries means report.json plus at least one more file, the screenshot.
    assertTrue("The screenshot goes with the report", written.list().length >= 2);
    // The user closes the "sent" message, and the report screen closes.
    waitUntil(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().isShowing()
        && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
    ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    waitUntil(report::isFinishing);
  }

  @Test
  public void theWebPagesOpen() throws Exception {
    logIn(alice);
    // The help screen is launched with the application context, and its intent is then taken from
    // the recorded started activities.
    HelpCenterActivity.launch(app);
    Intent help = nextStarted(HelpCenterActivity.class);
    HelpCenterActivity helpScreen = start(HelpCenterActivity.class, help);
    WebView helpPage = (WebView) helpScreen.findViewById(ViewIds.web_view);
    // The shadow records the last URL the WebView was asked to load.
    assertEquals("https://help.example/app", shadowOf(helpPage).getLastLoadedUrl());
    assertEquals(app.getString(StringResourceIds.help_center), helpScreen.getTitle().toString());

    TermsActivity terms = start(TermsActivity.class, null);
    // row_1 opens the terms as a web page, row_2 the privacy policy as local text, and row_3 the
    // notices page.
    terms.findViewById(ViewIds.row_1).performClick();
    Intent termsPage = nextStarted(WebViewActivity.class);
    WebViewActivity termsScreen = start(WebViewActivity.class, termsPage);
    assertTrue(shadowOf((WebView) termsScreen.findViewById(ViewIds.web_view))
        .getLastLoadedUrl().endsWith("/terms"));

    terms.findViewById(ViewIds.row_2).performClick();
    TermsTextActivity policy = start(TermsTextActivity.class, nextStarted(TermsTextActivity.class));
    assertEquals(app.getString(StringResourceIds.aldrin_privacy_policy_content),
        ((TextView) policy.findViewById(ViewIds.terms_text)).getText().toString());

    terms.findViewById(ViewIds.row_3).performClick();
    ThirdPartyNoticesActivity notices =
        start(ThirdPartyNoticesActivity.class, nextStarted(ThirdPartyNoticesActivity.class));
    // For the notices, any loaded URL passes.
    assertNotNull(shadowOf((WebView) notices.findViewById(ViewIds.web_view)).getLastLoadedUrl());
  }

  @Test
  public void aHelpPageThatCannotLoadShowsTheErrorText() throws Exception {
    logIn(alice);
    SettingsActivity settings = openSettings();
    clickEntry(settings, app.getString(StringResourceIds.help_center));
    HelpCenterActivity help = start(HelpCenterActivity.class, nextStarted(HelpCenterActivity.class));
    // The phone is offline, so the page fails to load: the screen says it could not be loaded.
    WebView page = (WebView) help.findViewById(ViewIds.web_view);
    // The screen's own WebViewClient is called directly, with a host lookup failure for the URL it
    // loaded, just as a failed load would call it.
    shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP,
        "net::ERR_INTERNET_DISCONNECTED", shadowOf(page).getLastLoadedUrl());
    // The error is expected as HTML passed to loadDataWithBaseURL, and that HTML must contain the
    // request_error string.
    ShadowWebView.LoadDataWithBaseURL shown = shadowOf(page).getLastLoadDataWithBaseURL();
    assertNotNull("An error page is shown", shown);
    assertTrue(shown.data, shown.data.contains(app.getString(StringResourceIds.request_error)));
  }

  // Helpers.

  /** The friends page's settings button opens the list. */
  private SettingsActivity openSettings() {
    // Idling after each click lets fragment transactions and posted work run before the next view
    // is looked up; without it friends_button's page may have no settings button yet.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    main.findViewById(ViewIds.friends_button).performClick();
    idle();
    main.findViewById(ViewIds.settings_button).performClick();
    idle();
    Intent settingsIntent = nextStarted(SettingsActivity.class);
    assertNotNull("The settings button opens the settings", settingsIntent);
    return start(SettingsActivity.class, settingsIntent);
  }

  private void logIn(Accounts.Account user) throws Exception {
    // The account is read again by id, so any fields changed on the server are used for the login.
    AppHost.logIn(server, server.getAccounts().forId(user.id), PASSWORD);
  }

  private <T extends Activity> void change(Class<T> screen, String value) throws Exception {
    T activity = start(screen, null);
    type(activity, ViewIds.pref_change, value);
    activity.findViewById(ViewIds.pref_change_button).performClick();
    waitUntil(activity::isFinishing);
  }

  /**
   * With a null intent Robolectric builds a default one; setup runs create, start and resume, and
   * the idle drains work they posted.
   */
  private <T extends Activity> T start(Class<T> screen, Intent intent) {
    T activity = Robolectric.buildActivity(screen, intent).setup().get();
    idle();
    return activity;
  }

  /**
   * Walks the adapter's items rather than the views on screen, so entries below the fold are
   * found; a fresh row view is built for the click for the same reason. The test fails if no
   * Preference has this title.
   */
  private static void clickEntry(SettingsActivity settings, String title) {
    ListView list = (ListView) settings.findViewById(android.R.id.list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof Preference
          && title.equals(String.valueOf(((Preference) item).getTitle()))) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
        idle();
        return;
      }
    }
    fail("No settings entry " + title);
  }

  /**
   * String.valueOf turns a missing summary into the text "null", so a missing summary fails the
   * equality checks instead of throwing.
   */
  private static String summaryOf(SettingsActivity settings, String title) {
    ListView list = (ListView) settings.findViewById(android.R.id.list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof Preference
          && title.equals(String.valueOf(((Preference) item).getTitle()))) {
        return String.valueOf(((Preference) item).getSummary());
      }
    }
    throw new AssertionError("No settings entry " + title);
  }

  private static void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
    idle();
  }

  /**
   * getNextStartedActivity pops the recorded queue, so intents for other classes are consumed and
   * lost; implicit intents without a component are skipped. Gives null once the queue is empty.
   */
  private Intent nextStarted(Class<?> activityClass) {
    for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
        intent = shadowOf(app).getNextStartedActivity()) {
      if (intent.getComponent() != null
          && activityClass.getName().equals(intent.getComponent().getClassName())) {
        return intent;
      }
    }
    return null;
  }

  /** The row of the list that shows the text, once it is there; null until then. */
  private static View rowWithText(RecyclerView list, String text) {
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (hasText(row, text)) {
        return row;
      }
    }
    return null;
  }

  /**
   * Depth-first search for a TextView whose whole text equals the given text; partial matches
   * don't count.
   */
  private static boolean hasText(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (hasText(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Polls every 10 ms for up to 30 seconds of wall-clock time, idling the main looper before each
   * call; a condition met on the third poll returns after about 20 ms, and one never met throws
   * AssertionError.
   */
  private static <T> T waitFor(Callable<T> value) throws Exception {
    long end = System.currentTimeMillis() + 30_000;
    while (System.currentTimeMillis() < end) {
      idle();
      T result = value.call();
      if (result != null) {
        return result;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("Timed out");
  }

  private static void waitUntil(Callable<Boolean> condition) throws Exception {
    // false is mapped to null so that waitFor keeps polling until the condition holds.
    waitFor(() -> condition.call() ? Boolean.TRUE : null);
  }
}
