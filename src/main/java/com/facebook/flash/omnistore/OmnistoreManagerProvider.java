/*
 * Builds a new OmnistoreManager on every get, resolving its dependencies through this provider.
 * provideSyncStore supplies the delta handler argument, and OmnistoreModule binds the result in
 * singleton scope.
 */
package com.facebook.flash.omnistore;

import com.facebook.inject.AutoProvider;

public final class OmnistoreManagerProvider extends AutoProvider {
	@Override
	public final Object get() {
		return createOmnistoreManager();
	}

	private OmnistoreManager createOmnistoreManager() {
		return new OmnistoreManager(
			OmnistoreModule2.provideConnectivityMonitor(this),
			OmnistoreModule2.provideSyncStore(this),
			OmnistoreModule2.provideFlashMqttClient(this),
			OmnistoreModule2.provideFlashMobileConfig(this),
			OmnistoreModule2.provideXAnalyticsProvider(this));
	}
}
