package com.facebook.rti.push.fbns;

import android.content.Context;
import android.content.Intent;

/**
 * A plain stand-in for the outside push client's helper: finishHandling marks a delivered push
 * message as handled, so that a message is handed over once.
 */
public final class FbnsPushNotificationUtil {
  private static final java.util.Set<String> handled =
      java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

  private FbnsPushNotificationUtil() {
  }

  public static void finishHandling(Context context, Intent intent) {
    String id = intent.getStringExtra("message_id");
    if (id != null) {
      handled.add(id);
    }
  }

  public static boolean isHandled(String messageId) {
    return handled.contains(messageId);
  }
}
