package com.facebook.intent.launch;

import android.content.Context;
import android.content.Intent;

/**
 * A small replacement for the outside intent-launch helper that opens one of the app's own
 * activities.
 */
public final class FlashActivity {
  private FlashActivity() {
  }

  public static void launch(Intent intent, Context context) {
    LaunchHelpers.get().activityLauncher().startActivity(intent, context);
  }
}
