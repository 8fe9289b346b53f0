package com.facebook.omnistore;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A small replacement for the sync store client. It keeps the objects of the subscribed
 * collections in one SQLite file (table objects), reports every change to the delta callbacks,
 * and sends subscriptions, writes and stored procedures to the server through the OmnistoreMqtt
 * link the app provides. A payload, either way, is a UTF-8 JSON array of envelopes:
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
 * Writes and procedures wait in the table outbox until the server acks their id, and are sent
 * again on every connect, so the server must treat a repeated (device, id) as done. Callbacks run
 * one after another on the store's own thread.
 */
public final class Omnistore implements OmnistoreMqtt.Receiver {

  public interface StoredProcedureResultCallback {

    void onStoredProcedureResult(int storedProcedure, ByteBuffer result);
  }

  private final SQLiteDatabase db;
  private final String deviceId;
  private final OmnistoreMqtt mqtt;
  private final OmnistoreSettings settings;
  private final OmnistoreBLogLogger logger;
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

  Omnistore(SQLiteDatabase db, String deviceId, OmnistoreMqtt mqtt, OmnistoreSettings settings,
      OmnistoreBLogLogger logger) {
    this.db = db;
    this.deviceId = deviceId;
    this.mqtt = mqtt;
    this.settings = settings;
    this.logger = logger;
    db.execSQL("CREATE TABLE IF NOT EXISTS objects (collection TEXT NOT NULL, pk TEXT NOT NULL,"
        + " sort_key TEXT, blob BLOB, PRIMARY KEY (collection, pk))");
    db.execSQL("CREATE TABLE IF NOT EXISTS outbox (id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + " envelope TEXT NOT NULL)");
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
      logger.warn("failed to queue stored procedure", e);
    }
  }

  public void addStoredProcedureResultCallback(StoredProcedureResultCallback callback) {
    procedureCallbacks.add(callback);
  }

  public void addDeltaReceivedCallback(Omnistore$DeltaReceivedCallback callback) {
    deltaCallbacks.add(callback);
  }

  /**
   * Starts taking the server's payloads, and sends the subscriptions and the waiting writes.
   */
  public synchronized void start() {
    started = true;
    mqtt.setReceiver(this);
    sendSubscriptions();
    sendOutbox();
  }

  @Override
  public synchronized void onConnected() {
    if (!started) {
      return;
    }
    if (settings.enableConnectMessageSubscriptions) {
      sendSubscriptions();
    }
    sendOutbox();
  }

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
            db.delete("outbox", "id = ?", new String[] {Long.toString(envelope.getLong("id"))});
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
    String order = direction == Collection.SortDirection.DESCENDING ? " DESC" : " ASC";
    android.database.Cursor rows = db.query("objects", new String[] {"pk", "blob"},
        "collection = ? AND substr(pk, 1, length(?)) = ?",
        new String[] {name.toString(), prefix, prefix}, null, null,
        "sort_key" + order + ", pk" + order, Integer.toString(limit));
    List<String> keys = new ArrayList<String>();
    List<byte[]> blobs = new ArrayList<byte[]>();
    try {
      while (rows.moveToNext()) {
        keys.add(rows.getString(0));
        blobs.add(rows.getBlob(1));
      }
    } finally {
      rows.close();
    }
    return new Cursor(keys, blobs);
  }

  private void store(CollectionName name, String pk, String sortKey, byte[] blob) {
    ContentValues values = new ContentValues();
    values.put("collection", name.toString());
    values.put("pk", pk);
    values.put("sort_key", sortKey);
    values.put("blob", blob);
    db.insertWithOnConflict("objects", null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }

  private void remove(CollectionName name, String pk) {
    db.delete("objects", "collection = ? AND pk = ?", new String[] {name.toString(), pk});
  }

  /**
   * Keeps the envelope in the outbox and sends it at once when the store has started.
   */
  private synchronized void queue(JSONObject envelope) throws JSONException {
    ContentValues values = new ContentValues();
    values.put("envelope", envelope.toString());
    long id = db.insert("outbox", null, values);
    if (started) {
      send(new JSONArray().put(envelope.put("id", id).put("device", deviceId)));
    }
  }

  private void sendOutbox() {
    JSONArray envelopes = new JSONArray();
    android.database.Cursor rows = db.query("outbox", new String[] {"id", "envelope"}, null, null,
        null, null, "id");
    try {
      while (rows.moveToNext()) {
        envelopes.put(new JSONObject(rows.getString(1))
            .put("id", rows.getLong(0))
            .put("device", deviceId));
      }
    } catch (JSONException e) {
      logger.warn("failed to read the outbox", e);
    } finally {
      rows.close();
    }
    if (envelopes.length() > 0) {
      send(envelopes);
    }
  }

  private void sendSubscriptions() {
    JSONArray envelopes = new JSONArray();
    for (String name : collections.keySet()) {
      envelopes.put(subscribeEnvelope(name));
    }
    if (envelopes.length() > 0) {
      send(envelopes);
    }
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

  private void deliver(final List<Delta> deltas) {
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

  private static String encode(byte[] bytes) {
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }

  private static byte[] decode(String text) {
    return Base64.decode(text, Base64.NO_WRAP);
  }
}
