/*
 * Keeps the inbox list in step with FlashDataManager. onViewCreated injects the fields, builds the
 * adapter, registers for conversation events and asks for a full load. onLoaded replaces the whole
 * list, and the event callbacks then replace single rows; each keeps the conversations map current
 * so onInboxChanged can recount the badge. Every callback that touches the list first checks
 * adapter, which is null before the view exists and after it is destroyed. A row tap either plays
 * delivered incoming photos and videos full screen or opens the chat.
 */
package com.facebook.flash.app.inbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AnimationResources;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.chat.ChatFragment;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.listener.ModelEventListener;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.data.model.event.CustomEventWrapper;
import com.facebook.flash.app.inbox.injection.ContactSelectorFragment;
import com.facebook.flash.app.mediaviewer.FullscreenMediaViewerFragment;
import com.facebook.flash.app.mediaviewer.MediaViewerCache;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.view.banner.ConnectivityBannerManager;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The inbox page of MainActivity: the inbox list, in the container (inbox_fragment) that the
 * chat and the screens it opens are shown in. A row opens its thread's chat, or first shows the
 * media waiting in it; a long press replays media still cached.
 */
public class InboxFragment extends ScreenFragment
    implements InboxListener, ModelEventListener, ResultCallback<Conversation> {

  private InboxAdapterFactory adapterFactory;
  private FlashDataManager dataManager;
  /**
   * Gives the viewer's id to the adapter and the employee flag to the banner check.
   */
  private ConnectivityMonitor session;
  private MediaViewerCache mediaViewerCache;
  /**
   * Used only to set the inbox badge count.
   */
  private ProfilePicManager badgeManager;
  private ConnectivityBannerManager bannerManager;
  private AppSettings settings;

  private InboxView inboxView;
  private InboxAdapter adapter;

  /** The conversations in the list, by thread id. */
  private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();

  /** Called by InboxFragmentInjector. */
  static void injectFields(InboxFragment fragment, InboxAdapterFactory adapterFactory,
      FlashDataManager dataManager, ConnectivityMonitor session,
      MediaViewerCache mediaViewerCache, ProfilePicManager badgeManager,
      ConnectivityBannerManager bannerManager, AppSettings settings) {
    fragment.adapterFactory = adapterFactory;
    fragment.dataManager = dataManager;
    fragment.session = session;
    fragment.mediaViewerCache = mediaViewerCache;
    fragment.badgeManager = badgeManager;
    fragment.bannerManager = bannerManager;
    fragment.settings = settings;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.inbox_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Injection runs after super.onViewCreated and before any injected field is read;
    // adapterFactory and session are used on the next lines.
    Injector.inject(InboxFragment.class, this);
    inboxView = (InboxView) view.findViewById(ViewIds.inbox_layout);
    adapter = adapterFactory.createAdapter(session.getUserId(), this, getNavigationController());
    inboxView.setAdapter(adapter);
    // The banner of the connection's state, for employees who keep it on in the internal settings.
    if (settings.isConnectivityBannerEnabled(session.isEmployee())) {
      bannerManager.addBanner(inboxView.getConnectivityBanner());
    }
    // The listener is added before the load is requested, so changes made during the load still
    // reach showConversation; the load's result then replaces the whole list.
    dataManager.addStoryListener(this);
    dataManager.loadConversations(this);
  }

  @Override
  public void onDestroyView() {
    // Unregistering first stops new events, and the null adapter below turns a late onLoaded or
    // event into a no-op. The conversations map is kept.
    dataManager.removeStoryListener(this);
    inboxView.setAdapter(null);
    inboxView = null;
    adapter = null;
    super.onDestroyView();
  }

  @Override
  public void onPageLeft() {
    // The page can be left after the view is gone, hence the null check.
    if (inboxView != null) {
      inboxView.stopScroll();
    }
  }

  @Override
  public final void onLoaded(ImmutableList<Conversation> result) {
    // A load that finishes after onDestroyView is dropped.
    if (adapter == null) {
      return;
    }
    // Cleared so that threads missing from the new result stop counting toward the badge.
    conversations.clear();
    List<InboxItem> items = new ArrayList<InboxItem>();
    for (Conversation conversation : result) {
      conversations.put(conversation.getId(), conversation);
      items.add(new ConversationInboxItem(conversation));
    }
    // The row that starts a group.
    items.add(new EmptyInboxItem());
    // Example: two conversations give three items, two ConversationInboxItems followed by the
    // EmptyInboxItem.
    adapter.setItems(items);
    onInboxChanged();
  }

  // The list follows the conversations as they come, change and go.

  @Override
  public final void onStoryAdded(Conversation model) {
    showConversation(model);
  }

  @Override
  public final void onStoryUpdated(Conversation model) {
    showConversation(model);
  }

  @Override
  public final void onStoryRemoved(Conversation model) {
    if (adapter != null) {
      // Like the list, the map is changed only while the view exists.
      conversations.remove(model.getId());
      adapter.removeItem(new ConversationInboxItem(model));
      onInboxChanged();
    }
  }

  @Override
  public final void onItemAdded(Conversation model, MessageItem message) {
    showConversation(model);
  }

  @Override
  public final void onItemUpdated(Conversation model, MessageItem message) {
    showConversation(model);
  }

  @Override
  public final void onItemOpened(Conversation model, MessageItem message) {
    showConversation(model);
  }

  @Override
  public final void onCustomEventAdded(Conversation model, CustomEventWrapper event) {
    showConversation(model);
  }

  @Override
  public final void onCustomEventUpdated(Conversation model, CustomEventWrapper event) {
    showConversation(model);
  }

  private void showConversation(Conversation model) {
    if (adapter != null) {
      // put replaces any earlier Conversation with the same id, so the map holds one entry per
      // thread.
      conversations.put(model.getId(), model);
      // The adapter takes an item equal to its old one (the same thread) as unchanged and leaves
      // its row as it was: the old item goes, and the new one's row is bound.
      adapter.removeItem(new ConversationInboxItem(model));
      adapter.addItem(new ConversationInboxItem(model));
      onInboxChanged();
    }
  }

  // Row actions.

  @Override
  public final void onThreadClicked(Conversation thread, View view) {
    // Example: a delivered incoming photo is queued, while the viewer's own video, a text message
    // or an undelivered image are not. The chat opens only when nothing qualifies.
    List<MessageItem> unopenedMedia = new ArrayList<MessageItem>();
    for (MessageItem message : thread.getMessages()) {
      if (!message.isSentByMe() && message.hasMedia() && message.isDelivered()
          && MessageItem.isVideoOrImage(message.getType())) {
        unopenedMedia.add(message);
      }
    }
    if (unopenedMedia.isEmpty()) {
      openChat(thread);
    } else {
      FullscreenMediaViewerFragment.createForItems(this, ViewIds.inbox_fragment, unopenedMedia);
    }
  }

  @Override
  public final void onOpenChatRequested(Conversation thread) {
    openChat(thread);
  }

  @Override
  public final void onConfirmOpenRequested(Conversation thread) {
    openChat(thread);
  }

  @Override
  public final void onReplayRequested(Conversation thread) {
    List<MessageItem> cached = mediaViewerCache.getMediaForThread(thread.getId());
    // With no cached media, whether null or empty, the long press does nothing.
    if (cached != null && !cached.isEmpty()) {
      FullscreenMediaViewerFragment.createForItems(this, ViewIds.inbox_fragment, cached);
    }
  }

  /** Starts a new message: pick one contact to chat with, or several to make a group. */
  @Override
  public final void onActionClick() {
    // Shown in inbox_fragment under the tag SelectContactFragment, sliding in from the bottom.
    showFragment(ViewIds.inbox_fragment,
        ContactSelectorFragment.newInstance(null, "InboxFragment"), "SelectContactFragment",
        AnimationResources.slide_in_from_bottom, AnimationResources.slide_out_from_top);
  }

  /** Keeps the inbox badge at the number of threads with unopened messages. */
  @Override
  public final void onInboxChanged() {
    // Counts from the map, not the adapter: three threads of which one has unopened messages give
    // a badge of 1.
    int unread = 0;
    for (Conversation conversation : conversations.values()) {
      if (conversation.hasUnopenedMessages()) {
        unread++;
      }
    }
    badgeManager.setInboxBadgeCount(unread);
  }

  private void openChat(Conversation thread) {
    // Every path into a chat goes through here, keyed by the thread's id and display name.
    ChatFragment.show(this, new ChatSession(thread.getId(), thread.getDisplayName(), "inbox"));
  }
}
