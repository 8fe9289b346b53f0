/*
 * Keeps four atomic counters that record and addBytes fill, split by category (MQTT against the
 * rest) and by direction (sent against the rest). getCurrent copies the counters into a
 * NetworkStatisticsSnapshot, saveSnapshot writes its text form to files/network_statistics/<name>,
 * and the static getSnapshot reads that file back through NetworkStatisticsSnapshot.parse. Both
 * file paths need AppContext.get; without a context, saving returns false and reading returns
 * null.
 */
package com.facebook.liblite.network.statistics;

import android.content.Context;

import com.facebook.base.app.AppContext;
import com.facebook.liblite.network.accounting.TrafficAccounting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Singleton;

/**
 * The process's network byte totals, MQTT and HTTP, sent and received, counted since the process
 * started. Snapshots of the totals are saved by name in the app's files, so they outlive the
 * process.
 */
@Singleton
public class NetworkStatistics implements TrafficAccounting {

  /** Category of MQTT traffic; every other category counts as HTTP. */
  public static final int CATEGORY_MQTT = 0;
  /** Direction of sent bytes; every other direction counts as received. */
  public static final int DIRECTION_SENT = 1;

  private static final String SNAPSHOT_DIR = "network_statistics";
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final AtomicLong mqttSent = new AtomicLong();
  private final AtomicLong mqttReceived = new AtomicLong();
  private final AtomicLong httpSent = new AtomicLong();
  private final AtomicLong httpReceived = new AtomicLong();

  public NetworkStatistics() {}

  public void record(int bytes, int kind, int direction, int category) {
    // Example: record(100, k, 1, 0) adds 100 to mqttSent, and record(100, k, 0, 5) adds 100 to
    // httpReceived.
    boolean sent = direction == DIRECTION_SENT;
    if (category == CATEGORY_MQTT) {
      (sent ? mqttSent : mqttReceived).addAndGet(bytes);
    } else {
      (sent ? httpSent : httpReceived).addAndGet(bytes);
    }
  }

  @Override
  public void addBytes(int bytes, int kind, int direction, int category) {
    record(bytes, kind, direction, category);
  }

  public NetworkStatisticsSnapshot getCurrent() {
    // Each counter is read on its own, so a snapshot taken while traffic is counted may mix values
    // from slightly different moments.
    return new NetworkStatisticsSnapshot(
        mqttSent.get(), mqttReceived.get(), httpSent.get(), httpReceived.get());
  }

  /** Saves the current totals under name; false when they could not be written. */
  public boolean saveSnapshot(String name) {
    File file = snapshotFile(name);
    if (file == null) {
      return false;
    }
    // Creates files/network_statistics on the first save; when it already exists nothing changes.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // FileOutputStream truncates, so the file holds only the latest save under that name.
      out.write(getCurrent().serialize().getBytes(UTF_8));
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /** The snapshot saved under name, or null when there is none. */
  public static NetworkStatisticsSnapshot getSnapshot(String name) {
    File file = snapshotFile(name);
    if (file == null || !file.exists()) {
      return null;
    }
    try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
      // The whole file is read at once; text that does not parse gives null, just like a missing
      // file.
      byte[] data = new byte[(int) in.length()];
      in.readFully(data);
      return NetworkStatisticsSnapshot.parse(new String(data, UTF_8));
    } catch (IOException e) {
      return null;
    }
  }

  private static File snapshotFile(String name) {
    Context context = AppContext.get();
    return context == null ? null : new File(new File(context.getFilesDir(), SNAPSHOT_DIR), name);
  }

  /** The totals as short HTML. */
  @Override
  public String toString() {
    return "<b>MQTT</b> sent " + mqttSent.get() + " B, received " + mqttReceived.get() + " B<br>"
        + "<b>HTTP</b> sent " + httpSent.get() + " B, received " + httpReceived.get() + " B";
  }
}
