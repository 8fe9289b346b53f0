/*
 * Turns serialized custom event strings into CustomEventWrapper objects, filled with an enum type
 * and a typed payload, using one shared Jackson ObjectMapper. Both public parse methods go through
 * setupWrapper, which reads the wrapper's raw string into a CustomEvent, then resolves its type
 * with parseType and its payload with parsePayload, and stores both through wrapper.init. Any
 * parse failure is logged and turns into a null return instead of an exception, so callers must
 * check for null.
 */
package com.facebook.flash.app.data.model.event;

import com.facebook.debug.log.Logger;
import com.facebook.common.util.Strings;
import com.facebook.flash.app.data.model.EventHolder;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.inject.Singleton;

@Singleton
public class CustomEventFactory {

  private static final String TAG = CustomEventFactory.class.getSimpleName();

  private final ObjectMapper mMapper;
  private static volatile CustomEventFactory instance;

  /**
   * Uses double-checked locking on the volatile field. The instance is built only when
   * ScopeGuard.enter returns a non-null block; otherwise this can still return null.
   */
  public static final CustomEventFactory getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (CustomEventFactory.class) {
        ScopeGuard block = ScopeGuard.enter(instance, injector);
        if (block != null) {
          try {
            instance = new CustomEventFactory(
                ModelModule.provideObjectMapper(injector.getApplicationInjector()));
          } finally {
            block.release();
          }
        }
      }
    }
    return instance;
  }

  public CustomEventFactory(ObjectMapper mapper) {
    mMapper = mapper;
  }

  public CustomEventWrapper parse(EventHolder eventHolder) {
    // Only holders whose event type is 0 are treated as custom events. The cast assumes such
    // holders always carry a CustomEventWrapper.
    if (eventHolder.getEventType() != 0) {
      return null;
    }
    return setupWrapper((CustomEventWrapper)eventHolder.getWrapper());
  }

  public CustomEventWrapper parse(String eventString) {
    if (eventString == null) {
      return null;
    }
    return setupWrapper(new CustomEventWrapper(eventString));
  }

  /*package*/ CustomEvent parseEvent(String eventString) {
    // Returns null when Jackson cannot read the string, for example malformed JSON, and
    // setupWrapper then discards the wrapper.
    try {
      return mMapper.readValue(eventString, CustomEvent.class);
    } catch (IOException e) {
      Logger.error(TAG, "Error parsing custom event");
    }
    return null;
  }

  /*package*/ CustomEventWrapper.FlashCustomEventType parseType(CustomEvent event) {
    // A missing type or an empty payload yields a null type, and parsePayload then also yields
    // null.
    if (event == null || Strings.isEmpty(event.getPayload()) || event.getType() == null) {
      return null;
    }

    CustomEventWrapper.FlashCustomEventType type = null;
    try {
      type = CustomEventWrapper.FlashCustomEventType.valueOf(event.getType());
    } catch (IllegalArgumentException e) {
      Logger.error(TAG, "Invalid custom event type: %s", event.getType());
    }
    return type;
  }

  @SuppressWarnings("unchecked")
  /*package*/ <T> T parsePayload(CustomEvent event) {
    T payload = null;
    CustomEventWrapper.FlashCustomEventType type = parseType(event);
    if (type != null) {
      try {
        // Only TYPING has a payload class, CustomEvents.TypingEvent. Any other value is logged and
        // leaves the payload null.
        switch (type) {
          case TYPING:
            payload = (T)mMapper.readValue(event.getPayload(), CustomEvents.TypingEvent.class);
            break;
          default:
            Logger.error(TAG, "Unknown custom event type: %s", event.getType());
        }
      } catch (IOException e) {
        Logger.error(TAG, "Error parsing custom event payload");
      }
    }

    return payload;
  }

  private CustomEventWrapper setupWrapper(CustomEventWrapper wrapper) {
    CustomEvent event = parseEvent(wrapper.getEventObject());
    if (event != null) {
      // Even when the wrapper is returned, the type and payload given to init may each be null.
      wrapper.init(parseType(event), parsePayload(event));
    } else {
      wrapper = null;
    }
    return wrapper;
  }

}
