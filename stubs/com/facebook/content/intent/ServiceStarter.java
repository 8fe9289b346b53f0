package com.facebook.content.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * A small replacement for the outside intent launcher: starts the app's own activities and
 * services, and hands other intents (a web page, a store link) to the app that claims them. An
 * intent for the app's own components goes to the component it resolves to, activity or service.
 */
public final class ServiceStarter {

  private ServiceStarter() {
  }

  /**
   * Starts the activity or service the intent names; an intent naming no component goes to the
   * app that claims it.
   */
  public static void start(Intent intent, Context context) {
    PackageManager packageManager = context.getPackageManager();
    if (intent.getComponent() == null || packageManager.resolveActivity(intent, 0) != null) {
      startActivityFrom(intent, context);
    } else {
      context.startService(intent);
    }
  }

  public static void launch(Intent intent, Context context) {
    start(intent, context);
  }

  public static void launchActivity(Intent intent, Context context) {
    start(intent, context);
  }

  public static void startActivity(Intent intent, Context context) {
    start(intent, context);
  }

  public static void startService(Intent intent, Context context) {
    start(intent, context);
  }

  /** Hands the intent to whichever app claims it. */
  public static void launchExternal(Intent intent, Context context) {
    startActivityFrom(intent, context);
  }

  public static void launchExternalActivity(Intent intent, Context context) {
    launchExternal(intent, context);
  }

  public static void openExternal(Intent intent, Context context) {
    launchExternal(intent, context);
  }

  private static void startActivityFrom(Intent intent, Context context) {
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
