package standin;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.facebook.inject.SingletonHolder;

import org.greenrobot.eventbus.EventBus;

import sun.misc.Unsafe;

/**
 * The host's part between two tests of one class: ends the app's process. The app keeps its
 * singletons in static fields, as a process does, and Robolectric's class loader would
 * hand them, with the last test's preferences and server, to the next test. Call it in @After.
 */
public final class AppProcess {
  private static List<Class<?>> appClasses;

  private AppProcess() {}

  public static void end() throws Exception {
    Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
    unsafeField.setAccessible(true);
    Unsafe unsafe = (Unsafe) unsafeField.get(null);
    List<Class<?>> types = new ArrayList<>(appClasses());
    types.add(EventBus.class);
    for (Class<?> type : types) {
      // A class that never ran still has its fields at their defaults.
      if (unsafe.shouldBeInitialized(type)) {
        continue;
      }
      for (Field field : type.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        boolean singleton = Modifier.isVolatile(modifiers) || field.getType() == type
            || field.getType() == SingletonHolder.class;
        if (Modifier.isStatic(modifiers) && singleton
            && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
          field.setAccessible(true);
          field.set(null, null);
        }
      }
    }
  }

  /** The app's classes, found in the build's class folder. */
  private static synchronized List<Class<?>> appClasses() throws Exception {
    if (appClasses == null) {
      appClasses = new ArrayList<>();
      File root = new File(AppProcess.class.getClassLoader()
          .getResource("com/facebook/flash/app/FlashApplication.class").toURI())
          .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
      collect(root, new File(root, "com/facebook"));
    }
    return appClasses;
  }

  private static void collect(File root, File dir) {
    for (File file : dir.listFiles()) {
      if (file.isDirectory()) {
        collect(root, file);
      } else if (file.getName().endsWith(".class")) {
        String path = root.toURI().relativize(file.toURI()).getPath();
        try {
          appClasses.add(Class.forName(path.substring(0, path.length() - 6).replace('/', '.'),
              false, AppProcess.class.getClassLoader()));
        } catch (ReflectiveOperationException | LinkageError e) {
          // A class that can't load holds no state.
        }
      }
    }
  }
}
