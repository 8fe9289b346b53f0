/*
 * Builds a new OmnistoreDeltaHandler on every get from five dependencies resolved through this
 * provider; OmnistoreModule binds it in singleton scope.
 */
package com.facebook.flash.omnistore;

import com.facebook.inject.AutoProvider;

public final class OmnistoreDeltaHandlerProvider extends AutoProvider {
	@Override
	public final Object get() {
		return createDeltaHandler();
	}

	private OmnistoreDeltaHandler createDeltaHandler() {
		return new OmnistoreDeltaHandler(
			OmnistoreModule2.provideAppState(this),
			OmnistoreModule2.provideConnectivityMonitor(this),
			OmnistoreModule2.provideAnalytics(this),
			OmnistoreModule2.provideCommonContext(this),
			OmnistoreModule2.provideExecutor(this));
	}
}
