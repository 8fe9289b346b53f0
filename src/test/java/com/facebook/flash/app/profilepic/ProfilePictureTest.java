package com.facebook.flash.app.profilepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.net.ssl.SandboxInterceptor;
import com.facebook.inject.HasInjector;
import com.facebook.inject.InjectorImpl;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Accounts;
import standin.MainLooper;
import standin.StandInServer;

/**
 * A profile picture view shows the user's picture as the stand-in server has it: none, then the
 * picture, then none again after it is removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProfilePictureTest.PictureApplication.class)
public class ProfilePictureTest {

  /** An application whose injector holds the profile picture module and what it requires. */
  public static final class PictureApplication extends Application implements HasInjector {
    private InjectorImpl injector;

    @Override
    public synchronized Object getInjector() {
      if (injector == null) {
        injector = new InjectorImpl(this, null, new ProfilePicModule());
      }
      return injector;
    }
  }

  private StandInServer server;
  private Application app;

  @Before
  public void setUp() throws Exception {
    server = new StandInServer();
    server.start(0);
    app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString(NetworkUtils.SANDBOX_KEY, "localhost")
        .putInt(SandboxInterceptor.SANDBOX_PORT_KEY, server.getPort())
        .commit();
  }

  @After
  public void tearDown() {
    server.stop();
  }

  @Test
  public void showsTheServersPictureAndItsChange() throws Exception {
    Accounts.Account carol = server.getAccounts().register("carol", "secret-12", "Carol");
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ProfilePictureDrawee view = new ProfilePictureDrawee(activity);
    activity.setContentView(view);

    // At first the placeholder colour shows; the server has no picture, so the blank one follows.
    assertTrue(view.getDrawable() instanceof ColorDrawable);
    view.setPictureFromUrls(carol.id, "");
    waitFor(() -> view.getDrawable() instanceof BitmapDrawable ? true : null);
    Bitmap blank = ((BitmapDrawable) view.getDrawable()).getBitmap();

    // A new picture on the server shows when the picture is loaded again.
    server.getSocial().setPicture(carol.id, jpeg(0xff2e7d32, 100));
    new ProfilePicUrlCache().clearAll();
    view.loadProfilePicture(carol.id);
    Bitmap shown = waitFor(() -> {
      Drawable d = view.getDrawable();
      return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != blank
          ? ((BitmapDrawable) d).getBitmap() : null;
    });
    assertEquals(100, shown.getWidth());
    assertEquals(0xff2e7d32 & 0xf0f0f0, shown.getPixel(50, 50) & 0xf0f0f0);

    // Cleared, the view shows its placeholder again: the blank picture.
    view.clearPicture();
    assertTrue(view.getDrawable() instanceof BitmapDrawable);
    assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap() == blank);
  }

  private static byte[] jpeg(int color, int size) {
    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    return out.toByteArray();
  }

  private static <T> T waitFor(Callable<T> condition) throws Exception {
    return MainLooper.waitFor(20, condition);
  }
}
