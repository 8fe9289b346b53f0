/*
 * Module whose configure delegates binding setup to FlashNuxBinder, plus static lookups for the
 * objects FlashNuxActivity and NuxManager need. Each lookup takes the same branch: when
 * BindingFlags.useStaticDi is set it resolves a BindingKeys key through BindingLookup and casts
 * the result, otherwise it asks the injector for the class.
 */
package com.facebook.flash.app.nux;

import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.friends.FriendsRecyclerAdapter;
import com.facebook.flash.common.AppSettings;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class FlashNuxModule extends ModuleBase {
  @Override
  protected void configure() {
    FlashNuxBinder.configure(getBinder());
  }

  /**
   * Nothing is cached here; whether callers share one instance depends on how the key or class is
   * bound.
   */
  public static final FriendsRecyclerAdapter provideFriendsAdapter(Injector2 injector) {
    FriendsRecyclerAdapter instance;
    if (BindingFlags.useStaticDi) {
      // The cast throws ClassCastException if the key resolves to an object of another type.
      instance = (FriendsRecyclerAdapter) BindingLookup.lookup(BindingKeys.FRIENDS_ADAPTER, injector);
    } else {
      instance = injector.getInstance(FriendsRecyclerAdapter.class);
    }
    return instance;
  }

  public static final NuxManager provideNuxManager(Injector2 injector) {
    NuxManager instance;
    if (BindingFlags.useStaticDi) {
      instance = (NuxManager) BindingLookup.lookup(BindingKeys.NUX_MANAGER, injector);
    } else {
      instance = injector.getInstance(NuxManager.class);
    }
    return instance;
  }

  public static final AppSettings provideSettings(Injector2 injector) {
    AppSettings instance;
    if (BindingFlags.useStaticDi) {
      instance = (AppSettings) BindingLookup.lookup(BindingKeys.APP_SETTINGS, injector);
    } else {
      instance = injector.getInstance(AppSettings.class);
    }
    return instance;
  }

  public static final ContactManager provideDataSource(Injector2 injector) {
    ContactManager instance;
    if (BindingFlags.useStaticDi) {
      instance = (ContactManager) BindingLookup.lookup(BindingKeys.CONTACT_MANAGER, injector);
    } else {
      instance = injector.getInstance(ContactManager.class);
    }
    return instance;
  }

}
