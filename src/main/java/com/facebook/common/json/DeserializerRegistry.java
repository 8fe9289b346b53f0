/*
 * Finds Jackson deserializers by exact class and caches each answer in a process-wide concurrent
 * map. JDK number and string types, JsonNode, Android Uri, TokenBuffer and Object are seeded at
 * class load. Other classes go through createDeserializer, which picks a built-in deserializer for
 * two marker interfaces or else loads one by naming convention through reflection. Misses are
 * cached as a sentinel, so later lookups for that class skip reflection.
 */
package com.facebook.common.json;

import android.net.Uri;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.TokenBufferDeserializer;
import com.fasterxml.jackson.databind.deser.std.JsonNodeDeserializer;
import com.fasterxml.jackson.databind.deser.std.NumberDeserializers;
import com.fasterxml.jackson.databind.deser.std.StringDeserializer;
import com.fasterxml.jackson.databind.deser.std.UntypedObjectDeserializer;
import com.fasterxml.jackson.databind.util.TokenBuffer;
import com.google.common.collect.Maps;

import java.util.concurrent.ConcurrentMap;

public final class DeserializerRegistry {

  /**
   * Keys are exact classes: a JsonNode subtype does not match the JsonNode entry and goes through
   * createDeserializer.
   */
  private static final ConcurrentMap<Class<?>, JsonDeserializer> deserializers = Maps.newConcurrentMap();
  // Cached marker for classes that have no deserializer
  private static final FbJsonDeserializer NULL_DESERIALIZER = new FbJsonDeserializer();

  static {
    deserializers.put(JsonNode.class, JsonNodeDeserializer.getDeserializer(JsonNode.class));
    deserializers.put(String.class, StringDeserializer.instance);
    deserializers.put(Integer.class, NumberDeserializers.find(Integer.class, Integer.class.getName()));
    deserializers.put(Long.class, NumberDeserializers.find(Long.class, Long.class.getName()));
    deserializers.put(Boolean.class, NumberDeserializers.find(Boolean.class, Boolean.class.getName()));
    deserializers.put(Float.class, NumberDeserializers.find(Float.class, Float.class.getName()));
    deserializers.put(Double.class, NumberDeserializers.find(Double.class, Double.class.getName()));
    deserializers.put(Uri.class, new UriDeserializer());
    deserializers.put(TokenBuffer.class, new TokenBufferDeserializer());
    deserializers.put(Object.class, new UntypedObjectDeserializer());
  }

  /**
   * Returns null when no deserializer exists; the raw cached value is returned as
   * JsonDeserializer<T> without a check.
   */
  public static <T> JsonDeserializer<T> getDeserializer(Class<T> cls) {
    JsonDeserializer deserializer = deserializers.get(cls);
    // Identity check against the sentinel: the class was looked up before and nothing was found.
    if (deserializer == NULL_DESERIALIZER) {
      deserializer = null;
    } else if (deserializer == null) {
      deserializer = createDeserializer(cls);
      // A racing thread's earlier value is kept, but this call still returns its own new instance;
      // later calls get the stored one. Null cannot be stored as a map value, hence the sentinel.
      deserializers.putIfAbsent(cls, deserializer != null ? deserializer : NULL_DESERIALIZER);
    }
    return deserializer;
  }

  private static JsonDeserializer createDeserializer(Class<?> cls) {
    JsonDeserializer deserializer = null;
    // IntValued is tested first, so a class that is both IntValued and SelfDeserializable gets
    // FragmentModelDeserializer.
    if (IntValued.class.isAssignableFrom(cls)) {
      deserializer = new FragmentModelDeserializer();
    } else if (SelfDeserializable.class.isAssignableFrom(cls)) {
      deserializer = new FBJsonSelfDeserializer();
    }
    if (deserializer != null) {
      ((FbJsonDeserializer) deserializer).init(cls);
    } else {
      // For com.x.Outer$Inner this tries com.x.Outer_InnerDeserializer, then the nested class
      // com.x.Outer$Inner$Deserializer.
      deserializer = loadDeserializer(cls.getName().replace('$', '_') + "Deserializer");
      if (deserializer == null) {
        deserializer = loadDeserializer(cls.getName() + "$Deserializer");
      }
    }
    return deserializer;
  }

  /**
   * Uses the no-argument constructor; a missing class, failed static initializer, or inaccessible
   * or abstract class yields null instead of throwing.
   */
  private static JsonDeserializer loadDeserializer(String className) {
    try {
      return (JsonDeserializer) Class.forName(className).newInstance();
    } catch (ClassNotFoundException ignored) {
      return null;
    } catch (NoClassDefFoundError ignored) {
      return null;
    } catch (ExceptionInInitializerError ignored) {
      return null;
    } catch (IllegalAccessException e) {
      return null;
    } catch (InstantiationException e) {
      return null;
    }
  }
}
