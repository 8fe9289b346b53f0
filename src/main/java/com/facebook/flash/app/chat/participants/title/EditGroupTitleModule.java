/*
 * Installs the title-editor bindings and resolves GroupManager for the controller and its
 * provider, from the static binding table when BindingFlags.ENABLED is set, otherwise from the
 * injector by class.
 */
package com.facebook.flash.app.chat.participants.title;

import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class EditGroupTitleModule extends ModuleBase {
  @Override
  protected void configure() {
    EditGroupTitleBindings.bind(getBinder());
  }

  public static final GroupManager provideDataStore(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (GroupManager) BindingLookup.lookup(BindingKeys.GROUP_MANAGER, injector);
    } else {
      return injector.getInstance(GroupManager.class);
    }
  }
}
