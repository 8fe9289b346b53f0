package com.facebook.flash.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.facebook.ViewIds;
import com.facebook.effects.pipeline.EffectsPipeline;
import com.facebook.flash.app.MainActivity;
import com.facebook.flash.app.camera.capture.CameraOverlayView;
import com.facebook.flash.app.camera.gallery.GalleryFragment;
import com.facebook.flash.app.listener.Notifier;
import com.facebook.flash.app.postcapture.PostCaptureFragment;
import com.facebook.flash.app.shell.FlashApplicationShell;
import com.facebook.flash.app.view.MaskSelector;
import com.facebook.flash.app.view.navigation.MainNavigationBar;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.MediaType;
import com.facebook.flash.common.MediaUtils;
import com.facebook.inject.Injector;
import com.facebook.optic.CameraCallback;
import com.facebook.optic.CameraDevice;
import com.facebook.optic.task.TaskExecutor;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.AppProcess;
import standin.DeviceCamera;
import standin.DevicePictures;
import standin.StandInServer;

/**
 * The camera page and the gallery, on Robolectric's cameras and media store: the page opens,
 * a photo and a video open post-capture with the capture, the flip and flash buttons change the
 * camera, a mask picked in the strip reaches the effects pipeline, and a picture picked in the
 * gallery opens post-capture. The device's cameras are standin.DeviceCamera's, whose previewing
 * camera sends a frame at each step of the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FlashApplicationShell.class,
    shadows = {DeviceCamera.class, DeviceCamera.ScreenSurfaceView.class,
        CameraScreenTest.DeviceEncoder.class})
public class CameraScreenTest {
  private StandInServer server;
  private Application app;
  private File galleryPicture;
  private ActivityController<MainActivity> activity;

  @Before
  public void setUp() throws Exception {
    server = AppHost.start();
    app = RuntimeEnvironment.getApplication();
    DeviceCamera.add(app);
    // The device's microphone: silence, coming in as fast as 16-bit mono is recorded.
    ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        try {
          Thread.sleep(size * 1000L / (record.getSampleRate() * 2));
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        return size;
      }
    });
    galleryPicture = DevicePictures.add(app, 0xFF2196F3);
  }

  @After
  public void tearDown() throws Exception {
    try {
      // The camera device is one for the whole process: the page lets it go for the next test.
      if (activity != null) {
        activity.pause().stop();
        idleFor(500);
      }
    } finally {
      System.clearProperty("standin.flash_native_camera_config_use_native_camera");
      server.stop();
      AppProcess.end();
    }
  }

  @Test
  public void cameraTabOpens() {
    MainActivity main = startLoggedIn().get();

    CameraFragment camera = (CameraFragment) main.getActiveScreen();
    assertNotNull(camera.getView().findViewById(ViewIds.camera_view));
    assertNotNull(camera.getView().findViewById(ViewIds.mask_selector));
    assertNotNull(camera.getView().findViewById(ViewIds.flash_button));
  }

  @Test
  public void photoOpensPostCaptureWithIt() throws Exception {
    final MainActivity main = startLoggedIn().get();

    click(main, ViewIds.camera_button);

    PostCaptureFragment postCapture = waitFor(new Callable<PostCaptureFragment>() {
      @Override
      public PostCaptureFragment call() throws Exception {
        PostCaptureFragment fragment = postCapture(main);
        return fragment != null && previewBitmap(fragment) != null ? fragment : null;
      }
    });
    File photo = FileStorage.getLastImageFile();
    assertEquals(photo.getPath(), postCapture.getArguments().getString("filename"));
    assertEquals(MediaType.PHOTO.value, postCapture.getArguments().getString("is_video"));
    assertTrue(photo.length() > 0);
    // The photo is the capture that post-capture's edits are drawn over.
    assertSame(previewBitmap(postCapture), MediaUtils.getBitmap());
  }

  @Test
  public void photosAgainAfterBackFromPostCaptureAndAfterTheInbox() {
    final MainActivity main = startLoggedIn().get();
    for (int shot = 0; shot < 3; shot++) {
      click(main, ViewIds.camera_button);
      waitFor(() -> postCapture(main) != null && previewBitmap(postCapture(main)) != null
          ? Boolean.TRUE : null);
      main.onBackPressed();
      idleFor(300);
      if (shot == 1) {
        click(main, ViewIds.inbox_button);
        main.onBackPressed();
        idleFor(300);
      }
    }
  }

  @Test
  public void videoOpensPostCaptureWithIt() {
    final MainActivity main = startLoggedIn().get();
    MainNavigationBar bar = (MainNavigationBar) main.findViewById(ViewIds.main_navigation_bar);

    // The held shutter records; letting go stops.
    assertTrue(bar.startLongPress());
    idleFor(1000);
    bar.endLongPress();

    PostCaptureFragment postCapture = waitFor(new Callable<PostCaptureFragment>() {
      @Override
      public PostCaptureFragment call() {
        return postCapture(main);
      }
    });
    assertEquals(MediaType.VIDEO.value, postCapture.getArguments().getString("is_video"));
    assertTrue(new File(postCapture.getArguments().getString("filename")).exists());
  }

  @Test
  public void flipAndFlashChangeTheCamera() {
    // The app offers the flash while the server turns on its native camera config.
    System.setProperty("standin.flash_native_camera_config_use_native_camera", "true");
    MainActivity main = startLoggedIn().get();
    CameraFragment page = (CameraFragment) main.getActiveScreen();
    final boolean front = page.camera.isRecording();

    // The button shows the new side once the other camera runs.
    click(main, ViewIds.rotate_button);
    final View rotate = main.findViewById(ViewIds.rotate_button);
    waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return rotate.isSelected() != front ? Boolean.TRUE : null;
      }
    });
    assertEquals(!front, page.camera.isRecording());

    int flashMode = page.camera.getOrientation();
    click(main, ViewIds.flash_button);
    assertNotEquals(flashMode, page.camera.getOrientation());
  }

  @Test
  public void photoTheCameraTakesButThatCannotBeReadBackFailsAgainAtTheNextShot() {
    // With the server's native camera config the camera takes the photo itself; its picture
    // (Robolectric's, no bytes) decodes to nothing, as on a device, so each shot fails with a toast.
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    System.setProperty("standin.flash_native_camera_config_use_native_camera", "true");
    final MainActivity main = startLoggedIn().get();
    for (int shot = 0; shot < 2; shot++) {
      ShadowToast.reset();
      click(main, ViewIds.camera_button);
      waitFor(() -> ShadowToast.getLatestToast() != null ? Boolean.TRUE : null);
    }
    assertEquals(null, postCapture(main));
  }

  @Test
  public void maskPickedInTheStripReachesTheEffectsPipeline() throws Exception {
    MainActivity main = startLoggedIn().get();
    final CameraFragment page = (CameraFragment) main.getActiveScreen();

    pickInTheStrip(main, 1);

    final EffectsPipeline pipeline = (EffectsPipeline) field(page.camera, "effectsPipeline");
    String folder = waitFor(new Callable<String>() {
      @Override
      public String call() {
        return pipeline.isEnabled() ? pipeline.getEffectDirectory() : null;
      }
    });
    assertEquals("star", new File(folder).getName());
  }

  @Test
  public void pictureFromTheGalleryOpensPostCapture() throws Exception {
    final MainActivity main = startLoggedIn().get();

    click(main, ViewIds.gallery_button);
    final RecyclerView grid = waitFor(new Callable<RecyclerView>() {
      @Override
      public RecyclerView call() {
        Fragment gallery = main.getSupportFragmentManager().findFragmentByTag(GalleryFragment.TAG);
        if (gallery == null || gallery.getView() == null) {
          return null;
        }
        RecyclerView view = (RecyclerView) gallery.getView().findViewById(ViewIds.recycler_view);
        view.measure(1080, 1920);
        view.layout(0, 0, 1080, 1920);
        return view.getChildCount() > 0 ? view : null;
      }
    });
    // Once open, the gallery button is selected, and a tap on it opens no second gallery.
    assertTrue(main.findViewById(ViewIds.gallery_button).isSelected());
    click(main, ViewIds.gallery_button);
    assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    grid.getChildAt(0).performClick();

    PostCaptureFragment postCapture = waitFor(new Callable<PostCaptureFragment>() {
      @Override
      public PostCaptureFragment call() {
        return postCapture(main);
      }
    });
    assertEquals(galleryPicture.getPath(), postCapture.getArguments().getString("filename"));
    // The picked picture is shown.
    assertEquals(64, previewBitmap(postCapture).getWidth());
  }

  @Test
  public void tapOnTheFrontCameraFocusesWhereTapped() throws Exception {
    // A front camera mounted as most are, turned 270 degrees, which the user chose last time.
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    front.orientation = 270;
    ShadowCamera.addCameraInfo(1, front);
    Injector.get(app).getInstance(AppSettings.class).setFrontCameraPreferred(true);
    MainActivity main = startLoggedIn().get();
    CameraFragment page = (CameraFragment) main.getActiveScreen();
    assertTrue(page.camera.isRecording());
    // Besides focus areas, the camera locks exposure and white balance and steadies video: the
    // app focuses on a tap with such a camera.
    Camera.Parameters parameters =
        (Camera.Parameters) field(CameraDevice.getInstance().getParameters(), "parameters");
    parameters.set("video-stabilization-supported", "true");
    parameters.set("auto-exposure-lock-supported", "true");
    parameters.set("auto-whitebalance-lock-supported", "true");

    // A tap in the middle of the screen's top left quarter.
    View preview = page.camera.getView();
    long now = SystemClock.uptimeMillis();
    float x = preview.getWidth() / 4f;
    float y = preview.getHeight() / 4f;
    preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper())
        .idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));

    // The front camera's picture is turned and then mirrored onto the screen, so that quarter
    // shows the sensor's bottom right one, in the camera's -1000..1000 area space.
    Rect area = waitFor(() -> parameters.getFocusAreas() != null
        ? parameters.getFocusAreas().get(0).rect : null);
    assertEquals(500, area.centerX(), 10);
    assertEquals(500, area.centerY(), 10);
  }

  @Test
  public void maskPromptShowsBrieflyOnceAFaceIsFound() throws Exception {
    MainActivity main = startLoggedIn().get();
    final CameraOverlayView overlay = overlayWithTheStarsPromptShown(main);
    View prompt = (View) field(overlay, "promptView");
    assertEquals(1f, prompt.getAlpha(), 0f);
    assertEquals("open your mouth", ((TextView) prompt).getText().toString().toLowerCase());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
    assertEquals(View.GONE, prompt.getVisibility());

    // No mask: no prompt.
    pickInTheStrip(main, 0);
    waitFor(() -> field(overlay, "mask") == null ? Boolean.TRUE : null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(View.GONE, prompt.getVisibility());
  }

  @Test
  public void maskPromptGoesWhenTheFaceIsLost() throws Exception {
    CameraOverlayView overlay = overlayWithTheStarsPromptShown(startLoggedIn().get());
    View prompt = (View) field(overlay, "promptView");

    // The tracker finds no face: the prompt goes, and the face finder comes after a second.
    overlay.onTrackingStateChanged(0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    assertEquals(View.GONE, prompt.getVisibility());
    assertEquals(View.VISIBLE, ((View) field(overlay, "flashIcon")).getVisibility());
  }

  @Test
  public void leavingWhileTheOtherCameraOpensStillLetsItGo() throws Exception {
    MainActivity main = startLoggedIn().get();
    final CameraFragment page = (CameraFragment) main.getActiveScreen();
    final boolean front = page.camera.isRecording();
    // The device is slow to open the other camera: its work waits until let go.
    final CountDownLatch slow = new CountDownLatch(1);
    main.findViewById(ViewIds.rotate_button).performClick();
    TaskExecutor.submit(new FutureTask<Void>(() -> {
      slow.await();
      return null;
    }), null);
    waitFor(() -> page.camera.isRecording() != front ? Boolean.TRUE : null);

    // The user leaves the app while the other camera opens.
    activity.pause().stop().destroy();
    activity = null;
    slow.countDown();
    // The device reports in order: a task's report after the open's means the open has reported.
    final CountDownLatch reported = new CountDownLatch(1);
    TaskExecutor.submit(new FutureTask<Void>(() -> null), new CameraCallback<Void>() {
      @Override
      public void onSuccess(Void result) {
        reported.countDown();
      }

      @Override
      public void onError(Exception error) {
      }
    });
    waitFor(() -> reported.getCount() == 0 ? Boolean.TRUE : null);
    waitFor(() -> CameraDevice.getInstance().isOpen() ? null : Boolean.TRUE);
  }

  private ActivityController<MainActivity> startLoggedIn() {
    ConnectivityMonitor session = Injector.get(app).getInstance(ConnectivityMonitor.class);
    session.saveSession("alice", "Alice", "token-1", "1", null, null, "contacts", "inbox", "groups",
        "events", false, false, 0);
    // As at a login: the user's mobile config comes from the server.
    for (Notifier loginListener : Injector.get(app).getSet(Notifier.class)) {
      loginListener.onNotify();
    }
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    controller.setup();
    activity = controller;
    idleFor(500);
    return controller;
  }

  /** Picks the star, whose prompt asks to open the mouth, and has the tracker find a face. */
  private static CameraOverlayView overlayWithTheStarsPromptShown(MainActivity main)
      throws Exception {
    CameraFragment page = (CameraFragment) main.getActiveScreen();
    final CameraOverlayView overlay = (CameraOverlayView) page.camera.getView();
    pickInTheStrip(main, 1);
    waitFor(() -> field(overlay, "mask"));
    overlay.onTrackingStateChanged(1);
    // The prompt fades in after 400 ms and out after 2200 ms, each fade taking 200 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    assertEquals(View.VISIBLE, ((View) field(overlay, "promptView")).getVisibility());
    return overlay;
  }

  /** Opens the mask strip and picks the item at position: 0 is "no mask", 1 the star. */
  private static void pickInTheStrip(MainActivity main, final int position) {
    click(main, ViewIds.masks_button);
    final MaskSelector selector = (MaskSelector) main.findViewById(ViewIds.mask_selector);
    // "No mask", then the packaged masks once the installer has put them in place.
    RecyclerView.ViewHolder item = waitFor(new Callable<RecyclerView.ViewHolder>() {
      @Override
      public RecyclerView.ViewHolder call() {
        selector.measure(1080, 240);
        selector.layout(0, 0, 1080, 240);
        return selector.getAdapter().getItemCount() > 1
            ? selector.findViewHolderForAdapterPosition(position) : null;
      }
    });
    item.itemView.performClick();
  }

  private static PostCaptureFragment postCapture(MainActivity main) {
    return (PostCaptureFragment)
        main.getSupportFragmentManager().findFragmentByTag("PostCaptureFragment");
  }

  private static Bitmap previewBitmap(PostCaptureFragment fragment) throws Exception {
    Object preview = fragment.getView().findViewById(ViewIds.photo_preview);
    return (Bitmap) field(field(preview, "renderer"), "bitmap");
  }

  private static Object field(Object object, String name) throws Exception {
    for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
      try {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
      } catch (NoSuchFieldException e) {
        // Look further up.
      }
    }
    throw new NoSuchFieldException(name);
  }

  private static void click(MainActivity main, int id) {
    main.findViewById(id).performClick();
    idleFor(100);
  }

  /** Runs the main looper while the camera, encoder and loaders work on their threads. */
  private static void idleFor(long millis) {
    long end = System.currentTimeMillis() + millis;
    do {
      DeviceCamera.sendFrame();
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    } while (System.currentTimeMillis() < end);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static <T> T waitFor(Callable<T> condition) {
    long end = System.currentTimeMillis() + 10000;
    try {
      while (true) {
        DeviceCamera.sendFrame();
        shadowOf(Looper.getMainLooper()).idle();
        T value = condition.call();
        if (value != null) {
          return value;
        }
        if (System.currentTimeMillis() > end) {
          throw new AssertionError("Timed out");
        }
        Thread.sleep(20);
      }
    } catch (RuntimeException | Error e) {
      throw e;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** The device's encoders (Robolectric's), the video one taking its frames through a surface. */
  @Implements(MediaCodec.class)
  public static class DeviceEncoder extends ShadowMediaCodec {
    @Implementation
    protected Surface createInputSurface() {
      return new Surface(new SurfaceTexture(0));
    }
  }
}
