/*
 * A type with no methods that marks gesture controllers GestureDispatcher can register.
 */
package com.facebook.cameracore.controller;

public interface GestureListener {
}
