/*
 * Builds a fresh CustomEventFactory whose mapper comes from ModelModule, using this provider as
 * the injector.
 */
package com.facebook.flash.app.data.model.event;

import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.inject.AutoProvider;

public class CustomEventFactoryAutoProvider extends AutoProvider<CustomEventFactory> {

  @Override
  public CustomEventFactory get() {
    return new CustomEventFactory(ModelModule.provideObjectMapper(this));
  }

}
