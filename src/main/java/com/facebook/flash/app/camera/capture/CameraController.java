/*
 * Implements CameraView on top of the cameracore camera controller. The constructor builds the
 * preview view and the camera, and createCamera creates the flash controller session and the
 * render coordinator and starts the preview. On SDK 18 and later it also sets up an effects
 * pipeline with a face tracker that renders masks. Preview state is held in two flags. active is
 * set by startPreview, cleared by stopPreview and reported to cameracore through a Capability;
 * paused is set by switchCamera and cleared by resume. pause() releases the session and clears
 * most references, which ends the instance's use.
 */
package com.facebook.flash.app.camera.capture;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.facebook.cameracore.controller.CameraMode;
import com.facebook.cameracore.controller.CameraOptions;
import com.facebook.cameracore.controller.Capability;
import com.facebook.cameracore.capture2.CameraCoordinator;
import com.facebook.cameracore.capture2.ErrorListener;
import com.facebook.cameracore.api.BitmapCaptureListener;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CameraFacing;
import com.facebook.cameracore.api.Frame;
import com.facebook.cameracore.api.FrameListener;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.mediapipeline.arengineservices.flasheffectservicehost.FlashEffectServiceHost;
import com.facebook.cameracore.mediapipeline.dataproviders.facetracker.interfaces.FaceTrackerTimeouts;
import com.facebook.cameracore.mediapipeline.encoding.FrameSource;
import com.facebook.cameracore.mediapipeline.render.RenderEffect;
import com.facebook.cameracore.mediapipeline.services.audio.interfaces.AudioService;
import com.facebook.cameracore.settings.CameraConfig;
import com.facebook.cameracore.settings.CameraConfigBuilder;
import com.facebook.cameracore.settings.CameraConfigFactory;
import com.facebook.cameracore.settings.PreviewConfig;
import com.facebook.cameracore.settings.PreviewConfigBuilder;
import com.facebook.base.app.AppContext;
import com.facebook.debug.log.Logger;
import com.facebook.effects.pipeline.EffectCallback;
import com.facebook.effects.pipeline.EffectConfig;
import com.facebook.effects.pipeline.EffectsPipeline;
import com.facebook.facetracker.config.FaceTrackerConfigBuilder;
import com.facebook.flash.app.camera.iface.CameraView;
import com.facebook.flash.app.camera.iface.OrientationListener;
import com.facebook.flash.app.camera.iface.PhotoCallback;
import com.facebook.flash.app.camera.iface.RecordCallback;
import com.facebook.flash.app.camera.iface.ShutterListener;
import com.facebook.flash.app.camera.iface.ToggleListener;
import com.facebook.flash.app.camera.iface.ZoomListener;
import com.facebook.flash.app.model.mask.MaskItem;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.common.AppSettings;
import com.facebook.inject.Injector2;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(16)
public class CameraController implements FrameListener, CameraView, EffectCallback {
	static final String TAG = CameraController.class.getSimpleName();
	final AppSettings prefs;
	private Context context;
	private CameraOverlayView previewView;
	private ExecutorService executor;
	private VideoRecorder eventHandler;
	private ShutterListener listener;
	FrameSource videoConfig;
	private EffectsPipeline effectsPipeline;
	FlashController session;
	/**
	 * Read by the Capability given to cameracore, so its checks follow startPreview and
	 * stopPreview.
	 */
	boolean active;
	/**
	 * While true, startPreview does nothing; only resume clears it.
	 */
	private boolean paused;
	private FaceTrackerConfigBuilder faceTracker;
	private String assetDirectory;
	CameraCoordinator renderer;
	/**
	 * Set in createCamera to 720x1280 and read by CameraInfoProvider and takePhoto.
	 */
	ImageSize previewSize;
	/**
	 * Last mask passed to setMask; applyModel(null) elsewhere clears the rendered mask but leaves
	 * this field as it was.
	 */
	MaskItem model;

	com.facebook.cameracore.controller.CameraController camera;

