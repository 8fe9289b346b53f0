/*
 * Declares the dependency graph for the login package. registerBindings first requires the other
 * modules that supply the types this package's providers look up, such as analytics, executors,
 * network and settings. It then maps four types to provider objects and attaches a members
 * injector to each login screen. LoginProviders.configure calls it, so every binding must be
 * listed here before any screen can be injected.
 */
package com.facebook.flash.app.login;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.aldrin.AldrinModule;
import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.listener.ListenerModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.network.download.FlashDownloaderModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.FlashServiceModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.flash.service.scheduler.SchedulerModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import javax.inject.Singleton;

final class LoginModule {
    static void registerBindings(ModuleBinder binder) {
        binder.require(FlashAnalyticsModule.class);
        binder.require(AldrinModule.class);
        binder.require(AnalyticsModule.class);
        binder.require(AppModule.class);
        binder.require(ExecutorModule.class);
        binder.require(ListenerModule.class);
        binder.require(FlashNetworkModule.class);
        binder.require(FlashDownloaderModule.class);
        binder.require(FlashModule.class);
        binder.require(FlashServiceModule.class);
        binder.require(FlashServiceNetworkModule.class);
        binder.require(SchedulerModule.class);
        binder.require(ServiceModule.class);
        binder.bind(LoginNavigator.class).toProvider(new LoginNavigatorProvider());
        binder.bind(LoginEventLogger.class).toProvider(new LoginEventLoggerProvider());
        binder.bind(AuthRepository.class).toProvider(new AuthRepositoryProvider());
        // RegistrationFlow is the only binding given Singleton scope, so each screen injected with
        // it shares one instance, including the phone number that VerificationFragment writes and
        // the later steps read.
        binder.bind(RegistrationFlow.class).toProvider(new RegistrationFlowProvider()).inScope(Singleton.class);
        binder.bindMembers(FlashLoginActivity.class).toInjector(new FlashLoginActivityMembersInjector());
        binder.bindMembers(LoginFragment.class).toInjector(new LoginFragmentMembersInjector());
        binder.bindMembers(NameFragment.class).toInjector(new NameFragmentMembersInjector());
        binder.bindMembers(PasswordFragment.class).toInjector(new PasswordFragmentMembersInjector());
        binder.bindMembers(PhoneNumberFragment.class).toInjector(new PhoneNumberFragmentMembersInjector());
        binder.bindMembers(RegistrationHomeFragment.class).toInjector(new RegistrationHomeFragmentMembersInjector());
        // UsernameFragment is injected by ConfirmPhoneFragmentMembersInjector, whose code casts
        // its argument to UsernameFragment.
        binder.bindMembers(UsernameFragment.class).toInjector(new ConfirmPhoneFragmentMembersInjector());
        binder.bindMembers(VerificationFragment.class).toInjector(new VerificationFragmentMembersInjector());
    }
}
