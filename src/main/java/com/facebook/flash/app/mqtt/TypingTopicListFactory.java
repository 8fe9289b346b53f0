/*
 * Injector provider whose get builds a new TypingTopicListProvider on every call and returns it as
 * a plain Object.
 */
package com.facebook.flash.app.mqtt;

import com.facebook.inject.AutoProvider;

public final class TypingTopicListFactory
  extends AutoProvider
{
  @Override
  public final Object get()
  {
    return create();
  }

  private static com.facebook.flash.app.mqtt.TypingTopicListProvider create() {
    return new com.facebook.flash.app.mqtt.TypingTopicListProvider();
  }
}
