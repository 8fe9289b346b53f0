package com.facebook.omnistore;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A small replacement for the sync store client. It keeps the objects of its collections in
 * memory and writes them to one file after every change, so they survive a restart; it reports
 * every change to the delta callbacks, and sends subscriptions, writes and stored procedures to
 * the server through the OmnistoreMqtt link that the app provides. A payload, either way, is a
 * UTF-8 JSON array of envelopes:
 * <pre>
 * to the server:   {"op":"subscribe","collection":c}
 *                  {"op":"save","id":n,"device":d,"collection":c,"pk":k,"sort":s,"blob":b64}
 *                  {"op":"delete","id":n,"device":d,"collection":c,"pk":k}
 *                  {"op":"proc","id":n,"device":d,"proc":p,"input":b64}
 * from the server: {"op":"save","collection":c,"pk":k,"sort":s,"blob":b64}
 *                  {"op":"delete","collection":c,"pk":k}
 *                  {"op":"ack","id":n}
 *                  {"op":"proc_result","proc":p,"result":b64}
 * </pre>
 * Writes and procedures wait in an outbox, kept in the same file, until the server acks their
 * id, and are sent again on every connect, so the server must treat a repeated (device, id) as
 * done. Callbacks run one after another on the store's own thread.
 */
public final class Omnistore implements OmnistoreMqtt.Receiver {
  /** First int of the store's file. */
  static final int FILE_MARK = 0x4f4d4e31;

  public interface StoredProcedureResultCallback {

    void onStoredProcedureResult(int storedProcedure, ByteBuffer result);
  }

  private static final class StoredObject {
    final String primaryKey;
    final String sortKey;
    final byte[] blob;

    StoredObject(String primaryKey, String sortKey, byte[] blob) {
      this.primaryKey = primaryKey;
      this.sortKey = sortKey == null ? "" : sortKey;
      this.blob = blob;
    }
  }

  private static final Comparator<StoredObject> SORT_KEY_ORDER = new Comparator<StoredObject>() {
    @Override
    public int compare(StoredObject a, StoredObject b) {
      int bySortKey = a.sortKey.compareTo(b.sortKey);
      return bySortKey != 0 ? bySortKey : a.primaryKey.compareTo(b.primaryKey);
    }
  };

