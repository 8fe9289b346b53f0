/*
 * Ties the view's surface lifecycle to the shared CameraDevice: when the surface becomes available
 * the camera opens and the preview starts, and when the surface is lost the coordinate matrix is
 * cleared and the camera closes. The constructor reads the settings once from the XML attributes.
 * Touch events go through a scale detector and a tap detector. The matrix built after a successful
 * preview is what turns a touch point into camera coordinates, and a null matrix marks that the
 * preview is not running.
 */
package com.facebook.optic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

/**
 * Shows the camera preview. The camera opens when the view's surface is ready and closes when it
 * goes away; single taps focus and meter, and pinches zoom, as the view's attributes allow.
 */
public class CameraPreviewView extends TextureView implements TextureView.SurfaceTextureListener {
    /** Values of singleTapGesture, which may be combined. */
    private static final int TAP_FOCUS = 1;
    private static final int TAP_METER = 2;

    boolean tapToFocusEnabled;
    boolean tapToMeterEnabled;
    boolean pinchZoomEnabled;
    /**
     * Maps view pixels to camera area coordinates; null until the preview runs.
     */
    Matrix viewToCameraMatrix;
    ZoomListener zoomListener;

    private final LensFacing initialFacing;
    private final CaptureQuality photoCaptureQuality;
    private final CaptureQuality videoCaptureQuality;
    private final boolean lockMediaOrientation;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, CameraPreviewViewStyleable.CameraPreviewView);
        // Attribute value 1 selects the front lens; the default 0, or any other value, selects the
        // back lens.
        initialFacing = a.getInt(CameraPreviewViewStyleable.CameraPreviewView_initialCameraFacing, 0) == 1 ? LensFacing.FRONT : LensFacing.BACK;
        // The attribute holds a CaptureQuality ordinal, so HIGH.ordinal() is the default when the
        // attribute is absent.
        videoCaptureQuality = CaptureQuality.values()[a.getInt(CameraPreviewViewStyleable.CameraPreviewView_videoCaptureQuality, CaptureQuality.HIGH.ordinal())];
        photoCaptureQuality = CaptureQuality.values()[a.getInt(CameraPreviewViewStyleable.CameraPreviewView_photoCaptureQuality, CaptureQuality.HIGH.ordinal())];
        pinchZoomEnabled = a.getBoolean(CameraPreviewViewStyleable.CameraPreviewView_enablePinchZoom, true);
        // Bit flags: the default 3 enables both, 1 enables focus only, 2 enables metering only and
        // 0 enables neither.
        int tapGesture = a.getInt(CameraPreviewViewStyleable.CameraPreviewView_singleTapGesture, TAP_FOCUS | TAP_METER);
        tapToFocusEnabled = (tapGesture & TAP_FOCUS) != 0;
        tapToMeterEnabled = (tapGesture & TAP_METER) != 0;
        lockMediaOrientation = a.getBoolean(CameraPreviewViewStyleable.CameraPreviewView_lockMediaOrientation, false);
        // Recycling hands the TypedArray back to the system, so it must come after the last read.
        a.recycle();
        tapDetector = new GestureDetector(context, new TapGestureListener(this, (byte) 0));
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this, (byte) 0));
        // The view is its own surface listener, so the camera's lifetime follows the texture's.
        setSurfaceTextureListener(this);
    }

    static boolean supportsTapToFocus() {
        CameraSettings settings = CameraDevice.getInstance().getParameters();
        // Both autofocus and focus areas are required; null settings count as unsupported.
        return settings != null && settings.isAutoFocusSupported() && settings.isFocusAreaSupported();
    }

    static boolean supportsTapToMeter() {
        CameraSettings settings = CameraDevice.getInstance().getParameters();
        return settings != null && settings.isMeteringSupported();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The compound |= runs the tap detector even when scaling consumed the event, so both
        // detectors see every event and keep their state consistent.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= tapDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        final CameraDevice device = CameraDevice.getInstance();
        // The preview starts only inside the open success callback, so it never runs on a camera
        // that failed to open.
        device.open(initialFacing, new CameraCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                device.startPreview(surfaceTexture, initialFacing, getDisplayRotation(), width, height, photoCaptureQuality, videoCaptureQuality, null, new CameraCallback<Camera.Size>() {
                    @Override
                    public void onSuccess(Camera.Size previewSize) {
                        updateViewToCameraMatrix(width, height);
                    }

                    @Override
                    public void onError(Exception error) {
                        viewToCameraMatrix = null;
                    }
                }, false);
            }

            @Override
            public void onError(Exception error) {
                viewToCameraMatrix = null;
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // A resize before the preview has succeeded does nothing; the success callback builds the
        // matrix later.
        if (viewToCameraMatrix != null) {
            updateViewToCameraMatrix(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        viewToCameraMatrix = null;
        CameraDevice.getInstance().close(null);
        // Returning true tells TextureView that the surface texture may be released now, with no
        // further rendering into it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * A locked media orientation keeps the natural orientation.
     */
    private int getDisplayRotation() {
        if (lockMediaOrientation) {
            return Surface.ROTATION_0;
        }
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation();
    }

    /**
     * Builds camera-to-view (mirror for the front camera, turn by the display orientation, scale
     * -1000..1000 onto the view) and keeps its inverse.
     */
    final void updateViewToCameraMatrix(int width, int height) {
        CameraDevice device = CameraDevice.getInstance();
        Camera.CameraInfo info = device.getCameraInfo();
        boolean front = info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Surface.ROTATION_0 to ROTATION_270 are 0 to 3, so multiplying by 90 gives degrees.
        int degrees = getDisplayRotation() * 90;
        int orientation = device.getCameraOrientation();
        // For a back camera at 90 with display rotation 0: (90 - 0 + 360) % 360 = 90. For a front
        // camera at 270 with rotation 90: (270 + 90) % 360 = 0, and 360 - 0 = 360, which the outer
        // % 360 brings back to 0.
        int displayOrientation = front ? (360 - (orientation + degrees) % 360) % 360 : (orientation - degrees + 360) % 360;
        Matrix cameraToView = new Matrix();
        cameraToView.setScale(front ? -1.0f : 1.0f, 1.0f);
        cameraToView.postRotate(displayOrientation);
        // Maps the 2000-unit camera range onto the view. For example, width 1080 scales x by 0.54,
        // so -1000..1000 becomes -540..540, and the translate below shifts that to 0..1080.
        cameraToView.postScale(width / 2000.0f, height / 2000.0f);
        cameraToView.postTranslate(width / 2.0f, height / 2.0f);
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one scaled by a zero width, leaves the field
        // null, as if the preview were not running.
        viewToCameraMatrix = cameraToView.invert(inverse) ? inverse : null;
    }
}
