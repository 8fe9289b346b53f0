/*
 * Registers the omnistore bindings. It installs the modules these classes draw on, then binds
 * OmnistoreManager and OmnistoreDeltaHandler to their providers in singleton scope.
 */
package com.facebook.flash.omnistore;

import com.facebook.common.module.CommonModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.analytics.AnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.profile.ProfilePicManagerModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.net.ssl.SslModule;
import com.facebook.flash.omnistore.mqtt.OmnistoreMqttModule;
import com.facebook.flash.service.mqtt.FlashServiceMqttModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

import javax.inject.Singleton;

final class OmnistoreModule {
	static void registerBindings(ModuleBinder binder) {
		binder.install(CommonModule.class);
		binder.install(FlashAnalyticsModule.class);
		binder.install(ProfilePicManagerModule.class);
		binder.install(AppModule.class);
		binder.install(ExecutorModule.class);
		binder.install(AnalyticsModule.class);
		binder.install(FlashModule.class);
		binder.install(SslModule.class);
		binder.install(OmnistoreMqttModule.class);
		binder.install(FlashServiceMqttModule.class);
		binder.install(ServiceModule.class);
		binder.install(MobileConfigModule.class);
		// Singleton scope lets the injector reuse one provider result, since each provider's get
		// builds a new object on every call.
		binder.bind(OmnistoreManager.class).toProvider(new OmnistoreManagerProvider()).inScope(Singleton.class);
		binder.bind(OmnistoreDeltaHandler.class).toProvider(new OmnistoreDeltaHandlerProvider()).inScope(Singleton.class);
	}
}
