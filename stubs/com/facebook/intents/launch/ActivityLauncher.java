package com.facebook.intents.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A small replacement for the outside activity launcher: starts an activity; from a context that
 * is not an activity, in a new task.
 */
public final class ActivityLauncher {

  private ActivityLauncher() {}

  public static void startActivity(Intent intent, Context context) {
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
