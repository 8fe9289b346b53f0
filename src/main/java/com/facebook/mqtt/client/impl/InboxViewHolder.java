/*
 * Keeps key-value strings in a Properties map that is loaded once from namespace.properties and
 * rewrites the whole file after each putString; reads never touch the disk. Both methods lock the
 * instance, so a write can't interleave with another write or with a read.
 */
package com.facebook.mqtt.client.impl;

import com.facebook.debug.log.Logger;
import com.facebook.rti.mqtt.common.persistence.MqttPersistence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A client's persisted values: one properties file per namespace in the storage directory,
 * written on every change.
 */
final class InboxViewHolder implements MqttPersistence {
  private static final String TAG = "MqttPersistence";

  private final File file;
  private final Properties values = new Properties();

  InboxViewHolder(File storageDir, String namespace) {
    this.file = new File(storageDir, namespace + ".properties");
    if (file.exists()) {
      try (InputStream in = new FileInputStream(file)) {
        values.load(in);
      } catch (IOException e) {
        Logger.warn(TAG, "Could not read " + file, e);
      }
    }
  }

  @Override
  public synchronized String getString(String key) {
    return values.getProperty(key);
  }

  @Override
  public synchronized void putString(String key, String value) {
    // A null value deletes the key, since Properties does not accept null values.
    if (value == null) {
      values.remove(key);
    } else {
      values.setProperty(key, value);
    }
    File dir = file.getParentFile();
    // The directory is created on the first write; if that fails, the change stays in memory only
    // and is lost on restart.
    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
      Logger.warn(TAG, "Could not create " + dir);
      return;
    }
    try (OutputStream out = new FileOutputStream(file)) {
      values.store(out, null);
    } catch (IOException e) {
      Logger.warn(TAG, "Could not write " + file, e);
    }
  }
}
