/*
 * Reports whether this process is in the foreground by finding its own entry among the running app
 * processes and checking its importance, reading system state afresh on every call.
 */
package com.facebook.flash.common;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.base.app.AppContext;

import java.util.List;

/**
 * Whether the app's process is in the foreground.
 */
public final class AppState {
  private AppState() {
  }

  public static boolean isInForeground() {
    Context context = AppContext.get();
    ActivityManager activityManager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes =
        activityManager.getRunningAppProcesses();
    // The system may return no list at all, which counts as not in the foreground.
    if (processes == null) {
      return false;
    }
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      // Only this process's entry is used, matched by pid; with no match the answer is false.
      if (process.pid == android.os.Process.myPid()) {
        return process.importance
            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
      }
    }
    return false;
  }
}
