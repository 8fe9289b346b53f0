/*
 * Gathers the invite feature's wiring in one static method that InviteModule.configure calls with
 * its binder. It installs nine modules first, then binds InviteLinkClient, ShareTargetCache and
 * InviteContext to provider instances and attaches InviteSectionViewInjector as the members
 * injector for InviteSectionView.
 */
package com.facebook.flash.app.invite;

import com.facebook.content.ContentModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.invite.invitesection.InviteContext;
import com.facebook.flash.app.invite.invitesection.InviteContextProvider;
import com.facebook.flash.app.invite.invitesection.InviteSectionView;
import com.facebook.flash.app.invite.invitesection.InviteSectionViewInjector;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

/**
 * Centralize definition of bindings for the invite feature.
 */
final class InviteBindings {

  static void bind(ModuleBinder binder) {
    binder.install(ContentModule.class);
    binder.install(FlashAnalyticsModule.class);
    binder.install(AppModule.class);
    binder.install(ExecutorModule.class);
    binder.install(FlashNetworkModule.class);
    binder.install(ViewModule.class);
    binder.install(FlashModule.class);
    binder.install(FlashServiceNetworkModule.class);
    binder.install(ServiceModule.class);
    // Binding the invite client.
    binder.bind(InviteLinkClient.class).toProvider(new InviteLinkClientProvider());
    // ShareTargetCache is the only binding here put in Singleton scope, so the share targets and
    // invite links it caches are shared by every consumer of the binding instead of starting empty
    // per injection.
    binder.bind(ShareTargetCache.class).toProvider(new ShareTargetCacheProvider())
    .inScope(javax.inject.Singleton.class);
    // Binding InviteContext
    binder.bind(InviteContext.class).toProvider(new InviteContextProvider());
    // Binding InviteSectionView
    binder.bindMembers(InviteSectionView.class).toInjector(new InviteSectionViewInjector());
  }
}
