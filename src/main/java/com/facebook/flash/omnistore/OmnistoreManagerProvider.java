package com.facebook.flash.omnistore;

import com.facebook.inject.AutoProvider;

/**
 * Builds a fresh OmnistoreManager each call; singleton scope comes from the binding in
 * OmnistoreModule.
 */
public final class OmnistoreManagerProvider extends AutoProvider {
	@Override
	public final Object get() {
		return createOmnistoreManager();
	}

	private OmnistoreManager createOmnistoreManager() {
		return new OmnistoreManager(
			OmnistoreModule2.provideSession(this),
			OmnistoreModule2.provideSyncStore(this),
			OmnistoreModule2.provideMqttClient(this),
			OmnistoreModule2.provideMobileConfig(this),
			OmnistoreModule2.provideXAnalytics(this));
	}
}
