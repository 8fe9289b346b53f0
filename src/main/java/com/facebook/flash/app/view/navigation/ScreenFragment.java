/*
 * Base class for the activity's screens, wrapping the activity's NavigationController and two
 * fragment managers behind helpers. The navigation, paging-lock and chat-session helpers look the
 * controller up on every call, so most do nothing while detached, though getNavigationBar and
 * addPagingLock need an attached screen. showFragment, removeFragment and popBackStack(String)
 * work by tag on the back stack of the manager hosting this screen, while addFragment and
 * handleBackPressed use the child manager. Many methods are aliases of one canonical method, and
 * the overridable hooks chain so a subclass may override either name.
 */
package com.facebook.flash.app.view.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.flash.app.view.OnSettledListener;
import com.facebook.flash.common.ChatSession;

/**
 * A screen of MainActivity: one of its pages, or a screen shown over a page. It reaches the
 * activity's NavigationController, shows further screens, and has the hooks the navigation calls
 * when the screen comes and goes.
 *
 * Screens shown with showFragment go to the activity's fragment manager, into a container of any
 * page, and are closed with back; screens added with addFragment go into a container of this
 * screen's own view.
 */
public abstract class ScreenFragment extends Fragment {

  /**
   * Set through setNavigationHost and told on every dismiss call; while it is null, dismiss only
   * pops.
   */
  private OnSettledListener navigationHost;

  // Navigation.

  /** The activity's navigation; null while the screen is not attached. */
  public final NavigationController getNavigationController() {
    // Looked up on every call rather than cached, so it follows attach and detach; an activity
    // that does not implement NavigationController also gives null.
    return getActivity() instanceof NavigationController
        ? (NavigationController) getActivity()
        : null;
  }

  public final NavigationController getNavigation() {
    return getNavigationController();
  }

  public final NavigationController getNavigator() {
    return getNavigationController();
  }

  public final NavigationController navigationController() {
    return getNavigationController();
  }

  public final NavigationController getNavigationHost() {
    return getNavigationController();
  }

  public final MainNavigationBar getNavigationBar() {
    // Needs an attached screen: with no controller this throws NullPointerException, and
    // getCameraControls does the same.
    return getNavigationController().getNavigationBar();
  }

  public final MainNavigationBar getCameraControls() {
    return getNavigationBar();
  }

  /** True while this screen is the top screen of the current page. */
  public final boolean isActive() {
    NavigationController navigation = getNavigationController();
    // Identity test: true only when the controller reports this very instance as its active
    // screen.
    return navigation != null && navigation.getActiveScreen() == this;
  }

  /** Asks the navigation to apply this screen's full screen wishes (isImmersive) now. */
  protected final void enterFullscreen() {
    // Same effect as updateSwipeMode and updateNavigationBar; all three just reach
    // onScreenChanged, which does nothing while detached.
    onScreenChanged();
  }

  /** Hides the activity's action bar, if it has one. */
  protected final void hideToolbar() {
    if (getActivity() instanceof AppCompatActivity) {
      ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    }
  }

  /** Closes the capture screen shown over this page before its capture failed. */
  protected final void resetCapture() {
    // Pops inclusively by the fixed tag PostCaptureFragment, so screens shown after that one close
    // too; with no entry under the tag nothing changes.
    removeFragment("PostCaptureFragment");
  }

  /** Asks the navigation to apply this screen's swipe mode again. */
  protected final void updateSwipeMode() {
    onScreenChanged();
  }

  /** Asks the navigation to set up the navigation bar for this screen again. */
  protected final void updateNavigationBar() {
    onScreenChanged();
  }

  private void onScreenChanged() {
    NavigationController navigation = getNavigationController();
    if (navigation != null) {
      navigation.onScreenChanged();
    }
  }

  // The chat session the camera captures for.

  public final ChatSession getChatSession() {
    NavigationController navigation = getNavigationController();
    // Null while detached, and also whenever the controller holds no session.
    return navigation == null ? null : navigation.getChatSession();
  }

  /**
   * Not final, unlike setSession and setSessionForStory, so an override here also changes what
   * those aliases do.
   */
  public void setChatSession(ChatSession session) {
    NavigationController navigation = getNavigationController();
    if (navigation != null) {
      navigation.setChatSession(session);
    }
  }

