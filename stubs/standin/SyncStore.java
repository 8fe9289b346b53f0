package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Part of the stand-in server: the server side of the sync store, on the MQTT topic
 * /t_omnistore_sync. It keeps every user's collections ("label:userId", e.g. flash_inbox:100001)
 * and talks to each device in JSON arrays of envelopes:
 * <pre>
 * from a device:  {"op":"subscribe","collection":c}
 *                 {"op":"save","id":n,"device":d,"collection":c,"pk":k,"sort":s,"blob":b64}
 *                 {"op":"delete","id":n,"device":d,"collection":c,"pk":k}
 *                 {"op":"proc","id":n,"device":d,"proc":p,"input":b64}
 * to a device:    {"op":"save","collection":c,"pk":k,"sort":s,"blob":b64}
 *                 {"op":"delete","collection":c,"pk":k}
 *                 {"op":"ack","id":n}
 *                 {"op":"proc_result","proc":p,"result":b64}
 * </pre>
 * A user reads and writes only the collections of their own id. A subscription gets the
 * collection's objects; a write or procedure is acked by its id and done once per (device, id),
 * however often the device sends it again. A write reaches the owner's other subscribed devices,
 * and SyncRules turns it, or a procedure, into the changes of the other users' collections. The
 * envelopes for a device that come of one payload go out together, as one payload.
 */
public final class SyncStore {
  public static final String TOPIC = "/t_omnistore_sync";
  public static final String INBOX = "flash_inbox";
  public static final String CONTACTS = "flash_contacts";
  public static final String GROUPS = "flash_groups";
  public static final String EVENTS = "flash_events";

  private static final class StoredObject {
    final String sortKey;
    final byte[] blob;

    StoredObject(String sortKey, byte[] blob) {
      this.sortKey = sortKey;
      this.blob = blob;
    }
  }

  private final ObjectMapper mapper = new ObjectMapper();
  private final MqttBroker broker;
  private SyncRules rules;
  private final Map<String, TreeMap<String, StoredObject>> collections = new HashMap<>();
  /** By collection, the client ids of the devices that subscribed it. */
  private final Map<String, Set<String>> subscribers = new HashMap<>();
  /** "device/id" of every write and procedure done. */
  private final Set<String> done = new HashSet<>();
  /** The envelopes not yet sent, by client id: those of the payload being handled. */
  private final Map<String, ArrayNode> outgoing = new LinkedHashMap<>();
  private boolean handling;

  SyncStore(MqttBroker broker) {
    this.broker = broker;
  }

  void setRules(SyncRules rules) {
    this.rules = rules;
  }

  /** The name of a user's collection, e.g. collectionName(INBOX, "100001"). */
  public static String collectionName(String label, String userId) {
    return label + ":" + userId;
  }

  /** One payload of envelopes from a device. */
  synchronized void onPublish(MqttBroker.Client from, byte[] payload) throws IOException {
    JsonNode envelopes = mapper.readTree(payload);
    if (envelopes == null || !envelopes.isArray()) {
      return;
    }
    handling = true;
    try {
      for (JsonNode envelope : envelopes) {
        apply(from, envelope);
      }
    } finally {
      handling = false;
      flush();
    }
  }

  private void apply(MqttBroker.Client from, JsonNode envelope) {
    String op = envelope.path("op").asText();
    String collection = envelope.path("collection").asText();
    if ("subscribe".equals(op)) {
      if (isOwner(from.userId, collection)) {
        subscribers.computeIfAbsent(collection, c -> new LinkedHashSet<>()).add(from.clientId);
        TreeMap<String, StoredObject> objects = collections.get(collection);
        if (objects != null) {
          for (Map.Entry<String, StoredObject> object : objects.entrySet()) {
            queue(from.clientId, saveEnvelope(collection, object.getKey(), object.getValue()));
          }
        }
      }
      return;
    }
    if (!envelope.has("id")) {
      return;
    }
    long id = envelope.path("id").asLong();
    String key = envelope.path("device").asText(from.clientId) + "/" + id;
    if (done.add(key)) {
      if ("proc".equals(op)) {
        rules.runProcedure(from, envelope.path("proc").asInt(),
            decode(envelope.path("input").asText("")));
      } else if (isOwner(from.userId, collection)) {
        String pk = envelope.path("pk").asText();
        if ("save".equals(op)) {
          byte[] blob = decode(envelope.path("blob").asText(""));
          byte[] previous = get(collection, pk);
          put(collection, pk, envelope.path("sort").asText(""), blob, from.clientId);
          rules.afterSave(from.userId, label(collection), pk, blob, previous);
        } else if ("delete".equals(op)) {
          byte[] previous = get(collection, pk);
          remove(collection, pk, from.clientId);
          rules.afterDelete(from.userId, label(collection), pk, previous);
        }
      }
    }
    queue(from.clientId, mapper.createObjectNode().put("op", "ack").put("id", id));
  }

