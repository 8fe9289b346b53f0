/*
 * Ends the app's process between two tests by wiping the static state the app's classes hold. It
 * first waits for the app's threads to go quiet. It then finds every class under com/facebook in
 * the build output and sets to null each mutable static field that looks like a singleton. It also
 * clears the file downloader's message station, whose holder cannot be reset. The list of classes
 * is found once and reused by every later call.
 */
package standin;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import com.facebook.inject.SingletonHolder;
import com.liulishuo.filedownloader.FileDownloadMessageStation;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

/**
 * The host's part between two tests of one class: ends the app's process. The app keeps its
 * singletons in static fields, as a process does, and Robolectric's class loader would
 * hand them, with the last test's preferences and server, to the next test. Call it in @After.
 */
public final class AppProcess {
  /**
   * Loaded once and reused across tests, so the class folder is scanned only on the first end.
   */
  private static List<Class<?>> appClasses;

  private AppProcess() {}

  public static void end() throws Exception {
    // Settling comes first, so no app thread writes a singleton back while the fields are being
    // cleared.
    settle();
    // Unsafe is read from its private static theUnsafe field. It is used only to ask whether a
    // class has been initialized yet.
    Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
    unsafeField.setAccessible(true);
    Unsafe unsafe = (Unsafe) unsafeField.get(null);
    // A copy is made so that adding EventBus never changes the cached list.
    List<Class<?>> types = new ArrayList<>(appClasses());
    types.add(EventBus.class);
    for (Class<?> type : types) {
      // A class that never ran still has its fields at their defaults.
      if (unsafe.shouldBeInitialized(type)) {
        continue;
      }
      // Only the class's own declared fields are examined; fields inherited from a superclass are
      // handled when that class comes up in the list.
      for (Field field : type.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        // A field counts as a singleton if it is volatile, holds its own class's type, or is a
        // SingletonHolder. For example, a private static Foo instance in class Foo is cleared, and
        // a static int counter is left alone.
        boolean singleton = Modifier.isVolatile(modifiers) || field.getType() == type
            || field.getType() == SingletonHolder.class;
        // Final fields are skipped because setting a static final field by reflection throws.
        // Primitive fields are skipped because they cannot take null.
        if (Modifier.isStatic(modifiers) && singleton
            && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
          field.setAccessible(true);
          field.set(null, null);
        }
      }
    }
    // The file downloader's message station outlives the process here (its holder's field is
    // final). A batch it had handed to the main thread, whose queue the host drops at a test's
    // end, would stay "being handed over" for good and hold back every later callback; a new
    // process's station has none.
    FileDownloadMessageStation station = FileDownloadMessageStation.getImpl();
    // Holds the same lock object as the station's queueLock field, so both lists are cleared in
    // one step with respect to that lock.
    synchronized (ReflectionHelpers.getField(station, "queueLock")) {
      ((List<?>) ReflectionHelpers.getField(station, "disposingList")).clear();
      ((Queue<?>) ReflectionHelpers.getField(station, "waitingQueue")).clear();
    }
  }

  /**
   * Lets the app's threads finish what they are running (a download's callback, say), for up to
   * five seconds: a thread left running would otherwise go on into the next test's application
   * while it is being created, and could wait on it while holding what it needs.
   */
  private static void settle() throws InterruptedException {
    // The deadline is five seconds on the wall clock. If the app's threads are still busy at that
    // point, end continues anyway.
    long end = System.currentTimeMillis() + 5000;
    // Counts consecutive checks that found no busy thread. Three in a row, 50 ms apart, end the
    // wait. A single busy check resets the count: quiet, busy, quiet, quiet, quiet needs five
    // checks.
    int quiet = 0;
    while (quiet < 3 && System.currentTimeMillis() < end) {
      quiet = busy() ? 0 : quiet + 1;
      Thread.sleep(50);
    }
  }

  private static boolean busy() {
    // Only threads whose context class loader is this test's loader are counted, so threads
    // belonging to the host and to other tests are ignored. WAITING and TIMED_WAITING count as
    // quiet, so parked pool threads do not hold things up.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      Thread.State state = thread.getState();
      if (thread != Thread.currentThread()
          && thread.getContextClassLoader() == AppProcess.class.getClassLoader()
          && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
        return true;
      }
    }
    return false;
  }

  /** The app's classes, found in the build's class folder. */
  private static synchronized List<Class<?>> appClasses() throws Exception {
    if (appClasses == null) {
      appClasses = new ArrayList<>();
      // FlashApplication.class lies five levels below the root, at com/facebook/flash/app. The
      // five getParentFile calls climb from the file to app, flash, facebook, com and then the
      // class folder itself.
      File root = new File(AppProcess.class.getClassLoader()
          .getResource("com/facebook/flash/app/FlashApplication.class").toURI())
          .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
      // Only the com/facebook subtree is scanned, so test classes and other libraries in the same
      // folder are left untouched.
      collect(root, new File(root, "com/facebook"));
    }
    return appClasses;
  }

  private static void collect(File root, File dir) {
    for (File file : dir.listFiles()) {
      if (file.isDirectory()) {
        collect(root, file);
      } else if (file.getName().endsWith(".class")) {
        // Gives the path relative to the root, such as
        // com/facebook/flash/app/FlashApplication.class. Removing the six characters of ".class"
        // and turning slashes into dots yields the binary name, and nested classes keep their $.
        String path = root.toURI().relativize(file.toURI()).getPath();
        try {
          // Passing false for initialize loads each class without running its static initializers,
          // so the scan alone starts none of the app's code.
          appClasses.add(Class.forName(path.substring(0, path.length() - 6).replace('/', '.'),
              false, AppProcess.class.getClassLoader()));
        } catch (ReflectiveOperationException | LinkageError e) {
          // A class that can't load holds no state.
        }
      }
    }
  }
}
