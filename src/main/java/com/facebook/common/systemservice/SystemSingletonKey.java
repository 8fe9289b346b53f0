/*
 * Holds a single process-wide instance that pairs the application Context with its
 * LocalBroadcastManager, plus maps for receivers, actions and timestamps, and creates it lazily
 * under a static lock.
 */
package com.facebook.common.systemservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Map;

public class SystemSingletonKey {
  private final Map<BroadcastReceiver, List<IntentFilter>> receivers =
      Maps.newHashMap();
  private final Map<String, List<Object>> actions = Maps.newHashMap();
  private final Multimap<Long, Object> timedEntries =
      ArrayListMultimap.create();
  private final Map<Long, Object> timestampedValues = Maps.newHashMap();
  private final Context context;
  private final LocalBroadcastManager localBroadcastManager;
  private static final Object lock = new Object();
  private static SystemSingletonKey instance;
  /**
   * Private, so getInstance is the only way to build one.
   */
  private SystemSingletonKey(Context ctx) {
    this.context = ctx;
    this.localBroadcastManager = LocalBroadcastManager.getInstance(ctx);
  }

  /**
   * The first call creates the instance from the application Context of its argument; later calls
   * ignore their argument and return that same instance.
   */
  public static SystemSingletonKey getInstance(Context context) {
    synchronized (lock) {
      if (instance == null) {
        instance = new SystemSingletonKey(context.getApplicationContext());
      }
      return instance;
    }
  }
}
