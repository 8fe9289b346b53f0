/*
 * An empty final class with no fields or methods.
 */
package com.facebook.flash.app;

public final class FlashPlaceholder {

}
