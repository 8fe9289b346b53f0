/*
 * Per-thread injection state. It holds a byte of flags that callers set with pushFlag and later
 * put back with restore, nesting like a stack, plus the last scope marker recorded.
 */
package com.facebook.inject;

/**
 * What the calling thread is building: flag 1 while a singleton is made, flag 8 while a context
 * scoped value is made.
 */
public final class InjectionState {
  /**
   * Each thread gets its own InjectionState, so flags set while one thread builds a singleton are
   * never seen by another.
   */
  private static final ThreadLocal<InjectionState> STATE = new ThreadLocal<InjectionState>() {
    @Override
    protected InjectionState initialValue() {
      return new InjectionState();
    }
  };

  private byte flags;
  private byte[] marker;

  private InjectionState() {
  }

  public static InjectionState get() {
    return STATE.get();
  }

  /**
   * Sets the flag and returns the flags as they were, for restore.
   */
  public byte pushFlag(byte flag) {
    byte saved = flags;
    // Bits are ORed together. Pushing flag 1 while flags is 8 gives 9 and returns 8, so restoring
    // 8 clears only the bit this push added.
    flags = (byte) (flags | flag);
    return saved;
  }

  public void restore(byte saved) {
    flags = saved;
  }

  public boolean hasFlag(byte flag) {
    return (flags & flag) != 0;
  }

  /**
   * Records that a value of a narrower scope than the application was used.
   */
  public void addMarker(byte[] marker) {
    this.marker = marker;
  }
}
