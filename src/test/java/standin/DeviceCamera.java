/*
 * Acts as the device's cameras in camera tests, through Robolectric shadows. add registers one
 * back and one front camera under the same ids for both camera APIs. The Camera shadow records
 * which camera is currently previewing and the texture it was given. sendFrame then feeds that
 * camera's preview callback and texture. The nested SurfaceView shadow returns a holder with a
 * real Surface, so the app can draw into it.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * For the camera tests: the device's cameras, on Robolectric's. Robolectric's camera sends no
 * frames and its surface views have no surface, so two shadows play the device (a test names
 * both in its @Config): the camera while it previews sends a frame at each sendFrame, and a
 * surface view on the screen has a surface (ScreenSurfaceView). add gives the device a back and
 * a front camera, for both camera APIs.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
  /**
   * Static, so only one camera counts as previewing at a time: the one that started last. add
   * resets it between tests.
   */
  private static DeviceCamera previewing;
  /**
   * Kept for each camera, so sendFrame notifies the texture of the camera that is actually
   * previewing.
   */
  private SurfaceTexture texture;

  /** A back and a front camera, for both camera APIs; none previews yet. */
  public static void add(Context context) {
    // Cleared so that a camera left previewing by the last test is not taken as this test's
    // preview.
    previewing = null;
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    // The old API uses ids 0 and 1, and camera2 uses "0" and "1". The same number means the same
    // facing in both APIs.
    ShadowCamera.addCameraInfo(0, back);
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(1, front);
    CameraManager manager = (CameraManager) context.getSystemService(CameraManager.class);
    CameraCharacteristics backCamera = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(backCamera).set(
        CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
    shadowOf(manager).addCamera("0", backCamera);
    CameraCharacteristics frontCamera = ShadowCameraCharacteristics.newCameraCharacteristics();
    shadowOf(frontCamera).set(
        CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
    shadowOf(manager).addCamera("1", frontCamera);
  }

  @Implementation
  protected void setPreviewTexture(SurfaceTexture texture) {
    // The texture is only recorded, not attached to anything; sendFrame is what signals it.
    this.texture = texture;
  }

  @Implementation
  @Override
  protected void startPreview() {
    // Robolectric's own preview state is updated first, then this camera is recorded as the one
    // previewing.
    super.startPreview();
    previewing = this;
  }

  @Implementation
  @Override
  protected void stopPreview() {
    super.stopPreview();
    // The field is cleared only when this camera is the recorded one, so stopping an older camera
    // does not hide a newer one that is still previewing.
    if (previewing == this) {
      previewing = null;
    }
  }

  /** True once a camera previews: the app has set up its preview. */
  public static boolean isOnePreviewing() {
    return previewing != null;
  }

  /** The previewing camera, if any, sends a frame to its preview callback and preview texture. */
  public static void sendFrame() {
    // The field is read once into a local, so a stop arriving meanwhile cannot turn it null
    // between the check and its use.
    DeviceCamera camera = previewing;
    if (camera == null) {
      return;
    }
    Camera.Size size = camera.getParameters().getPreviewSize();
    // The frame is width × height × 3 / 2 bytes, the size of a 12-bit-per-pixel YUV frame. A 640
    // by 480 preview gets 460,800 zeros.
    camera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    if (camera.texture != null) {
      try {
        // postEventFromNative is the non-public static method that the platform calls when a frame
        // reaches a SurfaceTexture. It takes a weak reference and notifies the texture's
        // frame-available listener.
        Method frameAvailable =
            SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
        frameAvailable.setAccessible(true);
        frameAvailable.invoke(null, new WeakReference<>(camera.texture));
      } catch (ReflectiveOperationException e) {
        // A missing or failing method fails the test at once, rather than leaving the app waiting
        // for a frame that never comes.
        throw new AssertionError(e);
      }
    }
  }

  /** A surface view on the screen has a surface to draw into. */
  @Implements(SurfaceView.class)
  public static class ScreenSurfaceView extends ShadowSurfaceView {
    /**
     * One holder is kept per shadowed view, so every getHolder call returns the same holder and
     * the same Surface.
     */
    private final SurfaceHolder holder = new FakeSurfaceHolder() {
      // Backed by a new SurfaceTexture, so getSurface never returns null.
      private final Surface surface = new Surface(new SurfaceTexture(0));

      @Override
      public Surface getSurface() {
        return surface;
      }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
      return holder;
    }
  }
}
