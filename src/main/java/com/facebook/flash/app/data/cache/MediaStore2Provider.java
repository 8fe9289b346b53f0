/*
 * Passes itself as the Injector2 from which DataModule fetches the delta handler and message cache
 * for each store it creates.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.inject.AutoProvider;

public final class MediaStore2Provider extends AutoProvider {

  @Override
  public final Object get() {
    return createStore();
  }

  /**
   * Creates a new store on each call, separate from the getInstance singleton.
   */
  private MediaStore2 createStore() {
    return new MediaStore2(DataModule.getOmnistoreDeltaHandler(this),
        DataModule.getMessageCache(this));
  }
}
