package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.flash.common.ThriftUtil;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.mqtt.client.ConnectionState;
import com.facebook.mqtt.client.MqttChannelState;
import com.facebook.mqtt.client.MqttQosLevel;
import com.facebook.mqtt.model.thrift.FlashThreadPresenceFromClientThrift;
import com.facebook.mqtt.model.thrift.FlashThreadPresenceNotifFromServer;
import com.facebook.mqtt.model.thrift.FlashThreadTypingNotification;
import com.facebook.rti.common.sharedprefs.SharedPreferencesHelper;
import com.facebook.rti.common.topic.TopicRegistry;
import com.facebook.rti.mqtt.connection.DisconnectCause;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Two users, each on a device made of the app's MQTT client (MqttClientFactory on the sandbox
 * tier, sent to this machine by the endpoint setting) and its sync store linked through
 * FlashOmnistoreMqttPublisher, talk through the stand-in server: a message one sends lands in the
 * other's inbox collection and comes back marked sent and received, typing and presence reach the
 * other side in the Thrift payloads the app reads, a wrong token is refused, and a dropped
 * connection comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttStandInTest {
  private StandInServer server;
  private Application app;
  private final List<StandInDevice> devices = new ArrayList<>();
  private Accounts.Account alice;
  private Accounts.Account bob;
  private String aliceToken;
  private String bobToken;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    server = new StandInServer();
    server.start(0);
    // The endpoint settings send the MQTT client to the broker on this machine.
    SharedPreferencesHelper.getPreferences(app, SharedPreferencesHelper.ENDPOINT_PREFS).edit()
        .putString("host_name_ipv6", "localhost")
        .putInt("sandbox_port", server.getMqttPort())
        .commit();
    alice = server.getAccounts().register("alice", "secret-1", "Alice");
    bob = server.getAccounts().register("bob", "secret-2", "Bob");
    aliceToken = server.getAccounts().signIn("alice", "secret-1");
    bobToken = server.getAccounts().signIn("bob", "secret-2");
  }

  @After
  public void tearDown() {
    for (StandInDevice device : devices) {
      device.mqtt.disconnect();
    }
    server.stop();
  }

  private StandInDevice device(String name, String userId, String token) {
    StandInDevice device = new StandInDevice(app, name, userId, token);
    devices.add(device);
    return device;
  }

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

  @Test
  public void aWrongTokenIsRefused() throws Exception {
    StandInDevice intruder = device("intruder", alice.id, bobToken);
    waitFor("the refusal", () -> intruder.stateCount(ConnectionState.DISCONNECTED) > 0);
    MqttChannelState state = intruder.mqtt.getChannelStateMonitor().getChannelState();
    assertEquals(ConnectionState.DISCONNECTED, state.getConnectionState());
    assertEquals(DisconnectCause.AUTHENTICATION_FAILED, state.getDisconnectCause());
  }

  @Test
  public void aMessageLandsInTheOtherInboxAndComesBackReceived() throws Exception {
    StandInDevice aliceDevice = device("alice", alice.id, aliceToken);
    StandInDevice bobDevice = device("bob", bob.id, bobToken);
    waitFor("both connected", () -> aliceDevice.isConnected() && bobDevice.isConnected());
    waitFor("the subscriptions", () -> server.getMqttBroker().isSubscribed("device-bob",
        TopicRegistry.OMNISTORE_SYNC_TOPIC));

    // Alice writes a text message to Bob as the app's MessageCache does: sending, into her inbox.
    long now = System.currentTimeMillis();
    byte[] blob = SyncMessageEncoder.encodeMessage((byte) 1, (byte) 0, "message-1", alice.id,
        bob.id, "Hello Bob", "", "", "", "", (byte) 0, (byte) 0, null, 0, -1, new int[] {}, 0,
        now, now, 0, 0, 0, 0, 0, false);
    aliceDevice.inbox.saveObject("message-1", Long.toString(now), blob);

    waitFor("the message in Bob's inbox", () -> bobDevice.inboxMessage("message-1") != null);
    Message received = bobDevice.inboxMessage("message-1");
    assertEquals(alice.id, received.from());
    assertEquals(bob.id, received.to());
    assertEquals("Hello Bob", received.text());
    assertTrue(received.sentTs() != 0);
    waitFor("the delta from the server", () -> bobDevice.hasRemoteDelta("message-1"));

    waitFor("Alice's copy marked sent", () -> aliceDevice.inboxMessage("message-1").sentTs() != 0);

    // Bob's app marks it received, as the delta handler does; Alice's copy says so.
    Message current = bobDevice.inboxMessage("message-1");
    bobDevice.inbox.saveObject("message-1", Long.toString(now),
        SyncMessageEncoder.encodeMessage(current.type(), current.mediaSource(), current.id(),
            current.from(), current.to(), current.text(), "", "", "", "", current.channel(),
            current.storyPrivacy(), null, 0, -1, new int[] {}, 0, current.uploadingTs(),
            current.sendingTs(), current.sentTs(), System.currentTimeMillis(), 0, 0, 0, false));
    waitFor("Alice's copy marked received",
        () -> aliceDevice.inboxMessage("message-1").receivedTs() != 0);

    assertNotNull(server.getSyncStore().get("flash_inbox:" + bob.id, "message-1"));
  }

  @Test
  public void typingAndPresenceReachTheOtherSide() throws Exception {
    StandInDevice aliceDevice = device("alice", alice.id, aliceToken);
    StandInDevice bobDevice = device("bob", bob.id, bobToken);
    waitFor("both connected", () -> aliceDevice.isConnected() && bobDevice.isConnected());
    // The subscriptions follow the CONNACK.
    waitFor("the subscriptions", () -> server.getMqttBroker().isSubscribed("device-alice", "143")
        && server.getMqttBroker().isSubscribed("device-bob", "144")
        && server.getMqttBroker().isSubscribed("device-bob", "142"));

    // Alice types in her thread with Bob, which she knows by Bob's id.
    aliceDevice.mqtt.publish("144", ThriftUtil.serialize(new FlashThreadTypingNotification(
        Long.valueOf(bob.id), Long.valueOf(alice.id)), 0L), MqttQosLevel.ACKNOWLEDGED_DELIVERY);
    waitFor("Bob's typing notice", () -> bobDevice.lastOn("144") != null);
    FlashThreadTypingNotification typing = ThriftUtil.deserialize(
        bobDevice.lastOn("144").getPayload(), false, FlashThreadTypingNotification.class);
    // Bob knows the thread by Alice's id.
    assertEquals(Long.valueOf(alice.id), typing.threadId);
    assertEquals(Long.valueOf(alice.id), typing.senderId);

    // Alice enters the thread: Bob hears it on 142, Alice gets her echo on 143.
    aliceDevice.mqtt.publish("143", ThriftUtil.serialize(new FlashThreadPresenceFromClientThrift(
        Long.valueOf(bob.id), 1), 0L), MqttQosLevel.ACKNOWLEDGED_DELIVERY);
    waitFor("Bob's presence notice", () -> bobDevice.lastOn("142") != null);
    FlashThreadPresenceNotifFromServer presence = ThriftUtil.deserialize(
        bobDevice.lastOn("142").getPayload(), false, FlashThreadPresenceNotifFromServer.class);
    assertEquals(Long.valueOf(alice.id), presence.threadId);
    assertEquals(Integer.valueOf(1), presence.state);
    assertEquals(Arrays.asList(Long.valueOf(alice.id)), presence.participantIds);
    waitFor("Alice's echo", () -> aliceDevice.lastOn("143") != null);
    FlashThreadPresenceNotifFromServer echo = ThriftUtil.deserialize(
        aliceDevice.lastOn("143").getPayload(), true, FlashThreadPresenceNotifFromServer.class);
    assertEquals(Long.valueOf(bob.id), echo.threadId);

    // Bob enters too, and learns that Alice is there already.
    bobDevice.mqtt.publish("143", ThriftUtil.serialize(new FlashThreadPresenceFromClientThrift(
        Long.valueOf(alice.id), 1), 0L), MqttQosLevel.ACKNOWLEDGED_DELIVERY);
    waitFor("Alice's presence notice", () -> aliceDevice.lastOn("142") != null);
    waitFor("the others already in the thread", () -> {
      try {
        return ThriftUtil.deserialize(bobDevice.lastOn("142").getPayload(), false,
            FlashThreadPresenceNotifFromServer.class).participantIds.contains(Long.valueOf(alice.id))
            && bobDevice.lastOn("143") != null;
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });
  }

  @Test
  public void aDroppedConnectionComesBack() throws Exception {
    StandInDevice aliceDevice = device("alice", alice.id, aliceToken);
    StandInDevice bobDevice = device("bob", bob.id, bobToken);
    waitFor("both connected", () -> aliceDevice.isConnected() && bobDevice.isConnected());

    server.getMqttBroker().dropConnections(alice.id);
    waitFor("Alice's loss", () -> !aliceDevice.isConnected());
    assertEquals(DisconnectCause.CONNECTION_LOST,
        aliceDevice.mqtt.getChannelStateMonitor().getChannelState().getDisconnectCause());

    // While she is away, Bob writes to her.
    long now = System.currentTimeMillis();
    bobDevice.inbox.saveObject("message-2", Long.toString(now),
        SyncMessageEncoder.encodeMessage((byte) 1, (byte) 0, "message-2", bob.id, alice.id,
            "Are you there?", "", "", "", "", (byte) 0, (byte) 0, null, 0, -1, new int[] {}, 0,
            now, now, 0, 0, 0, 0, 0, false));
    waitFor("the message on the server",
        () -> server.getSyncStore().get("flash_inbox:" + alice.id, "message-2") != null);

    // The client tries again after its backoff, on the clock the app's handler runs on.
    waitFor("Alice back", () -> {
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      return aliceDevice.isConnected();
    });
    assertEquals(2, aliceDevice.stateCount(ConnectionState.CONNECTED));
    waitFor("the message in Alice's inbox", () -> aliceDevice.inboxMessage("message-2") != null);
    assertEquals("Are you there?", aliceDevice.inboxMessage("message-2").text());
    assertTrue(ByteBuffer.wrap(server.getSyncStore().get("flash_inbox:" + alice.id, "message-2"))
        .remaining() > 0);
  }
}
