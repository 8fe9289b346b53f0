/*
 * Records the edit-group screen's injection setup on a ModuleBinder. It requires twelve modules
 * whose bindings this screen's classes draw on, binds AvatarColors as a singleton, and registers
 * members injectors for EditGroupFooter, EditGroupFragment and ParticipantRowView. A members
 * injector fills fields on an instance that was created elsewhere; it does not construct the
 * instance.
 */
package com.facebook.flash.app.chat.editgroup;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.flash.app.chat.participants.title.EditGroupTitleModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.inbox.injection.InboxModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;

/* package */ final class EditGroupBindings {
  static void bind(ModuleBinder binder) {
    binder.require(EditGroupTitleModule.class);
    binder.require(DataModule.class);
    binder.require(ModelModule.class);
    binder.require(ExecutorModule.class);
    binder.require(InboxModule.class);
    binder.require(FlashNetworkModule.class);
    binder.require(ProfilePicModule.class);
    binder.require(ViewModule.class);
    binder.require(FlashModule.class);
    binder.require(com.facebook.flash.omnistore.messaging.OmnistoreModule.class);
    binder.require(FlashServiceNetworkModule.class);
    binder.require(ServiceModule.class);

    // AvatarColorsProvider builds the AvatarColors value, and the singleton scope makes every
    // injection in that scope share the one instance it returns.
    binder.bind(AvatarColors.class)
        .toProvider(new AvatarColorsProvider())
        .inScope(javax.inject.Singleton.class);
    // EditGroupFooterProvider sets the footer's AppSettings field through the static
    // EditGroupFooter.setEditGroupUi, because that field is private.
    binder.bindMembersInjector(EditGroupFooter.class)
        .toInjector(new EditGroupFooterProvider());
    // EditGroupFragmentProvider hands all seven of the fragment's dependencies to
    // EditGroupFragment.injectDependencies in a single call.
    binder.bindMembersInjector(EditGroupFragment.class)
        .toInjector(new EditGroupFragmentProvider());
    binder.bindMembersInjector(ParticipantRowView.class)
        .toInjector(new ParticipantRowMembersInjector());
  }
}
