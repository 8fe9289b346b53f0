/*
 * Registers the edit-group bindings and offers static accessors that resolve each dependency
 * either from the static binding table, when BindingFlags.ENABLED is set, or from the injector by
 * class. Each accessor casts the table lookup to its return type, so a key bound to another type
 * fails with ClassCastException.
 */
package com.facebook.flash.app.chat.editgroup;

import com.keyboard.height.provider.lib.core.KeyboardHeightProvider;
import com.facebook.flash.app.chat.participants.title.EditGroupTitleController;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class ParticipantsModule extends ModuleBase {
  @Override
  protected void configure() {
    // configure does nothing but hand the binder to EditGroupBindings.bind.
    EditGroupBindings.bind(getBinder());
  }

  /**
   * Called by ParticipantRowMembersInjector with itself as the injector to fill each row's colors.
   */
  public static final AvatarColors provideAvatarColors(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (AvatarColors) BindingLookup.lookup(BindingKeys.AVATAR_COLORS, injector);
    } else {
      return injector.getInstance(AvatarColors.class);
    }
  }

  public static final EditGroupTitleController provideEditGroupTitleController(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (EditGroupTitleController) BindingLookup.lookup(BindingKeys.EDIT_GROUP_TITLE_CONTROLLER, injector);
    } else {
      return injector.getInstance(EditGroupTitleController.class);
    }
  }

  /**
   * Returns the KeyboardHeightProvider bound under the TEXT_FORMATTER key; the method name does
   * not reflect the returned type.
   */
  public static final KeyboardHeightProvider provideTextFormatter(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (KeyboardHeightProvider) BindingLookup.lookup(BindingKeys.TEXT_FORMATTER, injector);
    } else {
      return injector.getInstance(KeyboardHeightProvider.class);
    }
  }

  /**
   * Returns the ConnectivityMonitor under the CONNECTIVITY_MONITOR key, whatever the method name
   * says.
   */
  public static final ConnectivityMonitor provideAppContext(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (ConnectivityMonitor) BindingLookup.lookup(BindingKeys.CONNECTIVITY_MONITOR, injector);
    } else {
      return injector.getInstance(ConnectivityMonitor.class);
    }
  }

  /**
   * Returns the MessagingClient under the MESSAGING_CLIENT key.
   */
  public static final MessagingClient provideOmnistore(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (MessagingClient) BindingLookup.lookup(BindingKeys.MESSAGING_CLIENT, injector);
    } else {
      return injector.getInstance(MessagingClient.class);
    }
  }

  /**
   * Returns the GroupManager under the GROUP_MANAGER key, the same key
   * EditGroupTitleModule.provideDataStore uses.
   */
  public static final GroupManager provideDataStore(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (GroupManager) BindingLookup.lookup(BindingKeys.GROUP_MANAGER, injector);
    } else {
      return injector.getInstance(GroupManager.class);
    }
  }

  public static final FlashDataManager provideDataManager(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (FlashDataManager) BindingLookup.lookup(BindingKeys.FLASH_DATA_MANAGER, injector);
    } else {
      return injector.getInstance(FlashDataManager.class);
    }
  }

  /**
   * Returns the AppSettings under the APP_SETTINGS key.
   */
  public static final AppSettings provideFlashPreferences(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (AppSettings) BindingLookup.lookup(BindingKeys.APP_SETTINGS, injector);
    } else {
      return injector.getInstance(AppSettings.class);
    }
  }
}
