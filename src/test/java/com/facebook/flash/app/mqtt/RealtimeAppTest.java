/*
 * Exercises the app's MQTT typing and presence services against the broker of a StandInServer,
 * with two live clients. setUp builds alice's side from an injector made of TypingModule plus
 * default bindings, saves her session and starts her client. It then connects bob's StandInDevice
 * and waits until both are connected and bob is subscribed to topics 144 and 142. Each test
 * publishes from one side and polls the other with waitFor, which pumps the main looper between 20
 * ms sleeps, because deliveries arrive on other threads and are handed to the main thread.
 * tearDown disconnects bob and unregisters the app objects from the shared EventBus before
 * stopping alice's client and the server.
 */
package com.facebook.flash.app.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.flash.analytics.FlashLogger;
import com.facebook.flash.app.config.FlashConfig;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.ThriftUtil;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.inject.AutoProvider;
import com.facebook.inject.InjectorImpl;
import com.facebook.inject.ModuleBase;
import com.facebook.liblite.network.statistics.NetworkStatistics;
import com.facebook.mobileconfig.factory.MobileConfigFactory;
import com.facebook.mqtt.client.MqttQosLevel;
import com.facebook.mqtt.model.thrift.FlashThreadPresenceFromClientThrift;
import com.facebook.mqtt.model.thrift.FlashThreadPresenceNotifFromServer;
import com.facebook.mqtt.model.thrift.FlashThreadTypingNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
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
 * Typing and presence as the app joins them: Alice's FlashMqttClient, TypingService and
 * PresenceService come from the app's injector (TypingModule and the modules it requires), logged
 * in through the session and sent to the stand-in by the sandbox and endpoint settings. Bob, the
 * other side, is a second device on the app's MQTT client (StandInDevice). Typing shows on each side and expires,
 * presence reaches the other side, and a dropped connection comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeAppTest {
  private StandInServer server;
  private Accounts.Account alice;
  private Accounts.Account bob;
  private FlashMqttClient aliceClient;
  private TypingService typing;
  private PresenceService presence;
  private StandInDevice bobDevice;

  @Before
  public void setUp() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    server = AppHost.start();
    alice = server.getAccounts().register("alice", "secret-1", "Alice");
    bob = server.getAccounts().register("bob", "secret-2", "Bob");
    String aliceToken = server.getAccounts().signIn("alice", "secret-1");
    String bobToken = server.getAccounts().signIn("bob", "secret-2");


    // The anonymous module supplies only default bindings for the types TypingModule's graph asks
    // for; any real binding takes precedence over them.
    InjectorImpl injector = new InjectorImpl(app, null, new TypingModule(), new ModuleBase() {
      @Override
      protected void configure() {
        // No module of the app binds these yet; defaults, which real bindings replace.
        getBinder().bindDefault(NetworkStatistics.class).toInstance(new NetworkStatistics());
        getBinder().bindDefault(MobileConfigFactory.class).toInstance(new MobileConfigFactory());
        getBinder().bindDefault(FlashConfig.class).toInstance(new FlashConfig());
        getBinder().bindDefault(FlashLogger.class).toProvider(new AutoProvider<FlashLogger>() {
          @Override
          public FlashLogger get() {
            return FlashLogger.getInstance(this);
          }
        });
      }
    });
    // The session, holding alice's token and id, is saved before the services and the client are
    // fetched and started, so her client connects as her; the collection names are built from her
    // id.
    injector.getInstance(ConnectivityMonitor.class).saveSession("alice", "Alice", aliceToken,
        alice.id, "", "", "flash_contacts:" + alice.id, "flash_inbox:" + alice.id,
        "flash_groups:" + alice.id, "flash_events:" + alice.id, false, false, 0);
    typing = injector.getInstance(TypingService.class);
    presence = injector.getInstance(PresenceService.class);
    aliceClient = injector.getInstance(FlashMqttClient.class);
    aliceClient.start();

    bobDevice = new StandInDevice(app, "bob", bob.id, bobToken);
    // Waits on the broker side too: bob's device would miss anything published on a topic before
    // its subscription exists.
    waitFor("both connected", () -> aliceClient.isConnected() && bobDevice.isConnected());
    waitFor("Bob's subscriptions", () -> server.getMqttBroker().isSubscribed("device-bob", "144")
        && server.getMqttBroker().isSubscribed("device-bob", "142"));
  }

  @After
  public void tearDown() {
    // The finally block stops the server even when a cleanup step throws. Because
    // EventBus.getDefault() is one instance for the whole process, subscribers left registered
    // would still receive events during later tests.
    try {
      if (bobDevice != null) {
        bobDevice.mqtt.disconnect();
      }
      for (Object subscriber : new Object[] {aliceClient, typing, presence}) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
          EventBus.getDefault().unregister(subscriber);
        }
      }
      if (aliceClient != null) {
        aliceClient.stop();
      }
    } finally {
      server.stop();
    }
  }

  /**
   * Polls against wall-clock time for up to 20 seconds and throws an AssertionError naming what
   * was awaited; each pass runs the main looper's due work, then sleeps 20 ms so network threads
   * can progress.
   */
  private static void waitFor(String what, BooleanSupplier condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("Timed out waiting for " + what);
      }
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
  }

  private void bobTypesToAlice() throws Exception {
    // Publishes a typing notification on topic 144 whose thread id is alice's and whose sender is
    // bob, with acknowledged delivery, as bob's app would.
    bobDevice.mqtt.publish("144", ThriftUtil.serialize(new FlashThreadTypingNotification(
        Long.valueOf(alice.id), Long.valueOf(bob.id)), 0L), MqttQosLevel.ACKNOWLEDGED_DELIVERY);
  }

  @Test
  public void typingShowsOnTheOtherSideAndExpires() throws Exception {
    // Alice's chat with Bob listens on the thread it knows by Bob's id.
    final List<Integer> changes = new ArrayList<>();
    typing.addListener(bob.id, (thread, user, state) -> {
      if (user.equals(bob.id)) {
        synchronized (changes) {
          changes.add(state);
        }
      }
    });
    bobTypesToAlice();
    waitFor("Bob typing in Alice's thread", () -> {
      synchronized (changes) {
        return changes.contains(TypingListener.TYPING_STARTED);
      }
    });
    // No further publish happens, so NOT_TYPING can arrive only from the typing state expiring on
    // its own.
    waitFor("the typing to expire", () -> {
      synchronized (changes) {
        return changes.contains(TypingListener.NOT_TYPING);
      }
    });

    // Alice types: Bob's device gets the thread under Alice's id.
    typing.sendTypingNotification(bob.id, alice.id);
    waitFor("Alice typing on Bob's side", () -> bobDevice.lastOn("144") != null);
    // Decodes the last message bob's device saw on topic 144; both ids equal alice's, so bob's
    // side sees the thread under her id.
    FlashThreadTypingNotification notice = ThriftUtil.deserialize(bobDevice.lastOn("144").getPayload(),
        false, FlashThreadTypingNotification.class);
    assertEquals(Long.valueOf(alice.id), notice.threadId);
    assertEquals(Long.valueOf(alice.id), notice.senderId);
  }

  @Test
  public void presenceReachesTheOtherSide() throws Exception {
    final List<String> present = new ArrayList<>();
    presence.addPresenceListener(bob.id, (thread, state, users) -> {
      if (state == ThreadPresence.IN_THREAD) {
        synchronized (present) {
          present.addAll(users);
        }
      }
    });
    // Bob announces himself in the thread keyed by alice's id on topic 143; alice's listener,
    // registered under bob's id, must then receive bob among the present users.
    bobDevice.mqtt.publish("143", ThriftUtil.serialize(new FlashThreadPresenceFromClientThrift(
        Long.valueOf(alice.id), ThreadPresence.IN_THREAD.getValue()), 0L),
        MqttQosLevel.ACKNOWLEDGED_DELIVERY);
    waitFor("Bob in Alice's thread", () -> {
      synchronized (present) {
        return present.contains(bob.id);
      }
    });

    presence.setPresence(bob.id, ThreadPresence.NOT_IN_THREAD);
    // The server's notice on topic 142 to bob names alice's thread id, the NOT_IN_THREAD state and
    // a participant list of only alice.
    waitFor("Alice's presence on Bob's side", () -> bobDevice.lastOn("142") != null);
    FlashThreadPresenceNotifFromServer notice = ThriftUtil.deserialize(
        bobDevice.lastOn("142").getPayload(), false, FlashThreadPresenceNotifFromServer.class);
    assertEquals(Long.valueOf(alice.id), notice.threadId);
    assertEquals(Integer.valueOf(ThreadPresence.NOT_IN_THREAD.getValue()), notice.state);
    assertEquals(Arrays.asList(Long.valueOf(alice.id)), notice.participantIds);
  }

  @Test
  public void aDroppedConnectionComesBack() throws Exception {
    // The broker cuts alice's connection from the server side; her client has to notice the loss
    // first.
    server.getMqttBroker().dropConnections(alice.id);
    waitFor("the loss", () -> !aliceClient.isConnected());

    // The client connects again after its backoff, on the clock its handler runs on.
    waitFor("Alice back", () -> {
      // Each poll moves the looper's clock a second, so the client's reconnect backoff elapses on
      // the clock its handler is scheduled on.
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      return aliceClient.isConnected();
    });
    // Exactly one broker client must exist for alice and be subscribed to 144; a stale extra
    // session would fail this check.
    waitFor("Alice's subscriptions", () -> server.getMqttBroker().clientsOf(alice.id).size() == 1
        && server.getMqttBroker().isSubscribed(server.getMqttBroker().clientsOf(alice.id).get(0),
            "144"));

    // This listener records every user, not only bob, and is added only after the reconnect;
    // typing must still reach it over the new connection.
    final List<String> typers = new ArrayList<>();
    typing.addListener(bob.id, (thread, user, state) -> {
      synchronized (typers) {
        typers.add(user);
      }
    });
    bobTypesToAlice();
    waitFor("typing after the reconnect", () -> {
      synchronized (typers) {
        return typers.contains(bob.id);
      }
    });
    assertTrue(aliceClient.isConnected());
  }
}
