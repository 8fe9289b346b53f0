/*
 * Shows four page fragments in a swipeable pager and layers further screens on the fragment back
 * stack above them. Page ids (CAMERA to FRIENDS) index pages and the bar states, while pager
 * positions differ; two tables convert between them. Every page change goes through selectPage,
 * which updates the bar, leaves the old page and enters the new one. Every back-stack change goes
 * through onScreenChanged, which finds the active screen and applies its window, bar and paging
 * settings. onCreate may stop before building the views, which leaves pager null, so later
 * callbacks check for that.
 */
package com.facebook.flash.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.LayoutIds;
import com.facebook.MenuIds;
import com.facebook.ViewIds;
import com.facebook.common.time.Clock;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.analytics.MediaAnalyticsListener;
import com.facebook.flash.app.camera.CameraFragment;
import com.facebook.flash.app.camera.gallery.GalleryFragment;
import com.facebook.flash.app.camera.gallery.GalleryLoader;
import com.facebook.flash.app.chat.ChatFragment;
import com.facebook.flash.app.common.BaseActivity;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.deeplink.DeeplinkHandler;
import com.facebook.flash.app.events.AppActivityEvent;
import com.facebook.flash.app.friends.FriendsHomeFragment;
import com.facebook.flash.app.inbox.InboxFragment;
import com.facebook.flash.app.inbox.OverlayScenario;
import com.facebook.flash.app.login.LoginNavigator;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.flash.app.notification.NotificationStore;
import com.facebook.flash.app.notification.PlayServicesChecker;
import com.facebook.flash.app.nux.NuxManager;
import com.facebook.flash.app.stories.StoriesFragment;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.app.update.FlashUpdateManager;
import com.facebook.flash.app.update.UpdateNotifier;
import com.facebook.flash.app.view.StatefulViewPager;
import com.facebook.flash.app.view.navigation.MainNavigationBar;
import com.facebook.flash.app.view.navigation.MotionEventListener;
import com.facebook.flash.app.view.navigation.NavigationCallbacks;
import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.flash.app.view.navigation.NavigationEventListener;
import com.facebook.flash.app.view.navigation.OnCameraEventListener;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.Common;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.inject.Injector;
import com.facebook.inject.Lazy;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the camera, inbox, stories and friends pages in a pager, under the main
 * navigation bar, with the screens each page shows over itself. A logged-out user is sent to the
 * login first. TAB_EXTRA picks the page to show (0 camera, 1 inbox, 2 stories, 3 friends), and
 * SHOW_MASKS_SELECTOR, read by the camera page, opens the masks.
 */