  private static boolean isOwner(String userId, String collection) {
    return collection.endsWith(":" + userId) && collection.indexOf(':') > 0;
  }

  private static String label(String collection) {
    return collection.substring(0, collection.indexOf(':'));
  }

  /** The object's blob, or null. */
  public synchronized byte[] get(String collection, String pk) {
    TreeMap<String, StoredObject> objects = collections.get(collection);
    StoredObject object = objects == null ? null : objects.get(pk);
    return object == null ? null : object.blob;
  }

  /** The object's sort key, or "". */
  synchronized String sortKey(String collection, String pk) {
    TreeMap<String, StoredObject> objects = collections.get(collection);
    StoredObject object = objects == null ? null : objects.get(pk);
    return object == null ? "" : object.sortKey;
  }

  /** The collection's blobs by primary key. */
  public synchronized Map<String, byte[]> contents(String collection) {
    Map<String, byte[]> contents = new LinkedHashMap<>();
    TreeMap<String, StoredObject> objects = collections.get(collection);
    if (objects != null) {
      for (Map.Entry<String, StoredObject> object : objects.entrySet()) {
        contents.put(object.getKey(), object.getValue().blob);
      }
    }
    return contents;
  }

  /** Stores the object and sends it to every device subscribed to the collection. */
  synchronized void put(String collection, String pk, String sortKey, byte[] blob) {
    put(collection, pk, sortKey, blob, null);
  }

  synchronized void remove(String collection, String pk) {
    remove(collection, pk, null);
  }

  private void put(String collection, String pk, String sortKey, byte[] blob, String writer) {
    StoredObject object = new StoredObject(sortKey == null ? "" : sortKey, blob);
    collections.computeIfAbsent(collection, c -> new TreeMap<>()).put(pk, object);
    ObjectNode envelope = saveEnvelope(collection, pk, object);
    for (String clientId : subscribersOf(collection)) {
      if (!clientId.equals(writer)) {
        queue(clientId, envelope);
      }
    }
  }

  private void remove(String collection, String pk, String writer) {
    TreeMap<String, StoredObject> objects = collections.get(collection);
    if (objects == null || objects.remove(pk) == null) {
      return;
    }
    ObjectNode envelope = mapper.createObjectNode()
        .put("op", "delete").put("collection", collection).put("pk", pk);
    for (String clientId : subscribersOf(collection)) {
      if (!clientId.equals(writer)) {
        queue(clientId, envelope);
      }
    }
  }

  /** Sends a procedure's result to the device that called it. */
  synchronized void sendResult(String clientId, int proc, byte[] result) {
    queue(clientId, mapper.createObjectNode()
        .put("op", "proc_result").put("proc", proc).put("result", encode(result)));
  }

  /** Sends the device every object of the collections it subscribed, again. */
  synchronized void resend(String clientId) {
    for (Map.Entry<String, Set<String>> entry : subscribers.entrySet()) {
      if (entry.getValue().contains(clientId)) {
        TreeMap<String, StoredObject> objects = collections.get(entry.getKey());
        if (objects != null) {
          for (Map.Entry<String, StoredObject> object : objects.entrySet()) {
            queue(clientId, saveEnvelope(entry.getKey(), object.getKey(), object.getValue()));
          }
        }
      }
    }
  }

  private Set<String> subscribersOf(String collection) {
    Set<String> clients = subscribers.get(collection);
    return clients == null ? new HashSet<>() : clients;
  }

  private ObjectNode saveEnvelope(String collection, String pk, StoredObject object) {
    return mapper.createObjectNode()
        .put("op", "save")
        .put("collection", collection)
        .put("pk", pk)
        .put("sort", object.sortKey)
        .put("blob", encode(object.blob));
  }

  /** Queues the envelope; outside a payload's handling it goes out at once. */
  private void queue(String clientId, ObjectNode envelope) {
    outgoing.computeIfAbsent(clientId, c -> mapper.createArrayNode()).add(envelope);
    if (!handling) {
      flush();
    }
  }

  private void flush() {
    for (Map.Entry<String, ArrayNode> entry : outgoing.entrySet()) {
      try {
        broker.send(entry.getKey(), TOPIC, mapper.writeValueAsBytes(entry.getValue()));
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    outgoing.clear();
  }

  private static String encode(byte[] bytes) {
    return Base64.getEncoder().encodeToString(bytes);
  }

  private static byte[] decode(String text) {
    return Base64.getDecoder().decode(text);
  }
}
