/*
 * Shows the stories page as one SectionAdapter holding several sections: the user's own story
 * header, unread contact stories, public channel stories, seen stories, and friend sections.
 * onViewCreated injects dependencies, builds the sections and registers this fragment with the
 * thread and contact stores. reloadStories fetches threads asynchronously and hands them to
 * onLoaded, which sorts them into sections, logs counts and sets the unread badge. After that, the
 * ThreadListener and ContactListener callbacks move single items between sections. Click listeners
 * either open a fullscreen media viewer or navigate away with a ChatSession; mediaViewerOpen lets
 * the next page selection skip a full reload.
 */
package com.facebook.flash.app.stories;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.StyleIds;
import com.facebook.ViewIds;
import com.facebook.common.util.CollectionUtil;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.chat.ChatFragment;
import com.facebook.flash.app.common.Profiler;
import com.facebook.flash.app.data.ThreadListener;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.app.data.listener.ContactListener;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.events.NamedValueEvent;
import com.facebook.flash.app.friends.Friend;
import com.facebook.flash.app.friends.FriendButtonColor;
import com.facebook.flash.app.friends.FriendRowAdapter;
import com.facebook.flash.app.friends.FriendRowAdapterFactory;
import com.facebook.flash.app.friends.FriendsAdapter;
import com.facebook.flash.app.friends.FriendsAdapterFactory;
import com.facebook.flash.app.friends.FriendsHeaderSection;
import com.facebook.flash.app.friends.RankComparator;
import com.facebook.flash.app.friends.RecencyComparator;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.mediaviewer.FullscreenMediaViewerFragment;
import com.facebook.flash.app.mediaviewer.source.FixedMediaSource;
import com.facebook.flash.app.mediaviewer.source.PagedMediaSource;
import com.facebook.flash.app.notification.NotificationDisplayer;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.app.view.list.CustomLinearLayoutManager;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.flash.app.view.navigation.MainScrollingToolbar;
import com.facebook.flash.app.view.navigation.NavigationController;
import com.facebook.flash.app.view.navigation.ToolbarFragment;
import com.facebook.flash.app.view.ptr.PullToRefreshLayout;
import com.facebook.flash.app.view.ptr.RefreshListener;
import com.facebook.flash.app.view.ptr.ToolbarRefreshStateListener;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.FriendshipStatus;
import com.facebook.inject.Injector;
import com.facebook.inject.Lazy;
import com.facebook.staticdi.BindingFactory;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("AvoidSubclassingIssue")
public class StoriesFragment extends ToolbarFragment implements ResultCallback<ContactThread>,
    ContactListener, ThreadListener, RefreshListener {

  /**
   * Holds the unset binding until injectDependencies assigns it, so every get() call relies on
   * onViewCreated having run injection first.
   */
  Lazy<ThreadManager> storyStoreProvider
      = BindingFactory.unset();

  private ConnectivityMonitor sessionHolder;

  private FlashAnalyticsLogger analytics;

  private ProfilePicManager storyHelper;

  private AuthSession refreshTask;

  private ContactManager storyStore;

  private FriendRowAdapterFactory friendsSectionFactory;
  private FriendsAdapterFactory contactSectionFactory;

  private StoryAdapterFactory injectedHelper;
  private StoryHeaderAdapterFactory injectedAdapter;

  private StoryChannelStore storyInlineChecker;

  private ServerConfig storyDiffer;

  private NotificationDisplayer storyNotifier;

  private com.vendor.tracking.sdk.client.api.TrackingClient actionLogger;

  /**
   * Shared full-parent window layout; the static block below gives it the application media window
   * type.
   */
  private static final WindowManager.LayoutParams FULLSCREEN_LAYOUT_PARAMS =
      new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.MATCH_PARENT);

  static {
    FULLSCREEN_LAYOUT_PARAMS.type =
        WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA;
  }

  /**
   * Set whenever this fragment launches the fullscreen viewer. onPageSelected reads it to rebuild
   * only the friend sections instead of reloading, then clears it.
   */
  private boolean mediaViewerOpen;
  /**
   * A single chapter tapped in the header plays alone through a fixed source, using viewer source
   * 2.
   */
  private final ChapterClickListener chapterClickListener =
      new ChapterClickListener() {
        @Override
        public void onChapterClick(MessageItem chapter) {
          List<MessageItem> chapters = Collections.singletonList(chapter);
          openStoryMediaAt(chapters, 2);
        }
      };

  private final StoryClickListener storyClickListener =
      new StoryClickListener() {
        @Override
        public void onStoryClick(ContactThread story) {
          // The self thread is matched by identity against the object stored by the last onLoaded.
          // Any other story plays either the whole unread queue or only its own chapters.
          if (story == currentUserStories) {
            openMyStory();
          } else {
            List<ContactThread> unreadStories = recentSection.getUnreadStories();
            // Example: unread [A,B,C,D] and C clicked at index 2: rotating by 4-2=2 gives
            // [C,D,A,B]. The viewer starts at C, continues through the later unread stories, then
            // wraps to the earlier ones.
            if (unreadStories.contains(story)) {
              // Rotate the unread stories so the clicked one comes first
              Collections.rotate(
                  unreadStories, unreadStories.size() - unreadStories.indexOf(story));
              openStoryMedia(unreadStories);
            } else {
              // A story outside the unread list, for example a seen one, plays only its display
              // messages, using viewer source 1.
              List<MessageItem> chapters = story.getDisplayMessages();
              postMediaClickEvent(chapters);
              openStoryMediaAt(chapters, 1);
            }
          }
        }
      };

  /**
   * Marks every message of the story seen and sends each one through the thread store, one send
   * per message.
   */
  private final DeleteListener deleteListener =
      new DeleteListener() {
        @Override
        public void onDelete(ContactThread story) {
          for (MessageItem chapter : story.getMessages()) {
            chapter.markSeen();
            storyStoreProvider.get().sendMessage(chapter);
          }
        }
      };

  /**
   * Assigned in onViewCreated and nulled in onDestroyView; both callbacks in reloadStories
   * dereference it.
   */
  PullToRefreshLayout pullToRefresh;
  /**
   * Tapping the view count on a recent row opens the reply chat through openReplyChat, not the
   * navigation-based helpers.
   */
  private final ViewCountListener rowReplyListener =
      new ViewCountListener() {
        @Override
        public void onViewCountClick(ContactThread story) {
          openReplyChat(story, "story_row_item_reply");
        }
      };
  private RecyclerView recyclerView;
  private SectionAdapter storiesAdapter;
  /**
   * The user's own thread, re-read from the thread store on each onLoaded. openMyStory
   * dereferences it, so it must be loaded before the header can be tapped.
   */
  ContactThread currentUserStories;
  /**
   * Created on the first onLoaded and inserted at index 0. It is nulled in onDestroyView so the
   * next view builds a new header.
   */
  private StoryHeaderAdapter headerSection;
  StoryListAdapter recentSection;

  StoryListAdapter allSection;
  private FriendRowAdapter publicFriendsSection;
  private FriendsAdapter otherFriendsSection;

  /**
   * Always kept as the last section; refreshFriendSections relies on this by removing the last
   * section before it appends anything.
   */
  private FriendsHeaderSection friendsHeader;
  PublicStoryAdapter publicStoriesSection;
  private final ReplyListener inlineFlashListener =
      new ReplyListener() {
        @Override
        public void onReply(ContactThread story) {
          openStoryReply(story, "story_inline_flash_button");
        }
      };
  /**
   * Unlike openStoryChat, the session is addressed to the channel thread's id and name. The paging
   * flag is added before navigating and is removed again by onPageSelected.
   */
  private final ViewCountListener addToPublicStoryListener =
      new ViewCountListener() {
        @Override
        public void onViewCountClick(ContactThread channelThread) {
          ChatSession session =
              new ChatSession(
                  channelThread.getId(),
                  channelThread.getName(),
                  "add_new_public_story");
          NavigationController nav = getNavigation();
          nav.addFlag("story_paging_disabled");
          nav.setChatSession(session);
          nav.navigateTo(0, "add_to_public_story_button");
        }
      };
  private final ViewCountListener addToStoryListener =
      new ViewCountListener() {
        @Override
        public void onViewCountClick(ContactThread story) {
          openStoryChat("add_new_my_story", "add_to_story_button");
        }
      };
  private final ChapterSelectListener chapterSelectListener =
      new ChapterSelectListener() {
        @Override
        public void onChapterSelected(MessageItem chapter) {
          List<MessageItem> chapters = Collections.singletonList(chapter);
          openStoryMediaAt(chapters, 2);
        }
      };
  /**
   * Plays every unread recent story in list order; with none unread the tap does nothing.
   */
  private final View.OnClickListener playAllClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          List<ContactThread> unreadStories = recentSection.getUnreadStories();
          if (!unreadStories.isEmpty()) {
            openStoryMedia(unreadStories);
          }
        }
      };

  /**
   * Several stories page through one PagedMediaSource, starting with viewer source 1. The click
   * event reports the first item of the combined source.
   */
  private void openStoryMedia(List<ContactThread> unreadStories) {
    PagedMediaSource dataSource = new PagedMediaSource(unreadStories);
    postMediaClickEvent(dataSource.getItems());
    mediaViewerOpen = true;
    FullscreenMediaViewerFragment.create(
        this, ViewIds.stories_fragment, 2, 1, dataSource);
  }

  /**
   * Ensures the two friend sections are appended at most once per view; onDestroyView resets it.
   */
  private boolean friendsSectionsAdded = false;

  public static boolean shouldShowStories() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Profiler.startTimer("stories_fragment_creation");
  }

  /**
   * Posts only the first chapter's media URL; a null or empty list posts nothing.
   */
  private static void postMediaClickEvent(List<MessageItem> chapters) {
    if (chapters != null && !chapters.isEmpty()) {
      EventBus.getDefault().post(
          new NamedValueEvent("story_media_click", chapters.get(0).getMediaUrl()));
    }
  }

  /**
   * The session uses the user's own phone number and username from sessionHolder. The
   * story_paging_disabled flag set here lasts until onPageSelected removes it.
   */
  private void openStoryChat(String postingSource, String buttonSource) {
    String senderPhoneNumber = sessionHolder.getPhoneNumber();
    String senderUsername = sessionHolder.getUsername();
    ChatSession session = new ChatSession(senderPhoneNumber, senderUsername, postingSource);
    NavigationController nav = getNavigation();
    nav.addFlag("story_paging_disabled");
    nav.setChatSession(session);
    nav.navigateTo(0, buttonSource);
  }

  /**
   * The posting source is always "story_row_item_reply". buttonSource only labels the navigateTo
   * call.
   */
  private void openStoryReply(ContactThread storyThread, String buttonSource) {
    ChatSession session = new ChatSession(storyThread.getId(),
        storyThread.getName(),
        "story_row_item_reply");
    NavigationController nav = getNavigation();
    nav.addFlag("story_paging_disabled");
    nav.setChatSession(session);
    nav.navigateTo(0, buttonSource);
  }

  /**
   * Scrolls to page 1 and shows ChatFragment over this fragment, without setting the paging flag.
   */
  final void openReplyChat(ContactThread story, String postingSource) {
    getNavigation().scrollToPage(1);
    ChatFragment.show(this, new ChatSession(story.getId(), story.getName(), postingSource));
  }

  /**
   * Runs once per onViewCreated and adds an always-visible toolbar action that opens the own-story
   * chat.
   */
  private void addToStoryMenuItem() {
    MenuItem newStoryItem = getToolbar().getMenu().add(Menu.NONE, Menu.NONE, Menu.NONE,
        StringResourceIds.add_to_your_story);
    newStoryItem.setIcon(DrawableResources.ic_addtostory_white_36);
    newStoryItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    newStoryItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        openStoryChat("add_new_my_story", "add_to_story_button_toolbar");
        return true;
      }
    });
  }

  @Override
  public View createContentView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(LayoutIds.stories_fragment, null, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Profiler.startTimer("stories_on_view_created");

    // Must run before anything below, because the factories, stores and logger used next are all
    // injected.
    Injector.inject(StoriesFragment.class, this);

    addToStoryMenuItem();

    // Created first because every section constructor and factory below takes it as the parent
    // adapter.
    storiesAdapter = new SectionAdapter((byte) 0);
    final MainScrollingToolbar toolbar = (MainScrollingToolbar) view.findViewById(
        ViewIds.scrolling_toolbar);
    pullToRefresh = (PullToRefreshLayout) view.findViewById(ViewIds.swipe_refresh);
    pullToRefresh.setOnRefreshListener(this);
    pullToRefresh.setOnStateChangedListener(new ToolbarRefreshStateListener(toolbar));

    recyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_view);
    recyclerView.setAdapter(storiesAdapter);
    recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));

    publicStoriesSection =
        injectedHelper.createAdapter(
            getContext(),
            storiesAdapter,
            new StoryRecencyComparator(),
            getString(StringResourceIds.flash_public_stories_header),
            storyClickListener,
            addToPublicStoryListener);
    // The recent section gets a row reply listener, a reply button and play-all. The all section
    // below gets the inline reply only, with false, null and 0 for the rest.
    recentSection =
        new StoryListAdapter(
            storiesAdapter,
            new StoryRecencyComparator(),
            getString(StringResourceIds.recent_section_header),
            storyClickListener,
            true,
            rowReplyListener,
            inlineFlashListener,
            StringResourceIds.reply,
            true,
            StringResourceIds.play_all_button,
            playAllClickListener);
    allSection =
        new StoryListAdapter(
            storiesAdapter,
            new StoryRecencyComparator(),
            getString(StringResourceIds.all_section_header),
            storyClickListener,
            false,
            null,
            inlineFlashListener,
            StringResourceIds.reply,
            false,
            0,
            null);
    // The friend sections are built here but not attached; refreshFriendSections appends them once
    // the thread store reports no unread threads.
    publicFriendsSection =
        friendsSectionFactory.createAdapter(
            null,
            this,
            new RecencyComparator(),
            getContext().getString(StringResourceIds.added_me_section),
            storiesAdapter,
            FriendButtonColor.ORANGE,
            InboxSource.STORY_PYMK);
    otherFriendsSection =
        contactSectionFactory.createAdapter(
            null,
            this,
            new RankComparator(),
            storiesAdapter,
            FriendButtonColor.ORANGE,
            InboxSource.STORY_PYMK);

    // The initial order is recent, public, all. onLoaded later inserts the header at index 0 and
    // appends the friend sections and the friends header.
    storiesAdapter.addSection(recentSection);
    storiesAdapter.addSection(publicStoriesSection);
    storiesAdapter.addSection(allSection);

    // Thread loads arrive in onLoaded and contact loads in updateFriendSections. Individual
    // contact changes arrive in onAdded, onRemoved and onUpdated.
    storyStoreProvider.get().addLoadCallback(this);
    storyStore.addLoadCallback(new ResultCallback<Contact>() {
      @Override
      public void onLoaded(ImmutableList<Contact> contacts) {
        updateFriendSections(contacts);
      }
    });
    storyStore.addListener(this);

    analytics.logEvent(FlashEvents.FLASH_STORIES_STARTED, null);
    Profiler.stopTimer("stories_on_view_created");
  }

  @Override
  public void onRefreshRequested() {
    // Asks the channel store to refetch only if its data is stale, then reloads threads;
    // reloadStories' callbacks stop the spinner.
    storyInlineChecker.fetchIfStale();
    reloadStories();
  }

  /**
   * Sorts contacts in one pass: status 0 goes to the other section, 2 to the public section, and
   * any other status is dropped. Both sections are replaced wholesale. Example: statuses [0,2,3,0]
   * give two other friends and one public friend. Each list is presized to the full contact count.
   */
  public void updateFriendSections(ImmutableList<Contact> contacts) {
    List<Friend> publicFriends = new ArrayList<>(contacts.size());
    List<Friend> otherFriends = new ArrayList<>(contacts.size());
    int count = contacts.size();
    for (int i = 0; i < count; i++) {
      Contact contact = contacts.get(i);
      switch (contact.friendshipStatus()) {
        case 0:
          otherFriends.add(new Friend(contact));
          break;
        case 2:
          publicFriends.add(new Friend(contact));
          break;
        default:
          break;
      }
    }
    publicFriendsSection.setItems(publicFriends);
    otherFriendsSection.setItems(otherFriends);
  }

  @Override
  public void onDestroyView() {
    // Pending refresh work is cancelled before the views that its callbacks touch are cleared
    // below.
    refreshTask.cancelAll();
    storyStoreProvider.get().setListener(null);
    storyStore.removeListener(this);
    recyclerView = null;
    storiesAdapter = null;
    headerSection = null;
    friendsHeader = null;
    // Reset so the adapter built by the next onViewCreated gets the friend sections again.
    friendsSectionsAdded = false;

    pullToRefresh.setOnRefreshListener(null);
    pullToRefresh = null;

    super.onDestroyView();
  }

  @Override
  protected int getThemeResId() {
    return StyleIds.Theme_Light_Stories;
  }

  @Override
  public void onPageSelected() {
    // Clears the session and the paging flag that the chat helpers left behind, and cancels story
    // notifications. It reloads everything unless the user is returning from the media viewer.
    setSession(null);
    getNavigation().removeFlag("story_paging_disabled");
    showStoryNotification();
    if (!mediaViewerOpen) {
      reloadStories();
    } else {
      refreshFriendSections();
    }
    mediaViewerOpen = false;
  }

  @Override
  public boolean onBackPressed() {
    actionLogger.a();
    return super.onBackPressed();
  }

  @Override
  public void onPageDeselected() {
    actionLogger.a();
  }

  /**
   * The viewer source is 1 for story rows and the user's own story, and 2 for single chapters from
   * the header.
   */
  private void openStoryMediaAt(List<MessageItem> chapters, int source) {
    mediaViewerOpen = true;
    FullscreenMediaViewerFragment.create(
        this, ViewIds.stories_fragment, 2, source, new FixedMediaSource(chapters));
  }

  /**
   * Detaching the thread listener keeps incremental events from changing sections while the full
   * reload is in flight; onLoaded reattaches it. Success clears the recent, all and public
   * sections and refills them; failure shows a toast. Both paths stop the spinner.
   */
  private void reloadStories() {
    storyStoreProvider.get().setListener(null);
    refreshTask.submit("refresh_stories", storyStoreProvider.get().loadThreads(),
        new ResponseCallback() {
          @SuppressWarnings("unchecked")
          @Override
          public void onSuccess(Object data) {
            ImmutableList<ContactThread> stories = (ImmutableList<ContactThread>) data;
            recentSection.clearItems();
            allSection.clearItems();
            if (shouldShowStories()) {
              publicStoriesSection.clearItems();
            }
            onLoaded(stories);
            pullToRefresh.setRefreshing(false);
          }

          @Override
          protected void onFailure(Throwable t) {
            Toast.makeText(getContext(), StringResourceIds.refresh_failed, Toast.LENGTH_SHORT)
                .show();
            pullToRefresh.setRefreshing(false);
          }
        }
    );
  }

  /**
   * Called by StoriesFragmentInjector, which passes its arguments positionally; the raw Lazy
   * parameter is unchecked, so argument order must match this signature.
   */
  @SuppressWarnings({
      "unchecked", "rawtypes"
  })
  static void injectDependencies(
      StoriesFragment target,
      Lazy target_storyStoreProvider,
      ConnectivityMonitor target_sessionHolder,
      FlashAnalyticsLogger target_analytics,
      ProfilePicManager target_storyHelper,
      AuthSession target_refreshTask,
      ContactManager target_storyStore,
      FriendRowAdapterFactory target_friendsSectionFactory,
      FriendsAdapterFactory fragment_contactSectionFactory,
      StoryAdapterFactory target_injectedHelper,
      StoryHeaderAdapterFactory target_injectedAdapter,
      StoryChannelStore fragment_storyInlineChecker,
      ServerConfig fragment_storyDiffer,
      NotificationDisplayer fragment_storyNotifier,
      com.vendor.tracking.sdk.client.api.TrackingClient fragment_actionLogger) {
    target.storyStoreProvider = target_storyStoreProvider;
    target.sessionHolder = target_sessionHolder;
    target.analytics = target_analytics;
    target.storyHelper = target_storyHelper;
    target.refreshTask = target_refreshTask;
    target.storyStore = target_storyStore;
    target.friendsSectionFactory = target_friendsSectionFactory;
    target.contactSectionFactory = fragment_contactSectionFactory;
    target.injectedHelper = target_injectedHelper;
    target.injectedAdapter = target_injectedAdapter;
    target.storyInlineChecker = fragment_storyInlineChecker;
    target.storyDiffer = fragment_storyDiffer;
    target.storyNotifier = fragment_storyNotifier;
    target.actionLogger = fragment_actionLogger;
  }

  /**
   * Reattaches this fragment as thread listener, then splits threads: unread ones with friendship
   * status 3 go to recent, read ones to all, and other unread ones to neither. Example: A unread
   * status 3, B unread status 1, C read gives recent [A], all [C], B shown nowhere. It then
   * refreshes the header, public and friend sections, notifies the adapter once, and logs counts.
   */
  @Override
  public void onLoaded(ImmutableList<ContactThread> result) {
    Integer.valueOf(result.size());

    storyStoreProvider.get().setListener(this);

    List<ContactThread> recent = new ArrayList<>();
    List<ContactThread> seen = new ArrayList<>();

    for (ContactThread story : result) {
      byte friendship = story.getFriendshipStatus();
      if (story.hasUnread()) {
        if (friendship == 3) {
          recent.add(story);
        }
      } else {
        seen.add(story);
      }

    }

    // Later loads only call refreshChapters on the existing header instead of creating a new one.
    currentUserStories = storyStoreProvider.get().getSelfThread();
    if (headerSection == null) {
      headerSection = injectedAdapter.createStoryHeaderAdapter(
          currentUserStories,
          storiesAdapter,
          storyClickListener,
          chapterClickListener,
          deleteListener,
          addToStoryListener,
          chapterSelectListener);
      storiesAdapter.insertSection(0, headerSection);
    } else {
      headerSection.refreshChapters();
    }

    recentSection.replaceItems(recent);
    ImmutableList<ContactThread> publicStories = storyStoreProvider.get().getGroupThreads();
    int countGroup = publicStories.size();
    for (int i = 0; i < countGroup; i++) {
      if (publicStories.get(i).hasUnread()) {
        break;
      }
    }
    // With no group threads the public section is not replaced; on the reload path reloadStories
    // has already cleared it.
    if (CollectionUtil.isNotEmpty(publicStories)) {
      publicStoriesSection.replaceItems(publicStories);
    }
    allSection.replaceItems(seen);

    refreshFriendSections();
    storiesAdapter.notifySectionsChanged();

    // Counts unread chapters only for recent stories and for public stories with unread. Example:
    // recent stories with 2 and 3 unread plus one public story with 4 give a badge of 9.
    int unreadStoryChapters = 0;
    for (ContactThread story : recent) {
      unreadStoryChapters += story.countUnread();
    }
    int unreadPublicStoryChapters = 0;
    int unreadPublicStories = 0;
    int count = publicStories.size();
    for (int i = 0; i < count; i++) {
      ContactThread story = publicStories.get(i);
      if (story.hasUnread()) {
        unreadPublicStories++;
        unreadPublicStoryChapters += story.countUnread();
      }
    }

    ImmutableMap.Builder params = ImmutableMap.builder()
        .put(
            "num_all", String.valueOf(seen.size()))
        .put(
            "unread_stories", String.valueOf(recent.size()))
        .put(
            "unread_story_chapters", String.valueOf(unreadStoryChapters)
        ).put("num_public_stories", String.valueOf(publicStories.size())).put(
            "unread_public_stories", String.valueOf(unreadPublicStories)).put(
            "unread_public_story_chapters", String.valueOf(unreadPublicStoryChapters));

    analytics.logEvent(FlashEvents.FLASH_STORIES_LOADED_SUCCESS, params.build());
    storyHelper.setUnreadCount(unreadStoryChapters + unreadPublicStoryChapters);
  }

  /**
   * Keeps friendsHeader last: the first call creates it, and later calls remove the previous copy
   * from the end before re-adding it. The friend sections are appended only once, and only when no
   * threads are unread. Example: [header, recent, public, all, friendsHeader] with nothing unread
   * becomes seven sections, with friendsHeader at the end.
   */
  private void refreshFriendSections() {
    if (friendsHeader == null) {
      friendsHeader = new FriendsHeaderSection(getNavigation(), storiesAdapter);
    } else {
      storiesAdapter.removeSection(storiesAdapter.getSectionCount() - 1);
    }
    if (!friendsSectionsAdded) {
      if (!storyStoreProvider.get().hasUnreadThreads()) {
        storiesAdapter.addSection(publicFriendsSection);
        storiesAdapter.addSection(otherFriendsSection);
        friendsSectionsAdded = true;
      }
    }
    storiesAdapter.addSection(friendsHeader);
  }

  @Override
  public void onThreadsReset() {
    // Skips the refresh before the first load has built the header, and after onDestroyView has
    // nulled the adapter.
    if (headerSection != null && storiesAdapter != null) {
      headerSection.refreshChapters();
      storiesAdapter.notifySectionsChanged();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Profiler.stopTimer("stories_fragment_creation");
  }

  @Override
  public void onThreadAdded(ContactThread story) {
    // With exactly four sections, the one at index 3 is removed first. Placement then follows
    // onLoaded: unread status 3 goes to recent, other unread threads are dropped, read ones go to
    // all.
    if (storiesAdapter.getSectionCount() == 4) {
      storiesAdapter.removeSection(3);
    }

    if (story.hasUnread()) {
      if (story.getFriendshipStatus() == 3) {
        recentSection.addItem(story);
      }
    } else {
      allSection.addItem(story);
    }
  }

  @Override
  public void onThreadRemoved(ContactThread story) {
    // Removes the story from both list sections because the caller does not say which one holds
    // it; the public section is left unchanged.
    recentSection.removeItem(story);
    allSection.removeItem(story);
  }

  @Override
  public void onThreadUpdated(ContactThread story) {
    // Checks run in order: pinned threads refresh the header at index 0, channel threads go to the
    // public section, and a story already in recent stays there even once read. A newly unread
    // story always leaves all and joins recent only with status 3. Example: a read status 1 story
    // that gains a message ends up in no section.
    if (story.isPinned()) {
      storiesAdapter.notifySectionChanged(0);
    } else {
      if (storyInlineChecker.hasChannel(story.getId())) {
        publicStoriesSection.addOrUpdateItem(story);
      } else if (recentSection.containsItem(story)) {
        recentSection.addOrUpdateItem(story);
      } else if (story.hasUnread()) {
        if (story.getFriendshipStatus() == 3) {
          recentSection.addOrUpdateItem(story);
        }
        allSection.removeItem(story);
      } else {
        allSection.addOrUpdateItem(story);
      }
    }
  }

  @Override
  public void onGroupThreadUpdated(ContactThread story) {
    // Skips updates that arrive while the public section has not been built.
    if (publicStoriesSection != null) {
      publicStoriesSection.addOrUpdateItem(story);
    }
  }

  /**
   * With no messages, opens the own-story chat. Otherwise it splits a copy of the messages:
   * uploading ones are set aside, unopened ones are moved out, and opened ones remain. Unopened
   * ones play first, otherwise the opened ones. Example: [opened, unopened, uploading] plays
   * [unopened]; [opened, uploading] plays [opened]; [uploading] shows the waiting toast.
   */
  final void openMyStory() {
    if (!currentUserStories.hasMessages()) {
      openStoryChat("add_new_my_story", "add_to_story_button");
    } else {
      List<MessageItem> chapters = new ArrayList<>(currentUserStories.getMessages());
      List<MessageItem> unopenedChapters = new ArrayList<>();
      List<MessageItem> uploadingChapters = new ArrayList<>();
      Iterator<MessageItem> iterator = chapters.iterator();
      while (iterator.hasNext()) {
        MessageItem chapter = iterator.next();
        // continue keeps uploading chapters out of the unopened list even though their status is
        // also not OPENED.
        if (chapter.getStatus() == MessageStatus.UPLOADING) {
          iterator.remove();
          uploadingChapters.add(chapter);
          continue;
        }
        if (chapter.getStatus() != MessageStatus.OPENED) {
          iterator.remove();
          unopenedChapters.add(chapter);
        }
      }
      if (unopenedChapters.isEmpty() && !chapters.isEmpty()) {
        openStoryMediaAt(chapters, 1);
      } else if (!unopenedChapters.isEmpty()) {
        openStoryMediaAt(unopenedChapters, 1);
      } else {
        Toast.makeText(getContext(),
            getResources().getString(StringResourceIds.waiting_to_upload_flash),
            Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public int getPageIndex() {
    return 4;
  }

  @Override
  public boolean hasScrollingToolbar() {
    return true;
  }

  /**
   * Runs on every page selection and cancels notifications of the listed types.
   */
  private void showStoryNotification() {
    storyNotifier.cancelNotifications(getContext(), notificationTypes());
  }

  private static ImmutableList<Integer> notificationTypes() {
    return ImmutableList.of(
        Integer.valueOf(4),
        Integer.valueOf(11),
        Integer.valueOf(12),
        Integer.valueOf(7),
        Integer.valueOf(17));
  }

  /**
   * Uses the same status routing as updateFriendSections: 0 goes to other, 2 to public, and any
   * other status is ignored.
   */
  @Override
  public void onAdded(Contact contact) {
    Friend friend = new Friend(contact);
    switch (friend.friendshipStatus) {
      case 0:
        otherFriendsSection.addItem(friend);
        break;
      case 2:
        publicFriendsSection.addItem(friend);
        break;
      default:
        break;
    }
  }

  @Override
  public void onRemoved(Contact contact) {
    // A Friend is built only to match and remove; it is removed from both sections because either
    // one may hold it.
    Friend friend = new Friend(contact);
    publicFriendsSection.removeItem(friend);
    otherFriendsSection.removeItem(friend);
  }

  @Override
  public void onUpdated(Contact contact) {
    SyncMessageEncoder.enumName(FriendshipStatus.class, contact.friendshipStatus());
    Friend friend = new Friend(contact);
    // Moves the friend to match its new status: 0 keeps it only in other, 2 only in public, and
    // any other status removes it from both. Example: a change from 2 to 0 takes it out of public
    // and adds it to other.
    switch (friend.friendshipStatus) {
      case 0:
        publicFriendsSection.removeItem(friend);
        otherFriendsSection.addOrUpdateItem(friend);
        break;
      case 2:
        publicFriendsSection.addOrUpdateItem(friend);
        otherFriendsSection.removeItem(friend);
        break;
      case 5:
        publicFriendsSection.removeItem(friend);
        otherFriendsSection.removeItem(friend);
        break;
      default:
        publicFriendsSection.removeItem(friend);
        otherFriendsSection.removeItem(friend);
        break;
    }
  }
}
