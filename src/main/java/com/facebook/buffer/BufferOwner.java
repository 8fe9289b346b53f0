/*
 * Declares an interface with no members; BufferReader keeps a field of this type, set to null.
 */
package com.facebook.buffer;

public interface BufferOwner {
}