  public final void setSession(ChatSession session) {
    setChatSession(session);
  }

  public final void setSessionForStory(ChatSession session) {
    setChatSession(session);
  }

  // Paging between the pages.

  public final void addPagingLock(String key) {
    // The controller is used without a check, so registerTag and lockPaging also throw when
    // detached, while the unlock paths quietly skip.
    getNavigationController().addFlag(key);
  }

  public final void removePagingLock(String key) {
    NavigationController navigation = getNavigationController();
    if (navigation != null) {
      navigation.removeFlag(key);
    }
  }

  public final void lockPaging(String key) {
    addPagingLock(key);
  }

  public final void unlockPaging(String key) {
    removePagingLock(key);
  }

  /** Keeps the pages from paging while this screen is up, under the screen's tag. */
  public final void registerTag(String tag) {
    addPagingLock(tag);
  }

  public final void unregisterTag(String tag) {
    removePagingLock(tag);
  }

  // Screens over the pages.

  /**
   * Shows a screen in a container of the activity's views, on the back stack under its tag, and
   * returns the tag. The screen is added at once: callers find it by its tag on the next line.
   */
  public final String showFragment(
      int containerId, Fragment fragment, String tag, int enterAnim, int exitAnim) {
    // The pop animations reuse enterAnim and exitAnim, so going back plays the same two animations
    // that showing did.
    getFragmentManager()
        .beginTransaction()
        .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
        .add(containerId, fragment, tag)
        .addToBackStack(tag)
        .commit();
    // executePendingTransactions must run on the main thread and not while the manager is already
    // executing transactions, so showFragment carries those limits.
    getFragmentManager().executePendingTransactions();
    // The tag is also the back-stack entry name that removeFragment and popBackStack(String)
    // match.
    return tag;
  }

  public final String pushFragment(
      int containerId, Fragment fragment, String tag, int enterAnim, int exitAnim) {
    return showFragment(containerId, fragment, tag, enterAnim, exitAnim);
  }

  public final String showChildScreen(
      int containerId, Fragment fragment, String tag, int enterAnim, int exitAnim) {
    return showFragment(containerId, fragment, tag, enterAnim, exitAnim);
  }

  /** Adds a screen into a container of this screen's own view, on this screen's back stack. */
  public final void addFragment(
      int containerId, Fragment fragment, String tag, int enterAnim, int exitAnim) {
    addFragment(containerId, fragment, tag, enterAnim, exitAnim, enterAnim, exitAnim);
  }

  public final void addFragment(int containerId, Fragment fragment, String tag, int enterAnim,
      int exitAnim, int popEnterAnim, int popExitAnim) {
    // Child manager and plain commit: the screen lands in this screen's own view once the queued
    // transaction runs, and handleBackPressed pops it before this screen sees back.
    getChildFragmentManager()
        .beginTransaction()
        .setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        .add(containerId, fragment, tag)
        .addToBackStack(tag)
        .commit();
  }

  /** Closes the screen shown under the tag and every screen shown after it. */
  public final void removeFragment(String tag) {
    // Queued, not immediate: the closed screens can still be found by tag right after this
    // returns.
    getFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  /** Goes back to what was there before the screen shown under the tag, closing it. */
  public final void navigateTo(String tag) {
    removeFragment(tag);
  }

  /** Sets the one told when this screen is dismissed. */
  public final void setNavigationHost(OnSettledListener host) {
    navigationHost = host;
  }

  /** Closes this screen and every screen shown after it, and tells the navigation host. */
  public final void dismiss() {
    // For a screen shown with showFragment, the tag is also its back-stack name, so the pop starts
    // at this screen; the host is told at once, before the queued pop runs.
    removeFragment(getTag());
    if (navigationHost != null) {
      navigationHost.onSettled();
    }
  }

  public final void close() {
    dismiss();
  }

  public final void closeFragment() {
    dismiss();
  }

  public final void finishScreen() {
    dismiss();
  }

  /** Closes the screens shown under the name; false when none is on the back stack. */
  public final boolean popBackStack(String name) {
    FragmentManager manager = getFragmentManager();
    // Scans from the top of the stack down before popping, so an absent name gives false without
    // touching the stack; name must not be null.
    for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
      if (name.equals(manager.getBackStackEntryAt(i).getName())) {
        // Immediate, unlike removeFragment: the screens are gone when this returns.
        return manager.popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      }
    }
    return false;
  }

