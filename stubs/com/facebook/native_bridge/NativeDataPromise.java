package com.facebook.native_bridge;

/**
 * A plain stand-in for the outside native promise: the slot native code would read a value from.
 * No native code runs here.
 */
public class NativeDataPromise<T> {
}
