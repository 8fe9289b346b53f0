/*
 * Declares the modules the title editor needs and binds EditGroupTitleController to
 * EditGroupTitleControllerProvider, whose get builds a new controller on each call rather than
 * sharing one.
 */
package com.facebook.flash.app.chat.participants.title;

import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class EditGroupTitleBindings {
  static void bind(ModuleBinder binder) {
    // Modules
    binder.require(DataModule.class);
    binder.require(ModelModule.class);
    binder.require(FlashModule.class);
    binder.require(ServiceModule.class);

    binder.bind(
            EditGroupTitleController.class)
            .toProvider(
                    new EditGroupTitleControllerProvider());
  }
}
