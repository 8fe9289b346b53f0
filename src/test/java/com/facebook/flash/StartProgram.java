/*
 * Runs the app's real start path in Robolectric and reports what a user would see. The launcher
 * activity is found through the package manager and started. While the current activity finishes
 * at once, it is replaced by the activity it started. The visible texts of the final screen are
 * printed depth-first, and its decor view is drawn into a bitmap and written as a PNG. Native
 * graphics mode makes that drawing produce real pixels. The server started first is stopped in a
 * finally block, whatever fails in between.
 */
package com.facebook.flash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.flash.app.shell.FlashApplicationShell;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AppHost;
import standin.StandInServer;

/**
 * The program's start in its host: starts the stand-in server, lets Robolectric create the
 * manifest's application, starts the manifest's launcher activity (and the activity it hands on
 * to, as Android would), resumes it, prints the texts on the screen and saves the screen as
 * target/start-screen.png. Run with: mvn -B -ntp test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlashApplicationShell.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

  @Test
  public void start() throws Exception {
    // The app's own settings point its clients at the stand-in.
    StandInServer server = AppHost.start();
    try {
      Application app = RuntimeEnvironment.getApplication();
      // Limiting the intent to the app's own package keeps resolveActivity to this app's launcher.
      // A manifest with no launcher activity leaves launcher null, and the next line throws.
      Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
          .setPackage(app.getPackageName());
      ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
      // Makes the intent explicit so that start can read the class name from its component.
      launch.setClassName(app, launcher.activityInfo.name);
      Activity activity = start(launch);
      // An activity that finishes at once hands on to the one it started.
      Intent next;
      // getNextStartedActivity removes the intent it returns, so each pass follows the next queued
      // start. The loop stops at the first activity that stays open, or when no start is queued.
      while (activity.isFinishing() && (next = shadowOf(app).getNextStartedActivity()) != null) {
        activity = start(next);
      }

      System.out.println("Screen: " + activity.getClass().getName());
      View screen = activity.getWindow().getDecorView();
      printTexts(screen);
      File png = new File("target/start-screen.png");
      save(screen, png);
      System.out.println("Screenshot: " + png.getAbsolutePath());
    } finally {
      // Runs even when a start or the screenshot throws, so the server never outlives the test.
      server.stop();
    }
  }

  private static Activity start(Intent intent) throws ClassNotFoundException {
    // asSubclass throws if the component's class is not an Activity.
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup drives the activity through create, start and resume. Idling the main looper then runs
    // what those callbacks posted before the activity is checked.
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static void printTexts(View view) {
    // A hidden view hides its whole subtree, so its children are not visited.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // A view can be both a TextView and a ViewGroup, so the two checks are not exclusive.
    if (view instanceof TextView) {
      CharSequence text = ((TextView) view).getText();
      if (text != null && text.length() > 0) {
        System.out.println("  " + text);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        printTexts(group.getChildAt(i));
      }
    }
  }

  private static void save(View view, File file) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(
        Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    // Creates target/ if it is missing. The relative path resolves against the working directory.
    file.getParentFile().mkdirs();
    OutputStream out = new FileOutputStream(file);
    try {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } finally {
      out.close();
    }
  }
}
