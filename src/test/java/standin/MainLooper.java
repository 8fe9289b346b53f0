/*
 * Drives the app's main thread from the test. idle runs what is due now; waitFor keeps running the
 * main looper, and moves its clock forward, until a condition returns a value or time runs out.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The test's part on the app's main thread: it runs the main looper while the app works. */
public final class MainLooper {
  private MainLooper() {}

  /** Runs what the main looper has due now. */
  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Runs the main looper until the condition gives a value, for up to the given seconds. Its clock
   * moves on by the time the test waits, as a device's does, so that what the app's threads post
   * to it with a delay comes due.
   */
  public static <T> T waitFor(int seconds, Callable<T> condition) throws Exception {
    // The limit is wall-clock time, so waitFor(5, c) gives up after about five real seconds
    // however far the looper's clock has moved.
    long wallEnd = System.currentTimeMillis() + seconds * 1000L;
    while (System.currentTimeMillis() < wallEnd) {
      idle();
      T value = condition.call();
      // Only null means "not yet". A condition returning Boolean false counts as a value and ends
      // the wait at once, so a condition should return null, not false, to keep waiting.
      if (value != null) {
        return value;
      }
      Thread.sleep(50);
      // The looper's clock moves by the same 50 ms the test just slept, so posts delayed by, say,
      // 200 ms come due after about four rounds.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    throw new AssertionError("Timed out waiting");
  }
}