public class MainActivity extends BaseActivity
    implements NavigationController, NavigationEventListener {

  /**
   * Page ids, used as indexes into pages and BAR_STATE_OF_PAGE and as TAB_EXTRA values; they are
   * not pager positions.
   */
  static final int CAMERA = 0;
  static final int INBOX = 1;
  static final int STORIES = 2;
  static final int FRIENDS = 3;
  /** Not a page: the gallery, over the camera page. */
  private static final int GALLERY = 4;

  /** The page of each pager position: the inbox left of the camera, stories and friends right. */
  private static final int[] PAGE_OF_POSITION = {INBOX, CAMERA, STORIES, FRIENDS};
  /**
   * The inverse of PAGE_OF_POSITION: the camera (0) sits at position 1 and the inbox (1) at
   * position 0, so PAGE_OF_POSITION[POSITION_OF_PAGE[p]] is p for every page. Change both tables
   * together.
   */
  private static final int[] POSITION_OF_PAGE = {1, 0, 2, 3};
  /** The navigation bar's state for each page. */
  private static final int[] BAR_STATE_OF_PAGE = {1, 2, 3, 0};
  /** The notification types the inbox page answers: messages and typing. */
  private static final ImmutableList<Integer> INBOX_NOTIFICATION_TYPES =
      ImmutableList.of(1, 2, 3, 18);

  private LoginNavigator loginNavigator;
  private Lazy<FlashUpdateManager> updateManager;
  private Lazy<Common> common;
  private ConnectivityMonitor userSession;
  private ScheduledExecutorService mainThreadExecutor;
  private PlayServicesChecker playServicesChecker;
  private UpdateNotifier updateNotifier;
  private FlashAnalyticsLogger analyticsLogger;
  private AppSettings settings;
  private NotificationStore notificationStore;
  private Clock clock;
  private NuxManager nuxManager;
  private StoryChannelStore storyChannelStore;
  private ServerConfig serverConfig;
  private GalleryLoader galleryLoader;
  private ShadowConfigReader mobileConfig;
  private NotificationDisplayer notificationDisplayer;
  private MediaAnalyticsListener mediaAnalyticsListener;
  private DeeplinkHandler deeplinkHandler;

  /**
   * Null when onCreate stopped before building the views, or after onDestroy; methods that touch
   * the views return early on null.
   */
  private StatefulViewPager pager;
  private MainNavigationBar navigationBar;
  /**
   * Indexed by page id and filled by PagesAdapter.instantiateItem; an entry is null until the
   * pager instantiates that page.
   */
  private final ScreenFragment[] pages = new ScreenFragment[4];
  /**
   * -1 until the first selectPage call; while it is -1 and no screen is on the back stack,
   * getActiveScreen returns null.
   */
  private int currentPage = -1;
  /**
   * Set by the first enterPage call that finds its page's view. Until then selectPage never leaves
   * a page, and on the first selection it does not enter one either.
   */
  private boolean pageEntered;
  /**
   * The screen last given onFragmentShown, so the next change can hide it.
   */
  private ScreenFragment shownScreen;
  /**
   * The window's own mode, read once in onCreate and restored whenever a screen asks for mode 0.
   */
  private int defaultSoftInputMode;

  /**
   * Keys from addFlag. Swiping is off while any key is held, and because this is a set, a key
   * added twice is freed by one removeFlag.
   */
  private final Set<String> pagingLocks = new HashSet<String>();
  /** The pages left for a page shown with a source, for back to return to. */
  private final ArrayDeque<Integer> pageHistory = new ArrayDeque<Integer>();
  private ChatSession chatSession;
  /**
   * The source of the last navigateTo(CAMERA, ...) call; empty for a null source.
   */
  private String cameraRef = "";
  private MotionEventListener motionEventListener;

  /**
   * Called by MainActivityInjector, in the order of its providers.
   */
  static void inject(
      MainActivity activity,
      LoginNavigator loginNavigator,
      Lazy<FlashUpdateManager> updateManager,
      Lazy<Common> common,
      ConnectivityMonitor userSession,
      ScheduledExecutorService mainThreadExecutor,
      PlayServicesChecker playServicesChecker,
      UpdateNotifier updateNotifier,
      FlashAnalyticsLogger analyticsLogger,
      AppSettings settings,
      NotificationStore notificationStore,
      Clock clock,
      NuxManager nuxManager,
      StoryChannelStore storyChannelStore,
      ServerConfig serverConfig,
      GalleryLoader galleryLoader,
      ShadowConfigReader mobileConfig,
      NotificationDisplayer notificationDisplayer,
      MediaAnalyticsListener mediaAnalyticsListener,
      DeeplinkHandler deeplinkHandler) {
    // Plain stores, run from Injector.inject at the start of onCreate, before any of these fields
    // is read.
    activity.loginNavigator = loginNavigator;
    activity.updateManager = updateManager;
    activity.common = common;
    activity.userSession = userSession;
    activity.mainThreadExecutor = mainThreadExecutor;
    activity.playServicesChecker = playServicesChecker;
    activity.updateNotifier = updateNotifier;
    activity.analyticsLogger = analyticsLogger;
    activity.settings = settings;
    activity.notificationStore = notificationStore;
    activity.clock = clock;
    activity.nuxManager = nuxManager;
    activity.storyChannelStore = storyChannelStore;
    activity.serverConfig = serverConfig;
    activity.galleryLoader = galleryLoader;
    activity.mobileConfig = mobileConfig;
    activity.notificationDisplayer = notificationDisplayer;
    activity.mediaAnalyticsListener = mediaAnalyticsListener;
    activity.deeplinkHandler = deeplinkHandler;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before the scheme check, because handleLinks uses the injected link handlers.
    Injector.inject(MainActivity.class, this);
    // The login screen's link (flash-secure://internal_settings) opens its screen, logged in or not.
    if ("flash-secure".equals(getIntent().getScheme())) {
      handleLinks(getIntent());
      finish();
      return;
    }
    // A logged-out user goes to the login, and this activity finishes.
    if (!loginNavigator.requireLogin(this)) {
      return;
    }
    setContentView(LayoutIds.main);
    // Saved before any screen changes the mode, so onScreenChanged can restore it.
    defaultSoftInputMode = getWindow().getAttributes().softInputMode;

    navigationBar = (MainNavigationBar) findViewById(ViewIds.main_navigation_bar);
    navigationBar.setFragmentCoordinator(this);
    navigationBar.setOnNavigationEventListener(this);

    pager = (StatefulViewPager) findViewById(ViewIds.pager);
    // A limit of 4 - 1 = 3 keeps every page instantiated from any position, so all four entries of
    // pages are made and kept.
    pager.setOffscreenPageLimit(PAGE_OF_POSITION.length - 1);
    pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
    pager.addOnPageChangeListener(pageChangeListener);
    // Every push or pop of a screen recomputes the active screen.
    getSupportFragmentManager().addOnBackStackChangedListener(
        new FragmentManager.OnBackStackChangedListener() {
          @Override
          public void onBackStackChanged() {
            onScreenChanged();
          }
        });

    // Registered only after the early returns, which is why onDestroy unregisters only when pager
    // is set.
    EventBus.getDefault().register(this);
    mediaAnalyticsListener.register();
    storyChannelStore.ensureStarted();
    // Without TAB_EXTRA the camera page is shown first.
    showPageOf(getIntent(), CAMERA);
    handleLinks(getIntent());
    showTourIfDue();
  }

  /** The first-run tour, once a run, while mobile config asks for it; flash://nux asks again. */
  private void showTourIfDue() {
    if (mobileConfig.getBoolean(NuxConfigKeys.SHOULD_SHOW_NUX) && !nuxManager.isNuxShown()) {
      nuxManager.launch(this);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The camera page reads SHOW_MASKS_SELECTOR from the activity's intent.
    setIntent(intent);
    if (pager != null) {
      // Passing currentPage as the default keeps the current page when the intent has no
      // TAB_EXTRA.
      showPageOf(intent, currentPage);
      handleLinks(intent);
      showTourIfDue();
      if (intent.getBooleanExtra("SHOW_MASKS_SELECTOR", false)) {
        // The camera may not be instantiated yet, hence the null check.
        OnCameraEventListener camera = getCamera();
        if (camera != null) {
          camera.onMaskSelectorRequested();
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (pager == null) {
      return;
    }
    // The update prompt stays in force: an expired app goes to the update screen.
    updateNotifier.showPromptIfDue(this);
    galleryLoader.refresh();
    // The pages exist once the pager has laid out; the current one is entered then.
    pager.post(new Runnable() {
      @Override
      public void run() {
        // Posted so it runs after layout, when the page views exist. If enterPage finds no view,
        // pageEntered stays false and the next resume tries again.
        if (!pageEntered && pager != null) {
          enterPage(currentPage);
          onScreenChanged();
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    if (pager != null) {
      EventBus.getDefault().unregister(this);
      pager.removeOnPageChangeListener(pageChangeListener);
      navigationBar.release();
      // Nulling pager makes posted runnables and late callbacks return early.
      pager = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(MenuIds.menu_main, menu);
    return true;
  }

  /**
   * Logs the app coming to the foreground (0) and going to the background (1).
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onAppActivityEvent(AppActivityEvent event) {
    // Any state other than 0 is logged as backgrounded.
    analyticsLogger.logEvent(
        event.state == 0 ? FlashEvents.FLASH_FOREGROUNDED : FlashEvents.FLASH_BACKGROUNDED, null);
  }

  private void showPageOf(Intent intent, int defaultPage) {
    int page = intent.getIntExtra("TAB_EXTRA", defaultPage);
    // An out-of-range tab, say 7, falls back to the camera page.
    if (page < CAMERA || page > FRIENDS) {
      page = CAMERA;
    }
    pager.setCurrentItem(POSITION_OF_PAGE[page], false);
    // setCurrentItem may also report the selection through the listener; selectPage ignores that
    // repeat because the page already equals currentPage.
    selectPage(page);
  }

  /** Links to the app: invites, and the pages the deep link router opens. */
  private void handleLinks(Intent intent) {
    // Only intents that carry data are treated as links, and both the invite handler and the
    // router see the same intent.
    if (intent.getData() != null) {
      deeplinkHandler.handleIntent(intent);
      FlashInjectionModule.provideDeepLinkRouter(Injector.get(this)).route(this, intent, true);
    }
  }

  private final ViewPager.OnPageChangeListener pageChangeListener =
      new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
          // The last position has no page to its right; with four positions, position 3 returns
          // here.
          if (position + 1 >= PAGE_OF_POSITION.length) {
            return;
          }
          int left = PAGE_OF_POSITION[position];
          int right = PAGE_OF_POSITION[position + 1];
          // The bar measures how far the pager is from the camera page.
          float awayFromCamera;
          // Trace: scrolling from the camera (position 1) toward stories at offset 0.3 gives 0.3
          // away; scrolling from the inbox (position 0) toward the camera at offset 0.3 gives 0.7
          // away.
          if (left == CAMERA) {
            navigationBar.onPageScrolled(left, right, offset);
            awayFromCamera = offset;
          } else if (right == CAMERA) {
            navigationBar.onPageScrolled(left, right, offset);
            awayFromCamera = 1 - offset;
          } else {
            // Between stories and friends the bar is told camera-to-nearer-page at full progress.
            // At offset 0.6 that names friends, and the camera counts as fully away.
            navigationBar.onPageScrolled(CAMERA, offset < 0.5F ? left : right, 1);
            awayFromCamera = 1;
          }
          OnCameraEventListener camera = getCamera();
          // The camera gets the offset only once its view exists.
          if (camera != null && pages[CAMERA].getView() != null) {
            camera.onPanOffsetChanged(awayFromCamera);
          }
        }

        @Override
        public void onPageSelected(int position) {
          selectPage(PAGE_OF_POSITION[position]);
        }
      };

  private void selectPage(int page) {
    if (page == currentPage) {
      return;
    }
    int previous = currentPage;
    currentPage = page;
    // On the first selection there is no previous page, so the camera is passed as the previous
    // one.
    navigationBar.onPageSelected(page, previous < 0 ? CAMERA : previous);
    navigationBar.setState(BAR_STATE_OF_PAGE[page]);
    if (previous >= 0 && pageEntered) {
      leavePage(previous);
    }
    // On the first selection from onCreate, previous is -1 and pageEntered is false, so nothing is
    // entered; onResume's posted runnable enters the page after layout.
    if (pageEntered || previous >= 0) {
      enterPage(page);
    }
    onScreenChanged();
  }

  private void enterPage(int page) {
    ScreenFragment fragment = pages[page];
    // Without a view the page is not entered, and pageEntered is left unchanged.
    if (fragment == null || fragment.getView() == null) {
      return;
    }
    pageEntered = true;
    if (page == CAMERA) {
      getCamera().onCameraStarted();
    } else if (page == INBOX) {
      // Opening the inbox clears the notifications of those types.
      notificationDisplayer.cancelNotifications(this, INBOX_NOTIFICATION_TYPES);
    }
    fragment.onPageEntered();
  }

  private void leavePage(int page) {
    ScreenFragment fragment = pages[page];
    if (fragment == null || fragment.getView() == null) {
      return;
    }
    if (page == CAMERA) {
      // The camera resets its preview before the page's own onPageLeft runs.
      getCamera().onCameraPreviewReset();
    }
    fragment.onPageLeft();
  }

  private OnCameraEventListener getCamera() {
    // Null until the camera page is instantiated; the cast assumes the camera fragment implements
    // OnCameraEventListener.
    return (OnCameraEventListener) pages[CAMERA];
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // The camera page sees the touches over it first, on a copy the rest never sees.
    if (motionEventListener != null && currentPage == CAMERA
        && getActiveScreen() == pages[CAMERA]) {
      // The copy is recycled as soon as the listener returns, so the listener must not keep it.
      MotionEvent copy = MotionEvent.obtain(event);
      motionEventListener.handleTouch(copy);
      copy.recycle();
    }
    // The original event always goes on to normal dispatch.
    return super.dispatchTouchEvent(event);
  }

  @Override
  public void onBackPressed() {
    if (pager == null) {
      super.onBackPressed();
      return;
    }
    // Back is tried in this order: the active screen, the camera's mask selector, the fragment
    // back stack, the page history, then the camera page. Only on the camera, with nothing else to
    // undo, does the activity handle back itself.
    ScreenFragment screen = getActiveScreen();
    if (screen != null && screen.handleBackPressed()) {
      return;
    }
    if (screen == pages[CAMERA] && screen != null && getCamera().hideMaskSelectorIfOpen()) {
      return;
    }
    if (popBackStack()) {
      return;
    }
    if (!pageHistory.isEmpty()) {
      // Returns to the page that navigateTo left with a source.
      scrollToPage(pageHistory.pop());
    } else if (currentPage != CAMERA) {
      scrollToPage(CAMERA);
    } else {
      super.onBackPressed();
    }
  }

  // NavigationEventListener

  @Override
  public void onInboxButtonClicked() {
    scrollToPage(INBOX);
  }

  @Override
  public void onStoriesButtonClicked() {
    scrollToPage(STORIES);
  }

  @Override
  public void onFriendsButtonClicked() {
    scrollToPage(FRIENDS);
  }

  // NavigationController

  @Override
  public void navigateTo(int page) {
    navigateTo(page, null);
  }

  @Override
  public void navigateTo(int page, String source) {
    // GALLERY is not a page, so it never reaches the page tables; the gallery opens over the
    // camera instead.
    if (page == GALLERY) {
      showGallery();
      return;
    }
    // For example, navigateTo(CAMERA, "x") from the inbox pushes INBOX, and back then returns to
    // the inbox; navigating to the current page pushes nothing.
    if (source != null && page != currentPage) {
      pageHistory.push(currentPage);
    }
    if (page == CAMERA) {
      cameraRef = Strings.nullToEmpty(source);
    }
    scrollToPage(page);
  }

  @Override
  public void scrollToPage(int page) {
    // page must be 0 to 3. The scroll is smooth, and the listener reports the selection.
    pager.setCurrentItem(POSITION_OF_PAGE[page], true);
  }

  private void showGallery() {
    scrollToPage(CAMERA);
    // The tag check stops a second gallery from stacking. The back-stack entry is named with the
    // same tag, which getActiveScreen relies on.
    if (getSupportFragmentManager().findFragmentByTag(GalleryFragment.TAG) == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .add(ViewIds.camera_fragment, new GalleryFragment(), GalleryFragment.TAG)
          .addToBackStack(GalleryFragment.TAG)
          .commit();
    }
  }

  @Override
  public void navigate(OverlayScenario scenario, Object extras) {
    // Friends are added on the friends page.
    navigateTo(FRIENDS, scenario.name());
  }

  @Override
  public void addFlag(String key) {
    pagingLocks.add(key);
    updatePaging();
  }

  @Override
  public void removeFlag(String key) {
    pagingLocks.remove(key);
    updatePaging();
  }

  @Override
  public ChatSession getChatSession() {
    return chatSession;
  }

  @Override
  public void setChatSession(ChatSession session) {
    chatSession = session;
  }

  @Override
  public void openChat(ChatSession session) {
    scrollToPage(INBOX);
    ChatFragment.show(pages[INBOX], session);
  }

  @Override
  public void openChat(String threadId, String title, String source) {
    openChat(new ChatSession(threadId, title, source));
  }

  @Override
  public boolean popBackStack() {
    FragmentManager manager = getSupportFragmentManager();
    // Returns false with an empty back stack; otherwise the top entry is popped synchronously
    // before this returns.
    return manager.getBackStackEntryCount() > 0 && manager.popBackStackImmediate();
  }

  @Override
  public void setMotionEventListener(MotionEventListener listener) {
    motionEventListener = listener;
  }

  @Override
  public String getCameraRef() {
    return cameraRef;
  }

  @Override
  public MainNavigationBar getNavigationBar() {
    return navigationBar;
  }

  @Override
  public ScreenFragment getActiveScreen() {
    FragmentManager manager = getSupportFragmentManager();
    // Searches the back stack from the top, finding each fragment by its entry's name. A screen is
    // found only if it was added with a tag equal to its back-stack name; if none is found, the
    // current page is the active screen.
    for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
      Fragment top = manager.findFragmentByTag(manager.getBackStackEntryAt(i).getName());
      if (top instanceof ScreenFragment && top.isAdded()) {
        return (ScreenFragment) top;
      }
    }
    return currentPage < 0 ? null : pages[currentPage];
  }

  @Override
  public void onScreenChanged() {
    if (pager == null) {
      return;
    }
    ScreenFragment screen = getActiveScreen();
    // Only a change of screen triggers the hide and show calls; the settings below are applied
    // every time.
    if (screen != shownScreen) {
      // A screen that was already removed gets no hidden calls.
      if (shownScreen != null && shownScreen.isAdded()) {
        if (shownScreen instanceof NavigationCallbacks) {
          ((NavigationCallbacks) shownScreen).onNavigationHidden();
        }
        shownScreen.onFragmentHidden();
      }
      shownScreen = screen;
      if (screen != null && screen.getView() != null) {
        screen.onFragmentShown();
      }
    }
    if (screen == null) {
      return;
    }
    int softInputMode = screen.getSoftInputMode();
    // A mode of 0 means the screen has no preference, so the window's default comes back.
    getWindow().setSoftInputMode(softInputMode != 0 ? softInputMode : defaultSoftInputMode);
    navigationBar.setVisibility(screen.isFullscreen() ? View.GONE : View.VISIBLE);
    if (screen.isImmersive()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    if (screen instanceof NavigationCallbacks) {
      ((NavigationCallbacks) screen).bindSendButton();
    } else {
      navigationBar.setOnSendButtonClickListener(null);
    }
    // The gallery gets its own bar state, GALLERY (4); every other screen takes the state of the
    // current page.
    navigationBar.setState(screen instanceof GalleryFragment
        ? GALLERY
        : BAR_STATE_OF_PAGE[currentPage]);
    updatePaging();
  }

  private void updatePaging() {
    if (pager == null) {
      return;
    }
    ScreenFragment screen = getActiveScreen();
    // Every condition must allow swiping. Any held lock, a screen that refuses tabs, swipe mode 0
    // or a camera that is not navigable turns swiping off.
    boolean enabled = pagingLocks.isEmpty();
    if (screen != null) {
      enabled &= screen.canNavigateToTabs();
      if (screen instanceof NavigationCallbacks) {
        enabled &= ((NavigationCallbacks) screen).getSwipeMode() != 0;
      }
      if (screen == pages[CAMERA] && screen.getView() != null) {
        enabled &= getCamera().isNavigable();
      }
    }
    pager.setPagingEnabled(enabled);
  }

  @Override
  public void onSendConfirmed(boolean sentToStory, boolean sentToThreads) {
    // Closing the send screen sends; the capture screens under it close with it.
    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    setChatSession(null);
    // A send to threads wins over a story send; with neither, the page stays where it is.
    if (sentToThreads) {
      scrollToPage(INBOX);
    } else if (sentToStory) {
      scrollToPage(STORIES);
    }
  }

  /**
   * The four pages, in pager order; kept as the pager makes or restores them.
   */
  private final class PagesAdapter extends FragmentPagerAdapter {
    PagesAdapter(FragmentManager manager) {
      super(manager);
    }

    @Override
    public Fragment getItem(int position) {
      // Maps position to page: position 0 makes the inbox and 1 the camera, and the default covers
      // friends at position 3.
      switch (PAGE_OF_POSITION[position]) {
        case CAMERA:
          return new CameraFragment();
        case INBOX:
          return new InboxFragment();
        case STORIES:
          return new StoriesFragment();
        default:
          return new FriendsHomeFragment();
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The base class may return a fragment restored by the fragment manager instead of calling
      // getItem, so recording the page here also fills pages after recreation.
      Object fragment = super.instantiateItem(container, position);
      pages[PAGE_OF_POSITION[position]] = (ScreenFragment) fragment;
      return fragment;
    }

    @Override
    public int getCount() {
      return PAGE_OF_POSITION.length;
    }
  }
}
