/*
 * Shows a camera preview drawn by a GL render thread and runs each camera frame through a
 * processing pipeline. Surface callbacks drive the lifecycle: surfaceCreated sizes the surface
 * buffer and starts the render thread, and startPreview opens the camera on that thread's
 * SurfaceTexture. The start callback then builds the FrameProcessor, the pipeline and the preview
 * buffers before marking the camera active. Each frame arrives in a(byte[], Camera), is processed,
 * returned to the camera and followed by a timestamp sent to the renderer. Visibility hints,
 * pause/resume and photo capture attach or detach this view from cameraManager, and
 * surfaceDestroyed stops the camera and joins the render thread.
 */
package com.facebook.flash.app.camera.providers.zenrator;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.facebook.debug.log.DebugLog;
import com.facebook.flash.app.camera.settings.DefaultCameraSettings;
import com.facebook.optic.h;
import com.facebook.optic.s;
import com.facebook.optic.u;
import com.facebook.optic.v;

@TargetApi(16)
public class CameraView extends SurfaceView implements SurfaceHolder.Callback, v {

  /**
   * Shared instance from h.a(); openCamera calls h.a() again instead of using this field.
   */
  private final h cameraManager = h.a();
  Context context;

  private boolean fullScreen;
  boolean useFrontCamera = true;

  /**
   * Set only by takePhoto and never cleared in this class; while true, a() keeps processing frames
   * even when the view is not visible.
   */
  boolean takingPhoto;
  ScreenShotHandler screenShotHandler;

  /**
   * Created in surfaceCreated and set back to null in surfaceDestroyed; many methods check it for
   * null before use.
   */
  me.zenrator.sdk.v1.i.b_2 renderThread;
  /**
   * Set true only in the start callback's finally block and false in stopCamera; volatile so the
   * frame callback sees writes made on another thread.
   */
  volatile boolean cameraActive;

  private me.zenrator.sdk.v1.b.b.f config;
  /**
   * Maps preview-buffer points to camera focus coordinates; it stays null until computeFocusMatrix
   * runs on camera start.
   */
  private Matrix focusMatrix;

  private final s cameraSettings = new DefaultCameraSettings();

  private boolean cameraVisible;
  private SurfaceHolder surfaceHolder;

  FrameProcessor previewCallback;
  private me.zenrator.sdk.v1.d.b_2 pipeline;
  private me.zenrator.sdk.v1.d.a_2 faceTracker;
  private me.zenrator.sdk.v1.c.b_2 cameraViewHandler;


  private final CameraViewCallbacks handler;

  /**
   * Surface buffer size chosen in setupSurface, reused for the camera request, renderer resizing
   * and touch mapping.
   */
  private int previewWidth;
  private int previewHeight;
  private me.zenrator.sdk.v1.f.a_2 currentEffect;

  public CameraView(Context context) {
    this(context, null);
  }

  public CameraView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    // The holder callback is registered here so the surface lifecycle methods below drive the
    // render thread; config must exist before setupSurface reads its size values.
    handler = new CameraViewCallbacks(this);
    setCameraViewHandler(new me.zenrator.sdk.v1.c.b_2(handler));
    surfaceHolder = this.getHolder();
    surfaceHolder.addCallback(this);

