/*
 * Converts between byte arrays and 16-bit sample arrays by viewing the bytes through a
 * native-order ShortBuffer, so each pair of bytes becomes one short.
 */
package com.facebook.audiofiltercore;

import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class AudioByteConverter {
  public static void bytesToShorts(
      final byte[] source,
      final short[] target,
      final int capacity) {
    // Here capacity counts bytes and must be even, so 6 bytes give 3 shorts. An odd count fails
    // with IllegalArgumentException.
    Preconditions.checkArgument(capacity % 2 == 0);
    Preconditions.checkArgument(target.length >= capacity / 2);

    ByteBuffer byteBuffer = ByteBuffer.wrap(source);
    ShortBuffer shortBuffer = byteBuffer.order(ByteOrder.nativeOrder()).asShortBuffer();
    shortBuffer.get(target, 0, capacity / 2);
  }

  public static void shortsToBytes(
      final short[] source,
      final byte[] target,
      final int capacity) {
    Preconditions.checkArgument(target.length >= capacity * 2);

    ByteBuffer byteBuffer = ByteBuffer.wrap(target);
    ShortBuffer shortBuffer = byteBuffer.order(ByteOrder.nativeOrder()).asShortBuffer();
    // Here capacity counts shorts, so 3 samples fill the first 6 bytes of target.
    shortBuffer.put(source, 0, capacity);
  }
}
