package com.facebook.analytics2.logger;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A plain stand-in for the outside analytics library's logger. It sends nothing anywhere: each
 * logged event becomes one JSON line (module, name, time, the app, user and device ids the
 * providers give, and the event's fields), shown in the log and kept in a batch; flush() (and a
 * full batch) appends the batch to a file in the app's own storage.
 */
public class AnalyticsLogger implements EventLogger {
  private static final String TAG = "AnalyticsLogger";
  private static final int MAX_BATCH = 50;

  private final File eventsFile;
  private final UserIdProvider userIdProvider;
  private final AppInfoProvider appInfoProvider;
  private final DeviceIdProvider deviceIdProvider;
  private final DefaultLoggerConfig config;
  private final List<String> batch = new ArrayList<String>();

  AnalyticsLogger(File eventsFile, UserIdProvider userIdProvider, AppInfoProvider appInfoProvider,
      DeviceIdProvider deviceIdProvider, DefaultLoggerConfig config) {
    this.eventsFile = eventsFile;
    this.userIdProvider = userIdProvider;
    this.appInfoProvider = appInfoProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.config = config;
  }

  @Override
  public EventBuilder newEvent(AnalyticsEvent event) {
    return new EventBuilder(this, event);
  }

  boolean isEnabled() {
    return config == null || config.isEnabled();
  }

  synchronized void record(AnalyticsEvent event, Map<String, String> fields) {
    JSONObject line = new JSONObject();
    try {
      line.put("module", event.getModule());
      line.put("name", event.getName());
      line.put("time", System.currentTimeMillis());
      if (event instanceof EventConfig) {
        EventConfig declared = (EventConfig) event;
        line.put("category", declared.getCategory().name());
        line.put("flags", declared.getFirstFlag() + "," + declared.getSecondFlag());
      }
      if (appInfoProvider != null) {
        line.put("app_id", appInfoProvider.getAppId());
        line.put("session_id", appInfoProvider.getSessionId());
        line.put("app_version", appInfoProvider.getAppVersion());
      }
      if (userIdProvider != null) {
        line.put("user_id", userIdProvider.userId());
      }
      if (deviceIdProvider != null) {
        line.put("device_id", deviceIdProvider.getDeviceId());
      }
      line.put("extra", new JSONObject(fields));
    } catch (JSONException e) {
      Log.w(TAG, "Event not recorded: " + event.getName(), e);
      return;
    }
    String text = line.toString();
    Log.d(TAG, text);
    if (eventsFile == null) {
      return;
    }
    batch.add(text);
    if (batch.size() >= MAX_BATCH) {
      flush();
    }
  }

  /** Appends the events logged since the last flush to the local events file. */
  public synchronized void flush() {
    if (batch.isEmpty() || eventsFile == null) {
      return;
    }
    File dir = eventsFile.getParentFile();
    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
      Log.w(TAG, batch.size() + " events not written: no directory " + dir);
      batch.clear();
      return;
    }
    try (Writer out = new OutputStreamWriter(new FileOutputStream(eventsFile, true),
        Charset.forName("UTF-8"))) {
      for (String text : batch) {
        out.write(text);
        out.write('\n');
      }
    } catch (IOException e) {
      Log.w(TAG, batch.size() + " events not written to " + eventsFile, e);
    }
    batch.clear();
  }
}