	/**
	 * previewView must exist before createCamera, because createCamera starts the preview on it.
	 */
	public CameraController(Context context, AppSettings prefs, @BackgroundExecutor ExecutorService executor, FlashControllerProvider controller, BitmapLoader bitmapLoader) {
		this.context = context;
		this.prefs = prefs;
		this.executor = executor;
		this.previewView = new CameraOverlayView(context);
		this.camera = this.createCamera(this.prefs.isFrontCameraPreferred(), controller, bitmapLoader);

		me.zenrator.sdk.android.util.c_2 zenratorHelper = me.zenrator.sdk.android.util.c_2.a(AppContext.get());
		this.eventHandler = new VideoRecorder(this, (byte)0);
		// isSupported(-1) only checks the SDK level, so it does not depend on the camera built
		// above; below SDK 18, effectsPipeline and faceTracker stay null and applyModel does
		// nothing.
		if(this.isSupported(-1)) {
			// The scheduled pool gets one thread per available processor.
			this.effectsPipeline = new EffectsPipeline(executor, Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors()), context, new CameraListener(), zenratorHelper, new FlashEffectServiceHost(new FaceTrackerTimeouts()));
			this.effectsPipeline.attachView(this.previewView);
			this.faceTracker = new FaceTrackerConfigBuilder();
			this.faceTracker.setContext(context);
			// Wraps the pipeline as a frame processor so that camera frames pass through the
			// effects.
			this.camera.addFrameProcessor(new RenderEffect(effectsPipeline));
		}

	}

	/**
	 * Injection factory; the BitmapLoader argument comes from CameraModule.provideCameraCallback.
	 */
	public static final CameraController create(Injector2 i) {
		return new CameraController(CameraModule.provideContext(i), CameraModule.provideCameraConfig(i), CameraModule.provideBackgroundExecutor(i), CameraModule.provideFlashControllerFactory(i), CameraModule.provideCameraCallback(i));
	}

	/**
	 * Falls back to the back camera when the front is preferred but the device has none.
	 */
	private com.facebook.cameracore.controller.CameraController createCamera(boolean useFront, FlashControllerProvider controller, BitmapLoader bitmapLoader) {
		if(useFront && !this.hasFrontCamera()) {
			useFront = false;
		}

		CameraOptions options = new CameraOptions();
		this.previewSize = new ImageSize(720, 1280);
		ImageSize videoSize = new ImageSize(360, 640);
		options.enablePinchZoom = false;
		options.enableTapFocus = false;
		options.mode = CameraMode.DEFAULT;
		CameraConfig cameraConfig = CameraConfigFactory.createConfig(context);
		// Only the device's preview-enabled flag and autofocus settings are carried into the
		// applied config; the preview is renamed "baseline", and that name also becomes the video
		// profile.
		boolean previewEnabled = cameraConfig.getPreviewConfig().isEnabled();
		PreviewConfig previewConfig = new PreviewConfigBuilder().setName("baseline").setEnabled(previewEnabled).build();
		CameraConfig appliedConfig = new CameraConfigBuilder().setAutoFocusConfig(cameraConfig.getAutoFocusConfig()).setPreviewConfig(previewConfig).build();
		// Video is encoded at 360x640, 2,000,000 bits per second, with a key-frame interval of 10.
		videoConfig = FrameSource.builder().setWidth(videoSize.width).setHeight(videoSize.height).setBitRate(2000000).applyDefaults().setKeyFrameInterval(10).setProfile(previewConfig.getName()).build();
		Capability capability = new Capability() {
			@Override
			public final boolean isSupported() {
				Object[] logArgs = new Object[]{TAG, Boolean.valueOf(CameraController.this.active)};
				return CameraController.this.active;
			}
		};
		// The session must exist before the coordinator, which takes its capture config, and it is
		// then bound to the coordinator.
		session = controller.createFlashController(appliedConfig.getAutoFocusConfig());
		// The OpenGL rendering thread is created with priority -8; coordinator errors are only
		// logged.
		this.renderer = new CameraCoordinator(new HandlerThread("OpenGL Rendering Thread", -8), this.context.getResources(), new Handler(), this.executor, appliedConfig, bitmapLoader, new ErrorListener() {
			@Override
			public final void onError(Exception errorDescription) {
				Logger.error("CameraCoreConfig.CaptureCoordinator", "onException", errorDescription);
			}
		}, this.session.buildCaptureConfig());
		com.facebook.cameracore.controller.CameraController cameraController = new com.facebook.cameracore.controller.CameraController(this.context, useFront ? CameraFacing.FRONT : CameraFacing.BACK, capability, options, this.renderer, new CameraInfoProvider(this, (byte)0));
		session.setCameraDevice(this.renderer);
		// The preview starts during construction, before startPreview has set active.
		cameraController.startPreviewOnSurface(this.previewView, new CameraOperationCallback(this, "addView"));
		return cameraController;
	}

	@Override
	public final void setShutterListener(ShutterListener shutterListener) {
		listener = shutterListener;
	}

	@Override
	public final void setFilter(ZoomListener listener) {
		session.setStateListener(listener);
	}

	@Override
	public final void setOrientationListener(OrientationListener listener) {
		session.setModeListener(listener);
	}

	/**
	 * Acts only on devices with at least two cameras. It clears the mask, then flips the camera,
	 * and on success or failure reports the new facing and saves it as the preferred side for the
	 * next construction.
	 */
	@Override
	public final void setToggleListener(final ToggleListener onToggle) {
		if(this.isFrontFacing()) {
			try {
				this.applyModel(null);
				this.camera.flipCamera(new CameraOperationCallback(this, "toggleCamera") {
					@Override
					public final void onFinished() {
						super.onFinished();
						this.notifyToggleListener();
					}

					@Override
					public final void onFailed(Throwable error) {
						super.onFailed(error);
						this.notifyToggleListener();
					}

					private void notifyToggleListener() {
						// Guards against pause() having cleared camera before the flip callback
						// arrives.
						if(CameraController.this.camera != null) {
							boolean isRecording = CameraController.this.isRecording();
							onToggle.onToggle(isRecording);
							CameraController.this.prefs.setFrontCameraPreferred(isRecording);
						}

					}
				});
			} catch (Exception e) {
				// Errors are logged only; no toggle notification is sent.
				Logger.error(TAG, "toggleCamera", e);
			}

		}
	}

	/**
	 * Reports whether the current camera faces front, falling back to the saved preference if
	 * querying the camera throws.
	 */
	@Override
	public final boolean isRecording() {
		boolean usingFrontCamera;
		try {
			usingFrontCamera = this.camera.getCamera().getFacing() == CameraFacing.FRONT;
		} catch (Exception e) {
			Logger.error(TAG, "isFrontFacingCamera", e);
			usingFrontCamera = this.prefs.isFrontCameraPreferred();
		}

		return usingFrontCamera;
	}

	@Override
	public final boolean isFrontFacing() {
		// True whenever the device reports two or more cameras, whatever their facing.
		return Camera.getNumberOfCameras() >= 2;
	}

	@Override
	public final boolean hasFlash() {
		return this.session.isFlashSupported();
	}

	@Override
	public final int getOrientation() {
		return this.session.getCurrentFlashMode();
	}

	@Override
	public final View getView() {
		return this.previewView;
	}

	/**
	 * Idempotent through active: it clears the mask, stops frame callbacks and then stops the
	 * camera.
	 */
	@Override
	public final void stopPreview() {
		if(this.active) {
			this.active = false;
			this.applyModel(null);
			this.camera.getCamera().removeFrameListener(this);
			this.camera.stop();
		}
	}

	@Override
	public final void startPreview() {
		// Registering this as a frame listener means every frame calls onFrame, which fires the
		// shutter listener.
		if(!this.active && !this.paused) {
			this.active = true;
			this.camera.getCamera().addFrameListener(this);
			this.camera.startPreview(new CameraOperationCallback(this, "onResume"));
		}
	}

	/**
	 * Leaves active unchanged, so resume can tell that the preview was running.
	 */
	@Override
	public final void switchCamera() {
		if(!this.paused) {
			if(this.active) {
				this.applyModel(null);
				this.camera.getCamera().stopRecording();
			}

			this.paused = true;
		}
	}

	@Override
	public final void resume() {
		if(this.paused) {
			this.paused = false;
			com.facebook.cameracore.api.CameraController device = this.camera.getCamera();
			// When the preview was running and the device is still open, it issues
			// takePhotoWithConfig with a default config; otherwise it clears active so that
			// startPreview passes its guard and restarts the preview.
			if(this.active && device != null && device.isOpen()) {
				com.facebook.cameracore.api.CameraConfig settings = new com.facebook.cameracore.api.CameraConfigBuilder().build();
				device.takePhotoWithConfig(new CameraOperationCallback(this, "startPreview"), settings);
			} else {
				this.active = false;
				this.startPreview();
			}
		}

	}

	/**
	 * Detaches the view before dropping the pipeline and releases the session before clearing it;
	 * afterwards camera, session and eventHandler are null.
	 */
	@Override
	public final void pause() {
		com.facebook.cameracore.api.CameraController device = this.camera.getCamera();
		if(device != null) {
			device.addTorchListener(null);
		}

		if(this.effectsPipeline != null) {
			this.effectsPipeline.detachView(this.previewView);
			this.effectsPipeline = null;
		}

		this.faceTracker = null;
		this.camera.pause();
		this.camera = null;
		this.renderer = null;
		this.session.release();
		this.session = null;
		this.previewView = null;
		this.eventHandler = null;
		this.listener = null;
		this.videoConfig = null;
		this.context = null;
	}

	@Override
	public final void recordVideo(String filename, RecordCallback callback) {
		this.eventHandler.startRecording(filename, callback);
	}

	@Override
	public final void release() {
		this.eventHandler.stopRecording();
	}

	/**
	 * The listener keeps the last captured bitmap and hands it to onPhotoTaken when capture
	 * finishes, then drops its reference; failures go to onPhotoError. The capture uses
	 * previewSize and a request built by the session.
	 */
	@Override
	public final void takePhoto(File file, final PhotoCallback callback) {
		BitmapCaptureListener listener = new BitmapCaptureListener() {
			private Bitmap photo;

			@Override
			public final void onPhotoCaptured(Bitmap bitmap) {
				this.photo = bitmap;
			}

			@Override
			public final void onStarted() {
			}

			@Override
			public final void onFinished() {
				callback.onPhotoTaken(this.photo);
				this.photo = null;
			}

			@Override
			public final void onFailed(CameraException error) {
				callback.onPhotoError(error);
			}
		};
		com.facebook.cameracore.api.CameraConfig config = session.buildCaptureRequest();
		this.camera.takePhoto(listener, file, this.previewSize, config);
	}

	@Override
	public final void setMask(MaskItem model) {
		this.model = model;
		this.applyModel(model);
	}

	/**
	 * A non-null mask uses its URL as the tracker name and asset directory and loads the three
	 * tracker model files; null resets both and applies an empty EffectConfig. The asset directory
	 * is kept for updateAudioAssetDirectory.
	 */
	void applyModel(MaskItem model) {
		if(this.effectsPipeline != null) {
			this.previewView.setMask(model);
			EffectConfig effectConfig;
			if(model != null) {
				this.assetDirectory = model.getUrl();
				this.faceTracker.setTrackerName(this.assetDirectory).enable().setModels("tracker/face_detect_model.bin", "tracker/face_align_model.bin", "tracker/pdm_multires.bin");
				effectConfig = new EffectConfig(this.faceTracker.build(), this);
			} else {
				this.assetDirectory = null;
				this.faceTracker.setTrackerName((String)null);
				effectConfig = new EffectConfig();
			}

			this.effectsPipeline.applyEffect(effectConfig);
		}

	}

	@Override
	public final boolean isSupported(int featureId) {
		boolean isSupported = false;
		// -1 checks for SDK 18 or later, 1 and 2 both check flash support, 3 checks zoom support,
		// and any other id gives false.
		switch(featureId) {
			case -1:
				isSupported = Build.VERSION.SDK_INT >= 18;
				break;
			case 1:
				isSupported = this.camera.isFlashSupported();
				break;
			case 2:
				isSupported = this.camera.isFlashSupported();
				break;
			case 3:
				isSupported = this.camera.isZoomSupported();
				break;
		}

		return isSupported;
	}

	@Override
	public final void setSize(int x, int y) {
		try {
			if (this.camera.isFlashSupported()) {
				// Converts view pixels to fractions of the preview size; for example, x = 360 in a
				// 720-wide view focuses at 0.5. It only runs when the camera reports flash
				// support, and exceptions are only logged.
				this.camera.getCamera().focusAt((float) x / (float) this.previewView.getWidth(), (float) y / (float) this.previewView.getHeight());
			}
		} catch (Exception e) {
			Logger.error(TAG, "requestFocus", e);
		}
	}

	@Override
	public final void setPreviewSize(int x, int y) {
		this.setSize(x, y);
	}

	@Override
	public final void setFlashMode(int zoom) {
		if(this.camera.isZoomSupported()) {
			// Passes the value to setZoom, and only when zoom is supported.
			this.camera.getCamera().setZoom(zoom);
		}

	}

	@Override
	public final int getZoom() {
		// Returns the camera's sensor orientation.
		return this.camera.getSensorOrientation();
	}

	@Override
	public final int getFlashMode() {
		// Returns the camera id.
		return this.camera.getCameraId();
	}

	@Override
	public final void onFrame(Frame frame) {
		if(this.listener != null) {
			this.listener.onShutter();
		}

	}

	/**
	 * Facing value 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; the scan stops at the first match.
	 */
	private static boolean hasFrontCamera() {
		boolean hasFrontCamera = false;
		Camera.CameraInfo info = new Camera.CameraInfo();

		for(int i = 0; i < Camera.getNumberOfCameras(); ++i) {
			Camera.getCameraInfo(i, info);
			if(info.facing == 1) {
				hasFrontCamera = true;
				break;
			}
		}

		return hasFrontCamera;
	}

	@Override
	public final void focus() {
		this.session.refreshFlashMode();
	}

	@Override
	public final void lockExposure() {
		this.session.toggleFlashState();
	}

	@Override
	public final void updateAudioAssetDirectory() {
		// Sends the current mask's asset directory, or null after a reset, to the audio service
		// when the pipeline's service host has one.
		AudioService audioService = this.effectsPipeline.getServiceHost().getAudioService();
		if(audioService != null) {
			audioService.setCurrentAssetDirectory(this.assetDirectory);
		}
	}

}
