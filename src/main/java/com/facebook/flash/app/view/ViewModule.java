/*
 * Injection module for the view package. configure hands all binding setup to FlashViewBindings,
 * and the static provide methods fetch shared dependencies through an Injector2. Every provider
 * follows the same two paths. When BindingFlags.useStaticLookup is set, it resolves a BindingKeys
 * constant through BindingLookup and casts the result. Otherwise it asks the injector for the
 * class.
 */
package com.facebook.flash.app.view;

import android.content.Context;

import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.model.mask.MaskManager;
import com.facebook.flash.app.view.snackbar.SnackbarManager;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class ViewModule extends ModuleBase {

	@Override
	protected void configure() {
		FlashViewBindings.configureBindings(getBinder());
	}

	public static final Context provideContext(Injector2 injector) {
		if (BindingFlags.useStaticLookup) {
			// The cast assumes the key maps to an object of this type; a mismatch throws
			// ClassCastException.
			return (Context) BindingLookup.lookup(BindingKeys.CONTEXT, injector);
		}
		return injector.getInstance(Context.class);
	}

	/**
	 * Returns the SnackbarManager, which FlashViewBindings binds as a singleton.
	 */
	public static final SnackbarManager provideViewDependency(
			Injector2 injector) {
		if (BindingFlags.useStaticLookup) {
			return (SnackbarManager) BindingLookup.lookup(BindingKeys.SNACKBAR_MANAGER, injector);
		}
		return injector.getInstance(SnackbarManager.class);
	}

	public static final ProfilePicManager provideAppDependency(
			Injector2 injector) {
		if (BindingFlags.useStaticLookup) {
			return (ProfilePicManager) BindingLookup.lookup(BindingKeys.PROFILE_PIC_MANAGER, injector);
		}
		return injector.getInstance(ProfilePicManager.class);
	}

	public static final ShadowConfigReader provideMobileConfig(
			Injector2 injector) {
		if (BindingFlags.useStaticLookup) {
			return (ShadowConfigReader) BindingLookup.lookup(BindingKeys.SHADOW_CONFIG_READER,
					injector);
		}
		return injector.getInstance(ShadowConfigReader.class);
	}

	public static final ExecutorService provideExecutorService(
			Injector2 injector) {
		if (BindingFlags.useStaticLookup) {
			return (ExecutorService) BindingLookup.lookup(BindingKeys.MAIN_THREAD_EXECUTOR, injector);
		}
		// The MainThread qualifier selects one ExecutorService binding, matching the
		// MAIN_THREAD_EXECUTOR key used on the static path.
		return injector.getInstance(ExecutorService.class, MainThread.class);
	}

	public static final NetworkState provideNetworkState(Injector2 injector) {
		if (BindingFlags.useStaticLookup) {
			return (NetworkState) BindingLookup.lookup(BindingKeys.NETWORK_STATE, injector);
		}
		return injector.getInstance(NetworkState.class);
	}

	public static final MaskManager provideModelDependency(Injector2 injector) {
		if (BindingFlags.useStaticLookup) {
			return (MaskManager) BindingLookup.lookup(BindingKeys.MASK_MANAGER, injector);
		}
		return injector.getInstance(MaskManager.class);
	}

}
