/*
 * Wires the camera feature into dependency injection. configure() hands binding registration to
 * CameraModule, and the static accessors resolve each dependency in one of two ways. When
 * BindingFlags.useStaticBindings is set, the dependency is looked up by its BindingKeys entry;
 * otherwise it comes from the injector by class. getCameraController is the exception: it keeps
 * one CameraView per scope in the shared static ContextScopeState and builds it from the lazily
 * resolved CameraController.
 */
package com.facebook.flash.app.camera;

import android.annotation.TargetApi;

import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.staticdi.BindingFlags;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.camera.capture.CameraController;
import com.facebook.flash.app.camera.iface.CameraView;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.common.AppSettings;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.Provides;
import com.facebook.inject.ContextScopeState;

import java.util.concurrent.ExecutorService;

@TargetApi(17)
public class CameraModule2 extends ModuleBase {
	/**
	 * Shared by every getCameraController call and only touched while holding the CameraView.class
	 * lock; each call swaps it for the value returned by ContextScopeState.obtain.
	 */
	private static ContextScopeState scope;

	@Override
	protected void configure() {
		// Registration is delegated, so bindings added to CameraModule take effect here without
		// changes to this class.
		CameraModule.registerBindings(getBinder());
	}

	/**
	 * Resolves the lazy controller at once, so the CameraView handed out is the CameraController
	 * instance itself.
	 */
	@Provides
	static CameraView provideCameraController(Lazy<CameraController> cameraController) {
		return cameraController.get();
	}

	/**
	 * Returns a SoundPlayer: a cast keyed lookup under static bindings, else a class lookup on the
	 * injector; the next accessors repeat this shape for their own types and keys.
	 */
	public static final com.facebook.flash.app.sound.SoundPlayer getCameraConfig(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (com.facebook.flash.app.sound.SoundPlayer) BindingLookup.get(BindingKeys.SOUND_PLAYER, i);
		}
		return i.getInstance(com.facebook.flash.app.sound.SoundPlayer.class);
	}

	public static final com.facebook.flash.analytics.SessionTracker getAnalyticsLogger(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (com.facebook.flash.analytics.SessionTracker) BindingLookup.get(BindingKeys.SESSION_TRACKER, i);
		}
		return i.getInstance(com.facebook.flash.analytics.SessionTracker.class);
	}

	public static final com.facebook.flash.app.camera.gallery.GalleryLoader getGalleryStore(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (com.facebook.flash.app.camera.gallery.GalleryLoader) BindingLookup.get(BindingKeys.GALLERY_LOADER, i);
		}
		return i.getInstance(com.facebook.flash.app.camera.gallery.GalleryLoader.class);
	}

	public static final ProfilePicManager getCameraSession(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (ProfilePicManager) BindingLookup.get(BindingKeys.PROFILE_PIC_MANAGER, i);
		}
		return i.getInstance(ProfilePicManager.class);
	}

	public static final ContactManager getDataStore(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (ContactManager) BindingLookup.get(BindingKeys.CONTACT_MANAGER, i);
		}
		return i.getInstance(ContactManager.class);
	}

	public static final FlashDataManager getDataRepository(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (FlashDataManager) BindingLookup.get(BindingKeys.FLASH_DATA_MANAGER, i);
		}
		return i.getInstance(FlashDataManager.class);
	}

	public static final ThreadManager getDataCache(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (ThreadManager) BindingLookup.get(BindingKeys.THREAD_MANAGER, i);
		}
		return i.getInstance(ThreadManager.class);
	}

	public static final FlashAnalyticsLogger getTracker(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (FlashAnalyticsLogger) BindingLookup.get(BindingKeys.FLASH_ANALYTICS_LOGGER, i);
		}
		return i.getInstance(FlashAnalyticsLogger.class);
	}

	public static final AppSettings getCommonService(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (AppSettings) BindingLookup.get(BindingKeys.APP_SETTINGS, i);
		}
		return i.getInstance(AppSettings.class);
	}

	public static final CameraView getCameraInterface(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (CameraView) BindingLookup.get(BindingKeys.CAMERA_VIEW, i);
		}
		return i.getInstance(CameraView.class);
	}

	/**
	 * Returns a Lazy rather than an instance, so CameraBadgeLogger is not built until get() is
	 * called; KeyedLazy defers the keyed lookup in the same way.
	 */
	public static final Lazy getLazyProvider(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return new KeyedLazy(BindingKeys.CAMERA_BADGE_LOGGER, i);
		}
		return i.getLazy(CameraBadgeLogger.class);
	}

	/**
	 * Used by getCameraController to feed provideCameraController, which calls get() on the result
	 * straight away.
	 */
	public static final Lazy getLazyCameraProvider(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return new KeyedLazy(BindingKeys.CAMERA_CONTROLLER, i);
		}
		return i.getLazy(CameraController.class);
	}

	// One CameraView instance per scope, created on first request
	public static final CameraView getCameraController(Injector2 i) {
		CameraView result;
		// The lock covers the obtain, enter and exit sequence on the static scope, so two threads
		// cannot interleave and build two instances.
		synchronized(CameraView.class) {
			scope = ContextScopeState.obtain(scope);

			try {
				// The value is built only when enter reports true, and then with the scope-aware
				// injector; otherwise the value stored earlier is returned.
				if(scope.enter(i)) {
					Injector2 injector = scope.getScopeAwareInjector();
					scope.value = provideCameraController(getLazyCameraProvider(injector));
				}

				result = (CameraView)scope.value;
			} finally {
				// Runs even if building the controller throws, so the scope is always left after
				// being entered.
				scope.exit();
			}

			return result;
		}
	}

	/**
	 * Uses the qualified lookup, so it receives the ExecutorService bound under the
	 * BackgroundExecutor annotation rather than any unqualified binding.
	 */
	public static final ExecutorService getExecutorService(Injector2 i) {
		if (BindingFlags.useStaticBindings) {
			return (ExecutorService)BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR_SERVICE, i);
		}

		return i.getInstance(ExecutorService.class, BackgroundExecutor.class);
	}
}
