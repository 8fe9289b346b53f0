/*
 * Interface through which screens drive the activity. ScreenFragment.getNavigationController finds
 * it by casting the activity, and most ScreenFragment helpers forward here. The paging-lock
 * helpers map to addFlag and removeFlag, and the chat session helpers map to getChatSession and
 * setChatSession. enterFullscreen, updateSwipeMode and updateNavigationBar all arrive at
 * onScreenChanged. isActive compares getActiveScreen with the calling screen by identity.
 */
package com.facebook.flash.app.view.navigation;

import com.facebook.flash.app.inbox.OverlayScenario;
import com.facebook.flash.common.ChatSession;

/**
 * Moves between the main pages (0 camera, 1 inbox, 2 stories, 3 friends) and the screens shown
 * over them, and holds what the screens share: the chat session the camera captures for, the
 * paging locks and the navigation bar. MainActivity is the one implementation; screens reach it
 * through ScreenFragment.getNavigationController.
 */
public interface NavigationController {

  /** Shows a page, or with 4 the gallery over the camera page. */
  void navigateTo(int page);

  /**
   * Shows a page; source names what led there. Back from the page returns to the page it left.
   */
  void navigateTo(int page, String source);

  /** Shows a page without keeping where it came from. */
  void scrollToPage(int page);

  /** Shows the screen a scenario of the inbox asks for. */
  void navigate(OverlayScenario scenario, Object extras);

  /** Paging between the pages stays off while any key is held. */
  void addFlag(String key);

  /**
   * Releases one key taken with addFlag; callers pass the same string they locked with, so paging
   * returns once no key is held.
   */
  void removeFlag(String key);

  /** The session that captures go to; null when the camera sends to nobody in particular. */
  ChatSession getChatSession();

  /**
   * Counterpart of getChatSession; ScreenFragment's setChatSession, setSession and
   * setSessionForStory all arrive here.
   */
  void setChatSession(ChatSession session);

  /** Opens the chat of a thread over the inbox page. */
  void openChat(ChatSession session);

  void openChat(String threadId, String title, String source);

  /** Closes the top screen shown over a page; false when none is shown. */
  boolean popBackStack();

  /** Receives the touches of the camera page while set. */
  void setMotionEventListener(MotionEventListener listener);

  /** What led to the camera page last, for the capture's analytics. */
  String getCameraRef();

  /**
   * ScreenFragment.getNavigationBar and getCameraControls return this without checking that a
   * controller exists.
   */
  MainNavigationBar getNavigationBar();

  /** The screen on top of the current page. */
  ScreenFragment getActiveScreen();

  /** Applies the top screen's wishes (paging, navigation bar, window) again. */
  void onScreenChanged();

  /**
   * The send screen's result: the capture went to the own story or a channel, and or to people.
   */
  void onSendConfirmed(boolean sentToStory, boolean sentToThreads);
}
