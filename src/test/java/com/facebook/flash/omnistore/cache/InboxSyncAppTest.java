/*
 * Runs two accounts against a StandInServer started for each test and checks that messages move
 * both ways through the sync store and that received marks flow back to the sender. setUp
 * registers and signs in both accounts, saves Alice's session in the injector's
 * ConnectivityMonitor, and only then asks the same injector for MessageCache. Bob's side is driven
 * directly through his StandInDevice's inbox collection. Every cross-device check goes through
 * waitFor, which polls while letting the main looper run, because delivery is asynchronous.
 * tearDown disconnects Bob's MQTT client before stopping the server.
 */
package com.facebook.flash.omnistore.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.flash.analytics.FlashLogger;
import com.facebook.flash.app.config.FlashConfig;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.inject.AutoProvider;
import com.facebook.inject.InjectorImpl;
import com.facebook.inject.ModuleBase;
import com.facebook.liblite.network.statistics.NetworkStatistics;
import com.facebook.mobileconfig.factory.MobileConfigFactory;
import com.facebook.xanalytics.XAnalyticsProvider;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.Accounts;
import standin.AppHost;
import standin.StandInDevice;
import standin.StandInServer;

/**
 * Messages as the app joins its sync store: Alice's MessageCache comes from the app's injector
 * (the cache module and the modules it installs: the store's manager, delta handler and MQTT
 * client), logged in through the session and sent to the stand-in by the sandbox and endpoint
 * settings. Bob is a second device on the app's MQTT client and sync store (StandInDevice). A
 * message each sends lands in the other's inbox collection, and the sender's copy shows it sent
 * and received.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxSyncAppTest {
  private StandInServer server;
  private Accounts.Account alice;
  private Accounts.Account bob;
  private MessageCache messages;
  private StandInDevice bobDevice;

  @Before
  public void setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Each test gets its own server, so accounts and stored messages never carry over between
    // tests.
    server = AppHost.start();
    alice = server.getAccounts().register("alice", "secret-1", "Alice");
    bob = server.getAccounts().register("bob", "secret-2", "Bob");
    // Signing in gives the auth tokens each side presents: Alice's goes into her session, Bob's
    // into his device.
    String aliceToken = server.getAccounts().signIn("alice", "secret-1");
    String bobToken = server.getAccounts().signIn("bob", "secret-2");

    InjectorImpl injector = new InjectorImpl(app, null, new OmnistoreModule(), new ModuleBase() {
      @Override
      protected void configure() {
        // No module of the app binds these yet; defaults, which real bindings replace.
        getBinder().bindDefault(NetworkStatistics.class).toInstance(new NetworkStatistics());
        getBinder().bindDefault(MobileConfigFactory.class).toInstance(new MobileConfigFactory());
        getBinder().bindDefault(FlashConfig.class).toInstance(new FlashConfig());
        getBinder().bindDefault(XAnalyticsProvider.class).toInstance(() -> null);
        getBinder().bindDefault(FlashLogger.class).toProvider(new AutoProvider<FlashLogger>() {
          @Override
          public FlashLogger get() {
            return FlashLogger.getInstance(this);
          }
        });
      }
    });
    // The collection names are built from Alice's id, matching the inbox Bob's messages must land
    // in. Saving the session before MessageCache is requested means the cache is created with
    // Alice already logged in.
    injector.getInstance(ConnectivityMonitor.class).saveSession("alice", "Alice", aliceToken,
        alice.id, "", "", "flash_contacts:" + alice.id, "flash_inbox:" + alice.id,
        "flash_groups:" + alice.id, "flash_events:" + alice.id, false, false, 0);
    messages = injector.getInstance(MessageCache.class);
    bobDevice = new StandInDevice(app, "bob", bob.id, bobToken);
  }

  @After
  public void tearDown() {
    // The finally stops the server even when disconnecting Bob's client throws. The null check
    // covers a setUp that failed before Bob's device was made.
    try {
      if (bobDevice != null) {
        bobDevice.mqtt.disconnect();
      }
    } finally {
      server.stop();
    }
  }

  /**
   * Polls the condition until it holds or 20 seconds pass, failing with the given description on
   * timeout. The condition is tried before any wait, so one that already holds returns at once.
   */
  private static void waitFor(String what, BooleanSupplier condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("Timed out waiting for " + what);
      }
      // Runs work queued on the Robolectric main looper, which would otherwise never run while the
      // test thread waits.
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
  }

  /** Alice's copy of the message, as her MessageCache lists it, or null. */
  private Message alicesCopy(String id) {
    // A linear scan of everything the cache lists; the first message with a matching id is
    // returned.
    for (Message message : messages.getMessages()) {
      if (message.id().equals(id)) {
        return message;
      }
    }
    return null;
  }

  @Test
  public void aliceSendsAndBobReceives() throws Exception {
    // This one call both builds the message and starts its send, since its id is then looked for
    // in Bob's inbox with no further call on Alice's side.
    Message sent = messages.getMessage("Hello Bob", bob.id);
    waitFor("the message in Bob's inbox", () -> bobDevice.inboxMessage(sent.id()) != null);
    Message received = bobDevice.inboxMessage(sent.id());
    assertEquals(alice.id, received.from());
    assertEquals("Hello Bob", received.text());
    // Waits on Alice's own listing until its sentTs is set, a separate asynchronous step from
    // delivery to Bob.
    waitFor("Alice's copy sent", () -> alicesCopy(sent.id()).sentTs() != 0);

    // Bob's app marks it received; Alice's copy says so.
    bobDevice.inbox.saveObject(sent.id(), Long.toString(received.uploadingTs()),
        SyncMessageEncoder.encodeMessage(received.type(), received.mediaSource(), received.id(),
            received.from(), received.to(), received.text(), "", "", "", "", received.channel(),
            received.storyPrivacy(), null, 0, -1, new int[] {}, 0, received.uploadingTs(),
            received.sendingTs(), received.sentTs(), System.currentTimeMillis(), 0, 0, 0, false));
    // Bob's re-saved copy, carrying the current time, has to travel back to Alice's cache before
    // her copy's receivedTs turns nonzero.
    waitFor("Alice's copy received", () -> alicesCopy(sent.id()).receivedTs() != 0);
  }

  @Test
  public void bobSendsAndAlicesAppMarksItReceived() throws Exception {
    // Alice's store starts with her first use of it.
    messages.getMessages();
    long now = System.currentTimeMillis();
    // Bob writes straight into his inbox collection a message from bob.id to alice.id. Nothing the
    // test does on Alice's side sends it.
    bobDevice.inbox.saveObject("from-bob", Long.toString(now),
        SyncMessageEncoder.encodeMessage((byte) 1, (byte) 0, "from-bob", bob.id, alice.id,
            "Hello Alice", "", "", "", "", (byte) 0, (byte) 0, null, 0, -1, new int[] {}, 0, now,
            now, 0, 0, 0, 0, 0, false));
    // Alice's copy can only arrive through the sync store, since nothing on her side has been
    // called but getMessages.
    waitFor("the message in Alice's inbox", () -> alicesCopy("from-bob") != null);
    assertEquals("Hello Alice", alicesCopy("from-bob").text());
    // Alice's delta handler saves it back received, which reaches Bob's copy.
    waitFor("Bob's copy received", () -> bobDevice.inboxMessage("from-bob").receivedTs() != 0);
  }
}
