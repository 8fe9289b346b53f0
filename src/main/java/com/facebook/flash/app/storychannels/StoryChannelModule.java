/*
 * Supplies the store's four dependencies: the background executor, shared preferences, the JSON
 * object mapper and the network executor. They come from static methods that both
 * StoryChannelStoreProvider and StoryChannelStore.getInstance call, while configure registers the
 * bindings through StoryChannelBindings. Each method checks BindingFlags.ENABLED; when it is set,
 * the object is fetched by key through BindingLookup, and otherwise the given injector is asked
 * for it by type.
 */
package com.facebook.flash.app.storychannels;

import android.content.SharedPreferences;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.Injector2;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingLookup;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.ListeningExecutorService;

public class StoryChannelModule extends ModuleBase
{
  @Override
  protected void configure() {
    StoryChannelBindings.bind(getBinder());
  }

  /**
   * Without the flag, the executor is requested by type together with the BackgroundExecutor
   * qualifier, the same qualifier the store's constructor parameter carries.
   */
  public static final ListeningExecutorService provideExecutor(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (ListeningExecutorService) BindingLookup.get(BindingKeys.BACKGROUND_EXECUTOR, injector);
    }

    return ((ListeningExecutorService) injector.getInstance(ListeningExecutorService.class, BackgroundExecutor.class));
  }

  public static final SharedPreferences provideSharedPreferences(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (SharedPreferences) BindingLookup.get(BindingKeys.SHARED_PREFERENCES, injector);
    }

    return ((SharedPreferences) injector.getInstance(SharedPreferences.class));
  }

  public static final ObjectMapper provideObjectMapper(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (ObjectMapper) BindingLookup.get(BindingKeys.OBJECT_MAPPER, injector);
    }

    return ((ObjectMapper) injector.getInstance(ObjectMapper.class));
  }

  public static final NetworkExecutor provideNetworkExecutor(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (NetworkExecutor) BindingLookup.get(BindingKeys.NETWORK_EXECUTOR, injector);
    }

    return ((NetworkExecutor) injector.getInstance(NetworkExecutor.class));
  }
}
