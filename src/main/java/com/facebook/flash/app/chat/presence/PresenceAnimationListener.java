/*
 * Lets a row tell its adapter that its typing animation has moved forward.
 */
package com.facebook.flash.app.chat.presence;

interface PresenceAnimationListener {
  void onItemAnimated(int itemPosition);
}
