/*
 * Drives the account screens end to end under Robolectric: each test opens MainActivity, follows
 * the Intent it queues into FlashLoginActivity, then fills fields and clicks buttons on whichever
 * fragment occupies the fragment holder. Server replies arrive on other threads, so every step
 * idles the main looper and polls until the expected fragment, dialog or finishing state appears.
 * Verification codes are read back from the server's sent messages and fed in as a broadcast SMS
 * built by deliverPdu. setUp starts a fresh server per test and tearDown stops it, so account
 * numbering and messages never carry over.
 */
package com.facebook.flash.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.FlashInjectionModule;
import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.nux.FlashNuxActivity;
import com.facebook.flash.app.settings.SettingsActivity;
import com.facebook.inject.Injector;
import com.facebook.inject.InjectorThreadStack;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.AppProcess;
import standin.MainLooper;
import standin.RegistrationEndpoints;
import standin.StandInServer;

/**
 * Signing up, logging in and out and the first-run tour, through the screens, against the
 * stand-in server: MainActivity sends a logged-out user to FlashLoginActivity, whose screens talk
 * to the server through the sandbox setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
  private static final String PHONE = "2025550143";
  private static final String FULL_PHONE = "1" + PHONE;
  private static final String PASSWORD = "correct-horse";

  private StandInServer server;
  private Application app;

  @Before
  public void setUp() throws Exception {
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
    // The SMS receiver takes text messages only from a sender that holds this permission.
    shadowOf(app).grantPermissions(Manifest.permission.BROADCAST_SMS);
  }

  @After
  public void tearDown() throws Exception {
    // The server is stopped before the app process ends, and both run after every test, even a
    // failing one.
    server.stop();
    AppProcess.end();
  }

  @Test
  public void newUserSignsUpByPhoneAndLandsOnTheMainScreen() throws Exception {
    FlashLoginActivity login = signUp("Ada Lovelace", "ada");

    assertTrue(login.isFinishing());
    // The first account of a new server is user 100001.
    assertEquals(FULL_PHONE, RegistrationEndpoints.phoneNumberOf(server, "100001"));
    // The session keeps the phone number signed up with: the settings list the friend settings.
    String friendSettings = app.getString(StringResourceIds.friend_settings_title);
    // The lambda returns true once some Preference in the settings list has the friend-settings
    // title, and null otherwise.
    MainLooper.waitFor(10, () -> {
      ListView list = (ListView) Robolectric.buildActivity(SettingsActivity.class).setup().get()
          .findViewById(android.R.id.list);
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
        Object entry = list.getAdapter().getItem(i);
        if (entry instanceof Preference
            && friendSettings.equals(String.valueOf(((Preference) entry).getTitle()))) {
          return true;
        }
      }
      return null;
    });
    // The app opened again is the main screen, not the login.
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertFalse(main.isFinishing());
    // nextStarted drains queued Intents, so null here means MainActivity queued no login Intent
    // after the sign-up.
    assertNull(nextStarted(FlashLoginActivity.class));
  }

  @Test
  public void sameUserLogsOutAndLogsInAgain() throws Exception {
    signUp("Grace Hopper", "grace");

    logOut();

    FlashLoginActivity login = openLoginFromMain();
    click(login, ViewIds.login_button);
    Fragment form = waitForStep(login, LoginFragment.class);
    type(form, ViewIds.login_input, "grace");
    type(form, ViewIds.password_input, PASSWORD);
    click(form, ViewIds.registration_footer_button);
    waitUntil(() -> login.isFinishing());

    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertFalse(main.isFinishing());
  }

  @Test
  public void wrongPasswordShowsTheServersError() throws Exception {
    // The account is created on the server directly, so this test never passes through the sign-up
    // screens.
    server.getAccounts().register("linus", PASSWORD, "Linus");
    FlashLoginActivity login = openLoginFromMain();
    click(login, ViewIds.login_button);
    Fragment form = waitForStep(login, LoginFragment.class);
    type(form, ViewIds.login_input, "linus");
    type(form, ViewIds.password_input, "not-the-password");
    click(form, ViewIds.registration_footer_button);

    assertErrorDialog("Wrong username or password");
    assertFalse(login.isFinishing());
  }

  @Test
  public void wrongCodeShowsTheServersError() throws Exception {
    FlashLoginActivity login = openLoginFromMain();
    Fragment verification = submitPhoneNumber(login);
    String sent = lastCode();
    // Whatever six digits were sent, the typed code differs from them: a sent "000000" gets
    // "111111", and any other code gets "000000".
    type(verification, ViewIds.verification_input, sent.equals("000000") ? "111111" : "000000");
    click(verification, ViewIds.registration_footer_button);

    assertErrorDialog("Wrong code");
    // A rejected code must leave the verification step in place rather than advancing to the name
    // step.
    assertTrue(currentStep(login) instanceof VerificationFragment);
  }

  @Test
  public void emptyUsernameShowsItsError() throws Exception {
    FlashLoginActivity login = openLoginFromMain();
    Fragment username = reachUsernameStep(login, "Alan Turing");
    type(username, ViewIds.username_input, "");
    click(username, ViewIds.continue_without_uploading);
    idle();

    assertEquals(app.getString(com.facebook.StringResourceIds.username_empty),
        ShadowToast.getTextOfLatestToast());
    // The toast text is compared with the app's own string resource, and the flow must stay on the
    // username step.
    assertTrue(currentStep(login) instanceof UsernameFragment);
  }

  @Test
  public void countryPickerSetsTheCallingCode() throws Exception {
    FlashLoginActivity login = openLoginFromMain();
    click(login, ViewIds.create_account_button);
    Fragment phone = waitForStep(login, PhoneNumberFragment.class);
    click(phone, ViewIds.country_code_input);
    idle();

    CountryCodeDialogFragment picker = (CountryCodeDialogFragment)
        phone.getChildFragmentManager().getFragments().get(0);
    ListView list = (ListView) picker.getDialog().findViewById(ViewIds.country_code_list);
    int position = -1;
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // The loop has no break, so if several entries had region GB the last one would win.
      if ("GB".equals(((CountryCode) list.getAdapter().getItem(i)).getRegionCode())) {
        position = i;
      }
    }
    assertTrue(position >= 0);
    list.performItemClick(null, position, position);
    idle();

    assertEquals("GB +44",
        ((TextView) phone.getView().findViewById(ViewIds.country_code_input)).getText().toString());
    type(phone, ViewIds.phone_number_input, "7700 900123");
    click(phone, ViewIds.registration_footer_button);
    waitForStep(login, VerificationFragment.class);
    // The typed "7700 900123" must reach the server as "447700900123", with the space dropped and
    // the picked calling code 44 prepended.
    assertEquals(1, RegistrationEndpoints.sentMessages(server, "447700900123").size());
  }

  @Test
  public void theTourShowsOnce() throws Exception {
    signUp("Katherine Johnson", "katherine");

    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Intent tour = nextStarted(FlashNuxActivity.class);
    assertNotNull(tour);
    FlashNuxActivity nux = Robolectric.buildActivity(FlashNuxActivity.class, tour).setup().get();
    nux.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_skip));
    assertTrue(nux.isFinishing());
    // The first main screen is finished before a second one is built, so the check below sees only
    // what the second launch starts.
    main.finish();

    Robolectric.buildActivity(MainActivity.class).setup();
    assertNull(nextStarted(FlashNuxActivity.class));
  }

  // Steps.

  private FlashLoginActivity signUp(String name, String username) throws Exception {
    // Runs the full phone path: number, code by SMS, name, username, then password; the helper
    // returns once the login activity finishes.
    FlashLoginActivity login = openLoginFromMain();
    Fragment usernameStep = reachUsernameStep(login, name);
    type(usernameStep, ViewIds.username_input, username);
    click(usernameStep, ViewIds.continue_without_uploading);
    Fragment password = waitForStep(login, PasswordFragment.class);
    type(password, ViewIds.password_input, PASSWORD);
    click(password, ViewIds.registration_footer_button);
    waitUntil(() -> login.isFinishing());
    return login;
  }

  private FlashLoginActivity openLoginFromMain() {
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // With no session, MainActivity finishes itself at once and queues the login Intent that is
    // fetched next.
    assertTrue(main.isFinishing());
    Intent intent = nextStarted(FlashLoginActivity.class);
    assertNotNull(intent);
    FlashLoginActivity login =
        Robolectric.buildActivity(FlashLoginActivity.class, intent).setup().get();
    idle();
    // The manifest is debuggable, so the home shows signing up and logging in.
    assertEquals(View.VISIBLE, login.findViewById(ViewIds.create_account_button).getVisibility());
    return login;
  }

  private Fragment submitPhoneNumber(FlashLoginActivity login) throws Exception {
    click(login, ViewIds.create_account_button);
    Fragment phone = waitForStep(login, PhoneNumberFragment.class);
    // The country field defaults to "US +1", which is why PHONE is typed without a calling code.
    assertEquals("US +1",
        ((TextView) phone.getView().findViewById(ViewIds.country_code_input)).getText().toString());
    type(phone, ViewIds.phone_number_input, PHONE);
    click(phone, ViewIds.registration_footer_button);
    return waitForStep(login, VerificationFragment.class);
  }

  private Fragment reachUsernameStep(FlashLoginActivity login, String name) throws Exception {
    submitPhoneNumber(login);
    // The code comes in by text message, and the screen fills it in and sends it.
    receiveSms("+" + FULL_PHONE, lastMessage());
    Fragment nameStep = waitForStep(login, NameFragment.class);
    type(nameStep, ViewIds.name_input, name);
    click(nameStep, ViewIds.registration_footer_button);
    return waitForStep(login, UsernameFragment.class);
  }

  private void logOut() throws Exception {
    Injector injector = Injector.get(app);
    InjectorThreadStack stack = injector.getInjectorThreadStack();
    // The application context is pushed for the provider call and popped in finally, so an
    // exception from logOut cannot leave it on the stack.
    stack.pushContext(app);
    try {
      FlashInjectionModule.provideLoginManager(injector).logOut();
    } finally {
      stack.popContext();
    }
  }

  private String lastMessage() {
    List<String> messages = RegistrationEndpoints.sentMessages(server, FULL_PHONE);
    assertFalse(messages.isEmpty());
    return messages.get(messages.size() - 1);
  }

  private String lastCode() {
    // Assumes the message begins with a six-digit code; a shorter message throws
    // StringIndexOutOfBoundsException.
    return lastMessage().substring(0, 6);
  }

  // Screen helpers.

  private static Fragment currentStep(FragmentActivity activity) {
    return activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_holder);
  }

  private static Fragment waitForStep(FragmentActivity activity, Class<?> step) throws Exception {
    // Both the fragment type and a non-null view are required, because type() and click()
    // dereference getView() right away.
    waitUntil(() -> step.isInstance(currentStep(activity))
        && currentStep(activity).getView() != null);
    return currentStep(activity);
  }

  private static void type(Fragment fragment, int id, String text) {
    ((EditText) fragment.getView().findViewById(id)).setText(text);
    idle();
  }

  private static void click(Fragment fragment, int id) {
    View view = fragment.getView().findViewById(id);
    // A disabled button fails the test here rather than letting performClick do nothing and the
    // next wait time out.
    assertTrue(view.isEnabled());
    view.performClick();
    idle();
  }

  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  private void assertErrorDialog(String title) throws Exception {
    waitUntil(() -> {
      Dialog dialog = ShadowDialog.getLatestDialog();
      // The wait also needs the message view, so a dialog that is showing but not yet laid out is
      // not read too early.
      return dialog != null && dialog.isShowing() && dialog.findViewById(android.R.id.message) != null;
    });
    Dialog dialog = ShadowDialog.getLatestDialog();
    TextView titleView = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
    assertEquals(title, titleView.getText().toString());
    TextView message = (TextView) dialog.findViewById(android.R.id.message);
    // The title must match exactly, but the message only has to be non-empty, so its wording is
    // not fixed.
    assertFalse(message.getText().toString().isEmpty());
  }

  private Intent nextStarted(Class<?> activityClass) {
    // Every Intent polled here is consumed, including non-matching ones, so a later call cannot
    // see them; null means the queue ran dry.
    for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
        intent = shadowOf(app).getNextStartedActivity()) {
      if (intent.getComponent() != null
          && activityClass.getName().equals(intent.getComponent().getClassName())) {
        return intent;
      }
    }
    return null;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main thread until the condition holds; requests answer on other threads. */
  private static void waitUntil(Callable<Boolean> condition) throws Exception {
    // Gives up after 30 seconds of wall time, idling the main looper and then sleeping 10 ms
    // between checks.
    long end = System.currentTimeMillis() + 30_000;
    while (System.currentTimeMillis() < end) {
      idle();
      if (condition.call()) {
        return;
      }
      Thread.sleep(10);
    }
    fail("Timed out");
  }

  // A text message as the phone receives it.

  private void receiveSms(String from, String body) {
    Intent intent = new Intent(SmsReceiver.SMS_RECEIVED);
    intent.putExtra("pdus", new Object[] {deliverPdu(from, body)});
    // The PDU array and "3gpp" format are the extras the platform SMS_RECEIVED broadcast carries;
    // idle() lets the receiver run before returning.
    intent.putExtra("format", "3gpp");
    app.sendBroadcast(intent);
    idle();
  }

  /** A GSM SMS-DELIVER PDU in the 7-bit alphabet (which is ASCII for letters and digits). */
  private static byte[] deliverPdu(String from, String body) {
    ByteArrayOutputStream pdu = new ByteArrayOutputStream();
    pdu.write(0x00); // no SMS center address
    pdu.write(0x04); // SMS-DELIVER, no more messages
    String digits = from.replace("+", "");
    // The length byte counts digits, not bytes: for "12025550143" it is 11.
    pdu.write(digits.length());
    pdu.write(0x91); // international number
    // Digits go in swapped nibble pairs: "12" becomes 0x21, and an odd last digit "3" is padded to
    // 0xF3.
    for (int i = 0; i < digits.length(); i += 2) {
      int low = digits.charAt(i) - '0';
      int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
      pdu.write((high << 4) | low);
    }
    pdu.write(0x00); // protocol id
    pdu.write(0x00); // 7-bit alphabet
    byte[] timestamp = {0x52, 0x10, 0x21, 0x21, 0x43, 0x65, 0x00};
    pdu.write(timestamp, 0, timestamp.length);
    // The user-data length counts characters (septets), not the packed bytes written after it.
    pdu.write(body.length());
    int bits = 0;
    int pending = 0;
    for (int i = 0; i < body.length(); i++) {
      // Each character's low seven bits go in above the bits still pending; for "12", 0x31 sits at
      // bit 0, 0x32 at bit 7, giving 0x1931.
      pending |= (body.charAt(i) & 0x7F) << bits;
      bits += 7;
      while (bits >= 8) {
        // With 14 bits pending, 0x31 is written, leaving 0x19 and 6 bits.
        pdu.write(pending & 0xFF);
        pending >>>= 8;
        bits -= 8;
      }
    }
    // Leftover bits, such as the 0x19 from "12", are flushed as one final partial byte.
    if (bits > 0) {
      pdu.write(pending & 0xFF);
    }
    return pdu.toByteArray();
  }
}