  private final File file;
  private final String deviceId;
  private final OmnistoreMqtt mqtt;
  private final OmnistoreSettings settings;
  private final OmnistoreBLogLogger logger;
  /** Objects by collection name, then by primary key. */
  private final Map<String, Map<String, StoredObject>> objects =
      new HashMap<String, Map<String, StoredObject>>();
  /** Envelopes not yet acked by the server, by id. */
  private final TreeMap<Long, String> outbox = new TreeMap<Long, String>();
  private long nextOutboxId = 1;
  private final Map<String, Collection> collections = new LinkedHashMap<String, Collection>();
  private final List<Omnistore$DeltaReceivedCallback> deltaCallbacks =
      new CopyOnWriteArrayList<Omnistore$DeltaReceivedCallback>();
  private final List<StoredProcedureResultCallback> procedureCallbacks =
      new CopyOnWriteArrayList<StoredProcedureResultCallback>();
  private final ExecutorService callbackThread = Executors.newSingleThreadExecutor(
      new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
          Thread thread = new Thread(runnable, "Omnistore");
          thread.setDaemon(true);
          return thread;
        }
      });
  private boolean started;
  private boolean subscriptionsSent;

  Omnistore(File file, String deviceId, OmnistoreMqtt mqtt, OmnistoreSettings settings,
      OmnistoreBLogLogger logger) {
    this.file = file;
    this.deviceId = deviceId;
    this.mqtt = mqtt;
    this.settings = settings;
    this.logger = logger;
    if (file.isFile()) {
      load();
    }
  }

  public CollectionName.Builder createCollectionNameBuilder(String label) {
    return new CollectionName.Builder(label);
  }

  /**
   * Returns the one Collection of this name, and asks the server for its objects once the store
   * has started.
   */
  public synchronized Collection subscribeCollection(CollectionName name,
      SubscriptionParams params) {
    Collection collection = collections.get(name.toString());
    if (collection == null) {
      collection = new Collection(this, name);
      collections.put(name.toString(), collection);
      if (started) {
        send(new JSONArray().put(subscribeEnvelope(name.toString())));
      }
    }
    return collection;
  }

  public void applyStoredProcedure(int storedProcedure, byte[] input) {
    try {
      queue(new JSONObject()
          .put("op", "proc")
          .put("proc", storedProcedure)
          .put("input", encode(input)));
    } catch (JSONException e) {
      logger.warn("failed to queue a stored procedure", e);
    }
  }

  public void addStoredProcedureResultCallback(StoredProcedureResultCallback callback) {
    procedureCallbacks.add(callback);
  }

  public void addDeltaReceivedCallback(Omnistore$DeltaReceivedCallback callback) {
    deltaCallbacks.add(callback);
  }

  /**
   * Starts taking the server's payloads. The subscriptions and the waiting envelopes go out with
   * the next connect (onConnected): the app starts the store before its MQTT client.
   */
  public synchronized void start() {
    started = true;
    mqtt.setReceiver(this);
  }

  @Override
  public synchronized void onConnected() {
    if (!started) {
      return;
    }
    // The first connect always sends them; later ones when the settings say so.
    if (settings.enableConnectMessageSubscriptions || !subscriptionsSent) {
      sendSubscriptions();
      subscriptionsSent = true;
    }
    sendOutbox();
  }

  /**
   * Applies the server's envelopes; the saves and deletes of one payload reach the delta
   * callbacks as one batch. Envelopes for collections not subscribed here are skipped.
   */
  @Override
  public void onPayloadReceived(byte[] payload) {
    final List<Delta> deltas = new ArrayList<Delta>();
    try {
      JSONArray envelopes = new JSONArray(new String(payload, StandardCharsets.UTF_8));
      synchronized (this) {
        for (int i = 0; i < envelopes.length(); i++) {
          JSONObject envelope = envelopes.getJSONObject(i);
          String op = envelope.getString("op");
          if ("ack".equals(op)) {
            outbox.remove(envelope.getLong("id"));
          } else if ("proc_result".equals(op)) {
            deliverResult(envelope.getInt("proc"), decode(envelope.getString("result")));
          } else {
            Collection collection = collections.get(envelope.getString("collection"));
            if (collection == null) {
              continue;
            }
            CollectionName name = collection.name();
            String pk = envelope.getString("pk");
            if ("save".equals(op)) {
              byte[] blob = decode(envelope.getString("blob"));
              store(name, pk, envelope.optString("sort", ""), blob);
              deltas.add(new Delta(name, pk, Delta$Type.SAVE, Delta$Status.PERSISTED_REMOTE, blob));
            } else if ("delete".equals(op)) {
              remove(name, pk);
              deltas.add(new Delta(name, pk, Delta$Type.DELETE, Delta$Status.PERSISTED_REMOTE, null));
            }
          }
        }
        persist();
      }
    } catch (JSONException | IllegalArgumentException e) {
      logger.warn("dropped a payload that could not be read", e);
    }
    deliver(deltas);
  }

  synchronized void save(CollectionName name, String pk, String sortKey, byte[] blob) {
    store(name, pk, sortKey, blob);
    try {
      queue(new JSONObject()
          .put("op", "save")
          .put("collection", name.toString())
          .put("pk", pk)
          .put("sort", sortKey)
          .put("blob", encode(blob)));
    } catch (JSONException e) {
      logger.warn("failed to queue a save", e);
    }
    List<Delta> deltas = new ArrayList<Delta>();
    deltas.add(new Delta(name, pk, Delta$Type.SAVE, Delta$Status.LOCALLY_COMMITTED, blob));
    deliver(deltas);
  }

  synchronized void delete(CollectionName name, String pk) {
    remove(name, pk);
    try {
      queue(new JSONObject()
          .put("op", "delete")
          .put("collection", name.toString())
          .put("pk", pk));
    } catch (JSONException e) {
      logger.warn("failed to queue a delete", e);
    }
    List<Delta> deltas = new ArrayList<Delta>();
    deltas.add(new Delta(name, pk, Delta$Type.DELETE, Delta$Status.LOCALLY_COMMITTED, null));
    deliver(deltas);
  }

  synchronized Cursor query(CollectionName name, String prefix, int limit,
      Collection.SortDirection direction) {
    List<StoredObject> matches = new ArrayList<StoredObject>();
    Map<String, StoredObject> collection = objects.get(name.toString());
    if (collection != null) {
      for (StoredObject object : collection.values()) {
        if (object.primaryKey.startsWith(prefix)) {
          matches.add(object);
        }
      }
    }
    Collections.sort(matches, direction == Collection.SortDirection.DESCENDING
        ? Collections.reverseOrder(SORT_KEY_ORDER) : SORT_KEY_ORDER);
    List<String> keys = new ArrayList<String>();
    List<byte[]> blobs = new ArrayList<byte[]>();
    for (int i = 0; i < matches.size() && i < limit; i++) {
      keys.add(matches.get(i).primaryKey);
      blobs.add(matches.get(i).blob);
    }
    return new Cursor(keys, blobs);
  }

  private void store(CollectionName name, String pk, String sortKey, byte[] blob) {
    Map<String, StoredObject> collection = objects.get(name.toString());
    if (collection == null) {
      collection = new HashMap<String, StoredObject>();
      objects.put(name.toString(), collection);
    }
    collection.put(pk, new StoredObject(pk, sortKey, blob));
  }

  private void remove(CollectionName name, String pk) {
    Map<String, StoredObject> collection = objects.get(name.toString());
    if (collection != null) {
      collection.remove(pk);
    }
  }

  /**
   * Keeps the envelope in the outbox, writes the file, and sends the envelope at once when the
   * store has started.
   */
  private synchronized void queue(JSONObject envelope) throws JSONException {
    long id = nextOutboxId++;
    envelope.put("id", id).put("device", deviceId);
    outbox.put(id, envelope.toString());
    persist();
    if (started) {
      send(new JSONArray().put(envelope));
    }
  }

  private void sendOutbox() {
    if (outbox.isEmpty()) {
      return;
    }
    JSONArray envelopes = new JSONArray();
    try {
      for (String envelope : outbox.values()) {
        envelopes.put(new JSONObject(envelope));
      }
    } catch (JSONException e) {
      logger.warn("failed to read the outbox", e);
    }
    send(envelopes);
  }

  private void sendSubscriptions() {
    if (collections.isEmpty()) {
      return;
    }
    JSONArray envelopes = new JSONArray();
    for (String name : collections.keySet()) {
      envelopes.put(subscribeEnvelope(name));
    }
    send(envelopes);
  }

  private JSONObject subscribeEnvelope(String name) {
    try {
      return new JSONObject().put("op", "subscribe").put("collection", name);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  private void send(JSONArray envelopes) {
    mqtt.sendPayload(envelopes.toString().getBytes(StandardCharsets.UTF_8));
  }

  private void deliver(List<Delta> deltas) {
    if (deltas.isEmpty()) {
      return;
    }
    final Delta[] batch = deltas.toArray(new Delta[deltas.size()]);
    callbackThread.execute(new Runnable() {
      @Override
      public void run() {
        for (Omnistore$DeltaReceivedCallback callback : deltaCallbacks) {
          callback.onDeltaReceived(batch);
        }
      }
    });
  }

  private void deliverResult(final int storedProcedure, final byte[] result) {
    callbackThread.execute(new Runnable() {
      @Override
      public void run() {
        for (StoredProcedureResultCallback callback : procedureCallbacks) {
          callback.onStoredProcedureResult(storedProcedure, ByteBuffer.wrap(result));
        }
      }
    });
  }

  /**
   * File layout: the mark, the next outbox id, the objects (collection, key, sort key, blob) and
   * the outbox (id, envelope). Strings are written as length and UTF-8 bytes.
   */
  private void persist() {
    File next = new File(file.getPath() + ".tmp");
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(next))) {
      out.writeInt(FILE_MARK);
      out.writeLong(nextOutboxId);
      int count = 0;
      for (Map<String, StoredObject> collection : objects.values()) {
        count += collection.size();
      }
      out.writeInt(count);
      for (Map.Entry<String, Map<String, StoredObject>> collection : objects.entrySet()) {
        for (StoredObject object : collection.getValue().values()) {
          writeBytes(out, collection.getKey().getBytes(StandardCharsets.UTF_8));
          writeBytes(out, object.primaryKey.getBytes(StandardCharsets.UTF_8));
          writeBytes(out, object.sortKey.getBytes(StandardCharsets.UTF_8));
          writeBytes(out, object.blob);
        }
      }
      out.writeInt(outbox.size());
      for (Map.Entry<Long, String> envelope : outbox.entrySet()) {
        out.writeLong(envelope.getKey());
        writeBytes(out, envelope.getValue().getBytes(StandardCharsets.UTF_8));
      }
    } catch (IOException e) {
      logger.warn("failed to write " + next, e);
      return;
    }
    if (!next.renameTo(file)) {
      logger.warn("failed to replace " + file, null);
    }
  }

  private void load() {
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      if (in.readInt() != FILE_MARK) {
        throw new IOException("not a store file");
      }
      nextOutboxId = in.readLong();
      for (int i = in.readInt(); i > 0; i--) {
        String collection = readString(in);
        String pk = readString(in);
        String sortKey = readString(in);
        byte[] blob = readBytes(in);
        Map<String, StoredObject> objectsByKey = objects.get(collection);
        if (objectsByKey == null) {
          objectsByKey = new HashMap<String, StoredObject>();
          objects.put(collection, objectsByKey);
        }
        objectsByKey.put(pk, new StoredObject(pk, sortKey, blob));
      }
      for (int i = in.readInt(); i > 0; i--) {
        long id = in.readLong();
        outbox.put(id, readString(in));
      }
    } catch (IOException e) {
      logger.warn("failed to read " + file + ", starting empty", e);
      objects.clear();
      outbox.clear();
    }
  }

  private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
    out.writeInt(bytes.length);
    out.write(bytes);
  }

  private static byte[] readBytes(DataInputStream in) throws IOException {
    byte[] bytes = new byte[in.readInt()];
    in.readFully(bytes);
    return bytes;
  }

  private static String readString(DataInputStream in) throws IOException {
    return new String(readBytes(in), StandardCharsets.UTF_8);
  }

  private static String encode(byte[] bytes) {
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }

  private static byte[] decode(String text) {
    return Base64.decode(text, Base64.NO_WRAP);
  }
}