  public final Fragment findFragment(String tag) {
    return getFragmentManager().findFragmentByTag(tag);
  }

  public final Fragment findFragmentByTag(String tag) {
    return findFragment(tag);
  }

  public final Fragment findChildFragment(String tag) {
    // Searches getFragmentManager, as findFragment does; screens added with addFragment live in
    // the child manager and are not found here.
    return findFragment(tag);
  }

  /** The view this screen sits in. */
  public final ViewGroup getContainer() {
    // Needs a created view whose parent is a ViewGroup; before onCreateView or after the view is
    // destroyed, getView is null and this throws.
    return (ViewGroup) getView().getParent();
  }

  /** This screen's own view. */
  public final ViewGroup getRootLayout() {
    return (ViewGroup) getView();
  }

  public final View getSnackbarAnchor() {
    return getView();
  }

  /** Told what the send screen sent. */
  public final NavigationController getSendCallbacks() {
    return getNavigationController();
  }

  // Hooks the navigation calls. A name in brackets is another name of the same hook; a screen
  // overrides either.

  /** Called when the pager settles on this page. */
  public void onPageEntered() {
    // Forwards to onPageSelected, so an override of onPageEntered that skips super also skips
    // onPageSelected; onPageLeft, onFragmentShown and onFragmentHidden chain the same way.
    onPageSelected();
  }

  public void onPageSelected() {
  }

  /** Called when the pager leaves this page. */
  public void onPageLeft() {
    onPageDeselected();
  }

  public void onPageDeselected() {
  }

  /** Called when this screen becomes the top screen of the current page. */
  public void onFragmentShown() {
    onShown();
  }

  public void onShown() {
  }

  /** Called when this screen stops being the top screen of the current page. */
  public void onFragmentHidden() {
    onHidden();
  }

  public void onHidden() {
  }

  /** True when the screen took the back press; a screen added into its own view closes first. */
  public boolean handleBackPressed() {
    // Short-circuit: onBackPressed runs only when the child back stack had nothing to pop, and a
    // successful child pop counts as handled.
    return getChildFragmentManager().popBackStackImmediate() || onBackPressed();
  }

  public boolean onBackPressed() {
    return false;
  }

  /** True when the screen covers the navigation bar. */
  protected boolean isFullScreen() {
    // A chain of four, from isFullScreen to isFullscreen to usesFullScreen to isImmersive, so
    // overriding any link sets the result for every name above it; all give false by default.
    return isFullscreen();
  }

  public boolean isFullscreen() {
    return usesFullScreen();
  }

  protected boolean usesFullScreen() {
    return isImmersive();
  }

  public boolean isImmersive() {
    return false;
  }

  /** False when the pages must not page while this screen is up. */
  public boolean canNavigateToTabs() {
    return true;
  }

  /** The window's soft input mode while this screen is up; 0 leaves the activity's. */
  public int getSoftInputMode() {
    return 0;
  }

  /** The status bar colour while this screen is up; 0 leaves the activity's. */
  public int getStatusBarColor() {
    return 0;
  }

  public boolean showsToolbar() {
    // Defaults through hasScrollingToolbar, and showsHomeAsUp goes through isHomeEnabled the same
    // way; each pair is false unless overridden.
    return hasScrollingToolbar();
  }

  public boolean hasScrollingToolbar() {
    return false;
  }

  public int getTitleResId() {
    return 0;
  }

  public int getMenuResId() {
    return 0;
  }

  protected boolean usesOptionsMenu() {
    return false;
  }

  protected boolean showsHomeAsUp() {
    return isHomeEnabled();
  }

  public boolean isHomeEnabled() {
    return false;
  }

  public int getHeaderMode() {
    return 0;
  }

  public int getInputType() {
    return 0;
  }

  public int getTheme() {
    return 0;
  }

  public int getPageIndex() {
    return -1;
  }

  public int getPreferredWidth() {
    return 0;
  }

  public boolean isDismissible() {
    return false;
  }
}
