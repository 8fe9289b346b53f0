/*
 * Injection provider that builds a new BitmapLoader on each get(), resolving its UI and background
 * executors through CameraModule with itself as the injector.
 */
package com.facebook.flash.app.camera.capture;

import com.facebook.inject.AutoProvider;

public final class BitmapLoaderProvider extends AutoProvider {
	@Override
	public final Object get() {
		return new BitmapLoader(CameraModule.provideUiExecutor(this), CameraModule.provideBackgroundExecutor(this));
	}
}
