/*
 * Injector provider whose get builds a new PresenceTopicListProvider on every call and returns it
 * as a plain Object.
 */
package com.facebook.flash.app.mqtt;

import com.facebook.inject.AutoProvider;

public final class PresenceTopicListFactory
  extends AutoProvider
{
  @Override
  public final Object get()
  {
    return create();
  }

  private static com.facebook.flash.app.mqtt.PresenceTopicListProvider create() {
    return new com.facebook.flash.app.mqtt.PresenceTopicListProvider();
  }
}
