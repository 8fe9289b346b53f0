/*
 * Round-trips Serializable objects through byte arrays with Java's object streams; deserialize
 * returns a plain Object for the caller to cast.
 */
package com.facebook.flash.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization to and from bytes, for objects kept in database blobs.
 */
public final class Serializer {
  private Serializer() {
  }

  public static byte[] serialize(Serializable object) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    try {
      out.writeObject(object);
    } finally {
      // Closing flushes the object stream's buffered block data, so toByteArray must come after it
      // or the bytes would be cut short.
      out.close();
    }
    return bytes.toByteArray();
  }

  public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
    // An array too short for the stream header fails here with an IOException, before the try, so
    // nothing is left open.
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
    try {
      return in.readObject();
    } finally {
      in.close();
    }
  }
}
