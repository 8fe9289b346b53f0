/*
 * Builds a separate user's device from the app's own MQTT client and sync store, joined by
 * FlashOmnistoreMqttPublisher. Writes from the store go out over MQTT, and published messages
 * coming back go into the store. The constructor subscribes to the user's inbox, starts the store
 * and connects. Every incoming message, channel state and delta is recorded in a list, and the
 * query methods read those lists under the list's own lock.
 */
package standin;

import android.app.Application;

import com.facebook.flash.omnistore.mqtt.FlashOmnistoreMqttPublisher;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.omnistore.syncprotocol.MessageObject;
import com.facebook.mqtt.client.ClientConfig;
import com.facebook.mqtt.client.ConnectionState;
import com.facebook.mqtt.client.MqttChannelState;
import com.facebook.mqtt.client.MqttClient;
import com.facebook.mqtt.client.MqttClientFactory;
import com.facebook.mqtt.client.MqttInitConfig;
import com.facebook.mqtt.client.MqttMessage;
import com.facebook.mqtt.client.MqttQosLevel;
import com.facebook.omnistore.Collection;
import com.facebook.omnistore.Cursor;
import com.facebook.omnistore.Delta;
import com.facebook.omnistore.Delta$Status;
import com.facebook.omnistore.Omnistore;
import com.facebook.omnistore.OmnistoreBLogLogger;
import com.facebook.omnistore.OmnistoreSettings;
import com.facebook.omnistore.OmnistoreXAnalyticsOpener;
import com.facebook.omnistore.SubscriptionParams$Builder;
import com.facebook.omnistore.nativesqlite.NativeSqliteOmnistoreDatabaseCreator;
import com.facebook.rti.common.topic.TopicRegistry;
import com.facebook.rti.mqtt.credentials.MqttCredentials;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * For tests: one user's device, made of the app's MQTT client (MqttClientFactory, on the sandbox
 * tier) and its sync store, linked through FlashOmnistoreMqttPublisher as the app links them. It
 * subscribes the app's topics and the user's inbox collection, and keeps what it gets.
 */
public final class StandInDevice {
  /**
   * The MQTT topics the client subscribes to on connect, including the sync store's topic.
   */
  private static final List<String> TOPICS =
      Arrays.asList("142", "143", "144", TopicRegistry.OMNISTORE_SYNC_TOPIC);

  public final String userId;
  public final MqttClient mqtt;
  public final Omnistore store;
  public final Collection inbox;
  /**
   * Each list is written from the client's and store's callbacks while the test reads it, so every
   * access holds that list's own lock.
   */
  final List<MqttMessage> messages = new ArrayList<>();
  final List<MqttChannelState> states = new ArrayList<>();
  final List<Delta> deltas = new ArrayList<>();

  /**
   * Connects at once: the endpoint settings of the app must already name the stand-in's MQTT
   * host and port.
   */
  public StandInDevice(Application app, String name, String userId, String token) {
    this.userId = userId;
    // Only the preferred tier is overridden, so the client connects to the sandbox tier.
    mqtt = new MqttClientFactory().create(new ClientConfig() {
      @Override
      public String getMqttConnectionPreferredTier() {
        return "sandbox";
      }
    });
    final FlashOmnistoreMqttPublisher link =
        new FlashOmnistoreMqttPublisher(new OmnistoreBLogLogger());
    // The store's outgoing writes use numeric topic ids. Each id is turned into its topic name and
    // published with acknowledged delivery, and 0 is returned to the link.
    link.setTopicPublisher((topicId, payload) -> {
      mqtt.publish(TopicRegistry.decodeTopic(Integer.toString(topicId)), payload,
          MqttQosLevel.ACKNOWLEDGED_DELIVERY);
      return 0;
    });
    mqtt.init(MqttInitConfig.newBuilder()
        .setApplication(app)
        .setAppId("app-" + name)
        .setAppName("App")
        .setClientType("FLASH_AUTH:Android")
        .setDeviceId("device-" + name)
        .setCredentials(MqttCredentials.create(userId, token))
        .setTopics(TOPICS)
        .setPublishArrivedListener(message -> {
          synchronized (messages) {
            messages.add(message);
          }
          link.handleMessageMqttPayload(message.getTopic(), message.getPayload());
        })
        .setChannelStateListener(state -> {
          synchronized (states) {
            states.add(state);
          }
          // Every connected state calls onConnect again, so the link also picks up after a
          // reconnect.
          if (state.isConnected()) {
            link.onConnect();
          }
        })
        .build());
    // Each name gets its own database file, so two devices in one app do not share a store.
    String path = new File(app.getFilesDir(), "omnistore-" + name + ".db").getPath();
    store = OmnistoreXAnalyticsOpener.open(
        NativeSqliteOmnistoreDatabaseCreator.makeDatabaseCreator(path, new OmnistoreBLogLogger(),
            false),
        "device-" + name, link.getLogger(), null, null,
        new OmnistoreSettings().setEnableConnectMessageSubscriptions(true));
    store.addDeltaReceivedCallback(batch -> {
      synchronized (deltas) {
        deltas.addAll(Arrays.asList(batch));
      }
    });
    // The inbox is named "flash_inbox" with the user's id as a segment, so it is the same user's
    // inbox that the peers write into.
    inbox = store.subscribeCollection(
        store.createCollectionNameBuilder("flash_inbox").addSegment(userId).build(),
        new SubscriptionParams$Builder().build());
    // The store is started and the inbox subscribed before connecting, so it is ready by the time
    // the connected state calls onConnect.
    store.start();
    mqtt.connect();
  }

  public boolean isConnected() {
    return mqtt.getChannelStateMonitor().getChannelState().isConnected();
  }

  /** The inbox object of the key, as the store has it now, or null. */
  public Message inboxMessage(String pk) {
    // The query asks for the first key at or after pk in ascending order. If the inbox holds only
    // "m2" and the query is for "m1", the cursor lands on "m2", and the equality check returns
    // null.
    Cursor cursor = inbox.query(pk, 1, Collection.SortDirection.ASCENDING);
    try {
      return cursor.step() && cursor.getPrimaryKey().equals(pk)
          ? MessageObject.getRootAsMessageObject(cursor.getBlob()).object(new Message())
          : null;
    } finally {
      // The cursor is closed even when decoding the blob throws.
      cursor.close();
    }
  }

  public boolean hasRemoteDelta(String pk) {
    synchronized (deltas) {
      for (Delta delta : deltas) {
        // Only a delta with status PERSISTED_REMOTE counts. A delta for the key with any other
        // status does not make this true.
        if (delta.getPrimaryKey().equals(pk)
            && delta.getStatus() == Delta$Status.PERSISTED_REMOTE) {
          return true;
        }
      }
      return false;
    }
  }

  public MqttMessage lastOn(String topic) {
    synchronized (messages) {
      // Searches from the newest message backwards, so it gives the most recent message on the
      // topic, or null if none arrived.
      for (int i = messages.size() - 1; i >= 0; i--) {
        if (messages.get(i).getTopic().equals(topic)) {
          return messages.get(i);
        }
      }
      return null;
    }
  }

  public int stateCount(ConnectionState state) {
    synchronized (states) {
      int count = 0;
      for (MqttChannelState each : states) {
        // Counts every recorded state, so connecting, dropping and reconnecting gives a count of 2
        // for the connected state.
        if (each.getConnectionState() == state) {
          count++;
        }
      }
      return count;
    }
  }
}
