/*
 * No-argument callback; StoryHeaderAdapter uses one to toggle its chapter list.
 */
package com.facebook.flash.app.stories;

public interface ExpandListener {

  void onExpand();
}
