package com.facebook.gk.store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Gatekeeper names (a String[]): the count, then each name in modified UTF-8.
 */
final class NamesSerializer implements Serializer<Object> {

  @Override
  public Object read(DataInputStream in) throws IOException {
    int count = in.readInt();
    String[] names = new String[count];
    for (int i = 0; i < count; i++) {
      names[i] = in.readUTF();
    }
    return names;
  }

  @Override
  public void write(DataOutputStream out, Object value) throws IOException {
    String[] names = (String[]) value;
    out.writeInt(names.length);
    for (String name : names) {
      out.writeUTF(name);
    }
  }
}