    config = new me.zenrator.sdk.v1.b.b.f();
    config.p();
    config.o();
    config.m();
    config.n();
  }

  // --------------------------------------------------------------------------------
  // Implementation
  // --------------------------------------------------------------------------------

  public final void setupRenderer() {
    // All three are required; because both setFaceTracker and the camera start callback call this,
    // whichever supplies the last piece builds the pipeline, and every call builds a new one.
    if (renderThread == null || faceTracker == null || previewCallback == null) {
      return;
    }

    pipeline = new me.zenrator.sdk.v1.d.b_2(cameraViewHandler);
    pipeline.a(faceTracker);
    pipeline.a(previewCallback);
    renderThread.d().a(pipeline);
    applyEffect();
  }

  public void setFaceTracker(me.zenrator.sdk.v1.d.a_2 faceTracker) {
    // Passing the same tracker again skips the rebuild.
    if (faceTracker == this.faceTracker) {
      return;
    }
    this.faceTracker = faceTracker;
    setupRenderer();
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int measuredWidth, measuredHeight;
    // Outside full-screen mode the width spec is passed for both dimensions, so the view is
    // measured as a square.
    if (!fullScreen) {
      measuredWidth = widthMeasureSpec;
      measuredHeight = widthMeasureSpec;
    } else {
      measuredWidth = widthMeasureSpec;
      measuredHeight = heightMeasureSpec;
    }

    super.onMeasure(measuredWidth, measuredHeight);
  }

  public void setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }

  public void setScreenShotHandler(ScreenShotHandler screenShotHandler) {
    this.screenShotHandler = screenShotHandler;
  }

  public void setUseFrontCamera(boolean useFrontCamera) {
    this.useFrontCamera = useFrontCamera;
  }

  public boolean getUseFrontCamera() {
    return useFrontCamera;
  }

  public void setCameraViewHandler(me.zenrator.sdk.v1.c.b_2 cameraViewHandler) {
    this.cameraViewHandler = cameraViewHandler;
  }

  // --------------------------------------------------------------------------------
  // State management
  // --------------------------------------------------------------------------------

  @Override public void surfaceCreated(SurfaceHolder holder) {
    DebugLog.debug("CameraView", "surfaceCreated");
    // Sizing runs before the render thread is built because it needs the measured view size and
    // fills previewWidth and previewHeight for the later steps.
    setupSurface(holder);

    me.zenrator.sdk.v1.b.b.f renderConfig = this.config;
    me.zenrator.sdk.v1.c.b_2 eventHandler = this.cameraViewHandler;
    me.zenrator.sdk.v1.i.a_2 renderParameters = new me.zenrator.sdk.v1.i.a_2();
    renderParameters.c = false;
    renderParameters.b = false;

    renderParameters.a = me.zenrator.sdk.v1.a.b_2.a(context);

    renderThread = new me.zenrator.sdk.v1.i.b_2(context, holder, eventHandler, renderConfig, renderParameters);
    renderThread.setName("RecordFBO GL render");
    renderThread.start();
    renderThread.a();

    me.zenrator.sdk.v1.i.c_2 renderer = renderThread.d();
    renderer.a();
  }

  private void setupSurface(SurfaceHolder holder) {
    // The buffer height is config.b() divided by the view aspect, so the buffer keeps the view's
    // shape; for example, with config.b()=720, config.a()=1280 and a 1080x1080 view, fakeHeight =
    // 1280 / (1 / 0.5625) = 720, giving 720x720.
    float targetAspect = ((float) config.b()) / config.a();
    float measuredAspect = ((float) this.getMeasuredWidth()) / this.getMeasuredHeight();

    int fakeWidth = config.b();
    int fakeHeight = (int) (config.a() / (measuredAspect / targetAspect));

    holder.setFixedSize(fakeWidth, fakeHeight);
    previewWidth = fakeWidth;
    previewHeight = fakeHeight;
  }

  @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // The renderer is resized to the size fixed in setupSurface, and the width and height passed
    // in are ignored.
    me.zenrator.sdk.v1.i.c_2 renderer = renderThread.d();
    renderer.a(previewWidth, previewHeight);
  }

  @Override public void surfaceDestroyed(SurfaceHolder holder) {

    // The camera is stopped first so a() drops frames during teardown, and the fields are cleared
    // before joining so later calls find no render thread.
    stopCamera();

    // stop render thread
    me.zenrator.sdk.v1.i.b_2 render = renderThread;
    renderThread = null;
    pipeline = null;
    previewCallback = null;

    me.zenrator.sdk.v1.i.c_2 r = render.d();
    // The renderer drops its pipeline and d() is called on it before join() waits for the thread;
    // an interrupt is only logged, and the method then returns.
    r.a((me.zenrator.sdk.v1.d.b_2) null);
    r.d();

    try {
      render.join();
    } catch (InterruptedException ie) {
      com.facebook.debug.log.Logger.error("CameraView", "join", ie);
    }
  }

  public final me.zenrator.sdk.v1.g.a_2 getEffect(boolean nullPixelBuffer, String effectPath) {
    me.zenrator.sdk.v1.i.c_2 renderer = renderThread.d();
    return renderer != null ? renderer.a(nullPixelBuffer, effectPath) : null;
  }

  public final me.zenrator.sdk.v1.g.a_2 getRenderEffect() {
    me.zenrator.sdk.v1.i.c_2 renderer = renderThread.d();
    return renderer != null ? renderer.b() : null;
  }

  public final void onPauseCamera() {

    DebugLog.debug("CameraView", "onPause unhooking choreographer");
    detachCamera();
  }

  public final void onResumeCamera() {

    // The current effect is reapplied after attaching so the renderer holds it again on resume.
    attachCamera();

    // apply the current effect to the renderer
    applyEffect();
  }

  public void setCameraVisibleHint(boolean visible) {
    // Only a change in the hint does anything, so repeating a value neither attaches nor detaches
    // again, and exceptions from either path are logged and swallowed.
    if (visible != cameraVisible) {
      cameraVisible = visible;

      DebugLog.debugFormat("CameraView", "setCameraVisibleHint visible=%b, takingPhoto=%b",
              visible, takingPhoto);
      try {
        if (visible) {
          attachCamera();
        } else {
          detachCamera();
        }
      } catch (Exception e) {
        DebugLog.warn("CameraView", "setCameraVisibleHint", e);
      }
    }
  }

  private void attachCamera() {
    // Attaching needs a live render thread, while detachCamera does not, so detaching still works
    // after the surface is gone.
    if (renderThread != null && cameraManager.h()) {
      cameraManager.a(this);
    }
  }

  private void detachCamera() {
    if (cameraManager.h()) {
      cameraManager.a((v) null);
    }
  }

  final void startPreview() {
    new StringBuilder("startPreview renderThread is ready = ").append(renderThread != null);
    if (renderThread != null) {
      // With no render thread nothing is opened; otherwise the camera targets the SurfaceTexture
      // from renderThread.b().e().
      SurfaceTexture surfaceTex = renderThread.b().e();
      startCamera(surfaceTex);
    }
  }

  // ------------------------------------- Camera Interface -----------------------------------------

  @Override public final void a(byte[] data, Camera camera) {

    // Frames are dropped unless the camera is running and either visible or taking a photo; while
    // the camera is running, the buffer is then handed straight back.
    if (!cameraActive || (!(cameraVisible || takingPhoto) || previewCallback == null)) {
      // A dropped frame's buffer goes back to the camera only while cameraActive is true, so after
      // stopCamera buffers are not returned.
      if (cameraActive && data != null && camera != null) {
        camera.addCallbackBuffer(data);
      }
      return;
    }

    // A null buffer is ignored and not returned.
    if (data == null) return;
    this.previewCallback.processFrame(data);
    // The buffer is handed back right after processFrame, so processFrame must be finished with
    // data by then; the renderer then gets the current System.nanoTime().
    camera.addCallbackBuffer(data);

    if (renderThread != null) {
      me.zenrator.sdk.v1.i.c_2 renderer = renderThread.d();
      if (renderer != null) renderer.a(System.nanoTime());
    }
  }

  public final void takePhoto() {

    DebugLog.debug("CameraView", "takePhoto");

    if (renderThread != null) {
      // Setting the flag before detaching lets a() keep processing frames while the view is
      // hidden.
      takingPhoto = true;
      detachCamera();

      // start the screen grab
      me.zenrator.sdk.v1.i.c_2 renderer = renderThread.d();
      if (renderer != null) {
        renderer.c();
      }
    }
  }

  public Bitmap getAndResetLastScreenshot() {
    return renderThread.g();
  }

  public me.zenrator.sdk.v1.f.a_2 getCurrentEffect() {
    return currentEffect;
  }

  public void setCurrentEffect(me.zenrator.sdk.v1.f.a_2 currentEffect) {
    // With no render thread the effect is only stored, and setupRenderer or onResumeCamera applies
    // it later.
    this.currentEffect = currentEffect;
    applyEffect();
  }

  private void applyEffect() {
    if (renderThread != null) {
      renderThread.d().a(getCurrentEffect());
    }
  }

  public me.zenrator.sdk.v1.b.b.f getConfig() {
    return config;
  }

  public final boolean isFocusSupported() {
    // Focus and metering both report false until the start callback sets cameraActive, and again
    // after stopCamera clears it.
    if (cameraActive) {
      u capabilities = cameraManager.b();
      if (capabilities != null && capabilities.f()) {
        return true;
      }
    }

    return false;
  }

  public final boolean isMeteringSupported() {
    if (cameraActive) {
      u capabilities = cameraManager.b();
      if (capabilities != null && capabilities.g()) {
        return true;
      }
    }

    return false;
  }

  public final void requestFocus(int x, int y) {
    try {
      // x and y are view pixels; they are mapped to focus coordinates and truncated to int, and
      // any exception is logged and the request dropped.
      if (isFocusSupported()) {
        float[] point = mapToCameraPoint(x, y);
        cameraManager.b((int) point[0], (int) point[1]);
      }
    } catch (Exception e) {
      DebugLog.warn("CameraView", "requestFocus", e);
    }
  }

  public final void requestSpotMetering(int x, int y) {
    try {
      if (isMeteringSupported()) {
        float[] point = mapToCameraPoint(x, y);
        cameraManager.a((int) point[0], (int) point[1]);
      }
    } catch (Exception e) {
      DebugLog.warn("CameraView", "requestSpotMetering", e);
    }
  }

  private float[] mapToCameraPoint(int x, int y) {
    // The touch point is first scaled from view pixels to the preview buffer; with a 1080x1080
    // view and a 720x720 buffer, a touch at (540, 540) becomes (360, 360), which focusMatrix sends
    // to focus point (0, 0).
    float[] point = new float[]{x / (float) this.getMeasuredWidth() * previewWidth,
            y / (float) this.getMeasuredHeight() * previewHeight};
    focusMatrix.mapPoints(point);
    return point;
  }

  private void computeFocusMatrix(Camera.Size size) {

    int bw = size.width;
    int bh = size.height;
    int sw = bw;
    int sh = bh;

    Matrix rotScale = new Matrix();

    final float sourceAspect = previewWidth / (float) previewHeight;

    int oriantation = cameraManager.e();
    // check the orientation, if ninety or two seventy we need to flip the aspect ratio
    boolean rotate = oriantation == 90 || oriantation == 270;
    // At 90 or 270 degrees the sensor's width and height swap.
    if (rotate) {
      sw = bh;
      sh = bw;
    }

    float targetAspect = sw / (float) sh;

    float scaleY, scaleX;
    // For example, a 720x720 preview with a 1280x720 camera size at 90 degrees gives sw=720 and
    // sh=1280, and a targetAspect of 0.5625 below the sourceAspect of 1, so scaleX = scaleY = 1.
    // The scale below is then (1, 1280/720) about (360, 360), stretching previewBounds to (0,
    // -280, 720, 1000).
    if (targetAspect > sourceAspect) {
      // scale to match by height
      scaleY = previewHeight / (float) sh;
      scaleX = scaleY;
    } else {
      // scale to match by width
      scaleX = previewWidth / (float) sw;
      scaleY = scaleX;
    }

    rotScale.setScale((sw / (float) previewWidth) * scaleX, (sh / (float) previewHeight) * scaleY,
            previewWidth / 2, previewHeight / 2);

    RectF previewBounds = new RectF(0, 0, previewWidth, previewHeight);
    rotScale.mapRect(previewBounds);

    Matrix displayCanvas = new Matrix();
    // The front camera mirrors x, and then the camera orientation from cameraManager.e() is
    // applied as a rotation.
    displayCanvas.setScale(cameraManager.f() == com.facebook.optic.c_2.FRONT ? -1 : 1, 1);
    int rot = cameraManager.e();
    displayCanvas.postRotate(rot);

    //get mapping from focus canvas to scaled preview
    Matrix toPreview = new Matrix();
    // -1000..1000 is the coordinate range the Android Camera API uses for focus and metering
    // areas.
    RectF focusBounds = new RectF(-1000, -1000, 1000, 1000);

    toPreview.setRectToRect(focusBounds, previewBounds, Matrix.ScaleToFit.FILL);

    //combine the mappings, then invert them
    displayCanvas.setConcat(toPreview, displayCanvas);

    focusMatrix = new Matrix();
    displayCanvas.invert(focusMatrix);
  }

  private final com.facebook.optic.a_2<Camera.Size> cameraStartCallback =
          new com.facebook.optic.a_2<Camera.Size>() {

            public final void a(Camera.Size result) {

              // computeFocusMatrix runs outside the try, while the finally block sets cameraActive
              // even when a later step inside the try throws.
              computeFocusMatrix(result);
              try {
                previewCallback =
                        new FrameProcessor(context, result, useFrontCamera, renderThread.b());
                previewCallback.initialize();

                setupRenderer();

                startCameraPreview(result);
              } catch (Exception e) {
                com.facebook.debug.log.Logger.error("CameraView", "CameraStartCallback.success", e);
              } finally {
                cameraActive = true;
              }
            }

            // A failed start is only logged, and cameraActive stays false.
            public final void a(Exception err) {
              com.facebook.debug.log.Logger.error("CameraView", "Camera failed " + err.getMessage());
            }
          };

  public final void openCamera() {
    // openCamera shares cameraStartCallback with startCamera, so a successful start goes through
    // the same setup.
    com.facebook.optic.h.a().a(cameraStartCallback, cameraSettings);
  }

  final void startCameraPreview(Camera.Size size) {
    attachCamera();
    // Size of each preview buffer: width*height*12/8 (NV21), so 1280x720 gives 1382400 bytes.
    int numBytes = size.width * size.height * 12 / 8;
    // Three buffers circulate because a() returns each one after processing, and this count bounds
    // how many frames can be held at once.
    final int numCallbackBuffers = 3;
    for (int i = 0; i < numCallbackBuffers; ++i) {
      byte[] callbackBuffer = new byte[numBytes];
      cameraManager.a(callbackBuffer);
    }
  }

  private int getDisplayRotation() {
    // getRotation returns a Surface.ROTATION_* constant, not degrees.
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return windowManager.getDefaultDisplay().getRotation();
  }

  private void startCamera(SurfaceTexture surface) {

    // The preview is requested at the buffer size from setupSurface, so surfaceCreated must have
    // run first, and the result arrives through cameraStartCallback.
    cameraManager.a(surface, useFrontCamera ? com.facebook.optic.c_2.FRONT : com.facebook.optic.c_2.BACK,
            getDisplayRotation(), previewWidth, previewHeight,
            com.facebook.optic.d_2.DEACTIVATED,
            com.facebook.optic.d_2.DEACTIVATED, cameraSettings, cameraStartCallback);
  }

  private void stopCamera() {

    new StringBuilder("stopCameraDevice mCameraActive=").append(cameraActive);

    // cameraActive is cleared first so in-flight frames are dropped; any teardown exception is
    // logged and not rethrown, and the completion callback only logs a failure.
    cameraActive = false;

    // remove the preview callback
    try {
      cameraManager.a((v) null);
      cameraManager.d();

      cameraManager.a(new com.facebook.optic.a_2() {
        @Override public void a(Object object) {
          // do nothing
        }

        @Override public void a(Exception e) {
          DebugLog.warn("CameraView", "stop", e);
        }
      });
    } catch (Exception ce) {
      com.facebook.debug.log.Logger.error("CameraView", "stopCameraDevice", ce);
    }
  }
}
