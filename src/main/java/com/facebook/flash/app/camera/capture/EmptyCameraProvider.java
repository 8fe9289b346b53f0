/*
 * Injection provider whose get() always returns null, so it never supplies an instance.
 */
package com.facebook.flash.app.camera.capture;

import com.facebook.inject.AutoProvider;

public final class EmptyCameraProvider extends AutoProvider {
	@Override
	public final Object get() {
		return null;
	}
}
