package com.facebook.flash.app.inbox;

/**
 * The screens the inbox list asks the navigation to show over the pages.
 */
public enum OverlayScenario {
  /** Adding friends, from the inbox's friend suggestions. */
  ADD_FRIENDS,
  /** Adding friends, from the inbox's first-run row. */
  ADD_FRIENDS_FROM_INBOX
}
