/*
 * Base of the bar's states. It holds the owning bar and a fixed index, and gives hook defaults
 * that subclasses override: not transient, no recording, empty enter and exit, and a shutter that
 * sends the coordinator to page 0 when one is set.
 */
package com.facebook.flash.app.view.navigation;

/**
 * A state of the navigation bar: which page or screen it stands for, what its shutter does and
 * what changes on entering and leaving it. The bar keeps one of each, at the index getIndex gives.
 */
abstract class NavigationState {
  /**
   * Package-visible so subclasses reach the bar's listeners and buttons directly.
   */
  final MainNavigationBar bar;
  private final int index;

  NavigationState(MainNavigationBar bar, int index) {
    this.bar = bar;
    this.index = index;
  }

  final int getIndex() {
    return index;
  }

  /** A transient state is left for the state before it, and never returned to. */
  boolean isTransient() {
    return false;
  }

  boolean canStartRecording() {
    return false;
  }

  void enter(NavigationState previous, boolean animate) {
  }

  void exit(NavigationState next) {
  }

  /** Away from the camera, the shutter leads back to it. */
  void onShutterClick() {
    if (bar.fragmentCoordinator != null) {
      bar.fragmentCoordinator.navigateTo(0);
    }
  }
}
