package com.facebook.gk.store;

import com.facebook.common.util.TriState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Gatekeeper states (a TriState[]): the count, then one byte per state, its ordinal.
 */
final class StateSerializer implements Serializer<Object> {

  private static final TriState[] VALUES = TriState.values();

  @Override
  public Object read(DataInputStream in) throws IOException {
    int count = in.readInt();
    TriState[] states = new TriState[count];
    for (int i = 0; i < count; i++) {
      int ordinal = in.readUnsignedByte();
      states[i] = ordinal < VALUES.length ? VALUES[ordinal] : TriState.UNSET;
    }
    return states;
  }

  @Override
  public void write(DataOutputStream out, Object value) throws IOException {
    TriState[] states = (TriState[]) value;
    out.writeInt(states.length);
    for (TriState state : states) {
      out.writeByte(state.ordinal());
    }
  }
}
