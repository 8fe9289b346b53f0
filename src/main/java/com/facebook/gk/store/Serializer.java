package com.facebook.gk.store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Typed file serialization: reads and writes one value of T.
 */
public interface Serializer<T> {
  T read(DataInputStream in) throws IOException;

  void write(DataOutputStream out, T value) throws IOException;
}
