/*
 * Listener type for contact rows; it declares no methods.
 */
package com.facebook.flash.app.chat;

public interface ContactListener {

}
