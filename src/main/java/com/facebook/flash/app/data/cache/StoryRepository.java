/*
 * Keeps one Conversation per contact and per group in a map. The first getStories call builds the
 * map from snapshots of the contact, group, message and event caches, and from then on the
 * callbacks those caches make keep it current, once this repository has registered as their
 * listener. Each callback changes the map under this object's lock and reports the change to the
 * ModelEventListener, if one is set. Until getStories or getStoriesBlocking runs, no listener is
 * registered and the map stays empty.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.ModelCache;
import com.facebook.flash.app.data.listener.ContactListener;
import com.facebook.flash.app.data.listener.EventListener;
import com.facebook.flash.app.data.listener.GroupListener;
import com.facebook.flash.app.data.listener.MessageListener;
import com.facebook.flash.app.data.listener.ModelEventListener;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.data.model.event.CustomEventFactory;
import com.facebook.flash.app.data.model.event.CustomEventWrapper;
import com.facebook.flash.app.data.model.event.MessageOpenedEventWrapper;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.Event;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.omnistore.syncprotocol.MessageOpenedEvent;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Singleton;

/**
 * The conversations of the user: one per contact and one per group, each holding its direct
 * (channel 0) messages, with the opens of those messages applied. It follows the contact, group,
 * message and event caches and reports every change to its ModelEventListener.
 */
@Singleton
public class StoryRepository
    implements ContactListener, GroupListener, MessageListener, EventListener {

  /**
   * Volatile so that the unlocked first check in getInstance sees a fully built repository once
   * another thread has published it.
   */
  private static volatile StoryRepository instance;

  private final ContactRepository contacts;
  private final GroupCache groups;
  private final MediaStore2 messages;
  private final EventCache events;
  private final ModelCache modelCache;
  private final ConnectivityMonitor session;
  private final CustomEventFactory customEventFactory;

  /**
   * Conversations by id: the contact's id or the group's id.
   */
  private final Map<String, Conversation> stories = new LinkedHashMap<String, Conversation>();

  /**
   * Read and written only under this object's lock; every change handler checks it for null before
   * reporting.
   */
  private ModelEventListener listener;
  /**
   * Turns true once, under the lock, and is never reset; it picks the single call that builds the
   * map and registers the listeners.
   */
  private boolean loaded;

  public StoryRepository(
      ContactRepository contacts,
      GroupCache groups,
      MediaStore2 messages,
      EventCache events,
      ModelCache modelCache,
      ConnectivityMonitor session,
      CustomEventFactory customEventFactory) {
    this.contacts = contacts;
    this.groups = groups;
    this.messages = messages;
    this.events = events;
    this.modelCache = modelCache;
    this.session = session;
    this.customEventFactory = customEventFactory;
  }

  /**
   * The first call builds the conversations and starts following the caches; later calls return
   * what is held. The caches call this repository while they hold their own locks, so they are
   * read here without holding this one.
   */
  public final ImmutableMap<String, Conversation> getStories() {
    synchronized (this) {
      // Once loaded, a copy is returned so callers can iterate while callbacks keep changing the
      // map.
      if (loaded) {
        return ImmutableMap.copyOf(stories);
      }
    }
    ImmutableList<Contact> contactList = contacts.getContacts();
    ImmutableList<Group> groupList = groups.getGroups();
    ImmutableList<Message> messageList = messages.getMessages();
    ImmutableList<MessageOpenedEvent> opens = events.getMessageOpenedEvents();
    boolean first;
    synchronized (this) {
      // Checked again because two threads may both pass the first check and read the caches; only
      // the one that still finds loaded false builds, and the other just returns the copy.
      first = !loaded;
      if (first) {
        loaded = true;
        build(contactList, groupList, messageList, opens);
      }
    }
    // Registration happens outside the lock and only from the thread that built, so each cache
    // gets this listener once.
    if (first) {
      contacts.addListener(this);
      groups.addListener(this);
      messages.addListener(this);
      events.addListener(this);
    }
    synchronized (this) {
      return ImmutableMap.copyOf(stories);
    }
  }

  /**
   * Builds the conversations again from what the caches hold now. Runs on the caller's thread.
   */
  public final ImmutableMap<String, Conversation> getStoriesBlocking() {
    boolean isLoaded;
    synchronized (this) {
      isLoaded = loaded;
    }
    // Before the first load this falls back to getStories, which also registers the listeners; a
    // rebuild here never registers them again.
    if (!isLoaded) {
      return getStories();
    }
    ImmutableList<Contact> contactList = contacts.getContactsSnapshot();
    ImmutableList<Group> groupList = groups.getGroups();
    ImmutableList<Message> messageList = messages.getMessagesSnapshot();
    ImmutableList<MessageOpenedEvent> opens = events.getMessageOpenedEvents();
    synchronized (this) {
      // Every Conversation is replaced by a new object, so one fetched earlier through getStory is
      // no longer the one the callbacks change; no listener is told of the rebuild.
      stories.clear();
      build(contactList, groupList, messageList, opens);
      return ImmutableMap.copyOf(stories);
    }
  }

  public final synchronized Conversation getStory(String id) {
    // Null when no conversation has this id, which includes the user's own id.
    return stories.get(id);
  }

  /**
   * May be null, in which case changes are kept but reported to no one.
   */
  public final synchronized void setModelEventListener(ModelEventListener listener) {
    this.listener = listener;
  }

  /**
   * Puts the item in its conversation in place of the copy held there, and reports it updated.
   */
  public final synchronized void saveItem(MessageItem item) {
    // The item's counterpart id picks the conversation; an item whose conversation is not held is
    // dropped without a report.
    Conversation story = stories.get(item.getCounterpartId());
    if (story != null) {
      // Removing by id first lets the new copy take the old one's place instead of sitting beside
      // it.
      story.removeMessageById(item.getId());
      story.addMessage(item);
      if (listener != null) {
        listener.onItemUpdated(story, item);
      }
    }
  }

  /**
   * Runs with the lock held. Order matters: conversations must exist before messages are placed by
   * counterpart id, and messages must be held before opens are matched, since recordOpen searches
   * only held items.
   */
  private void build(ImmutableList<Contact> contactList, ImmutableList<Group> groupList,
      ImmutableList<Message> messageList, ImmutableList<MessageOpenedEvent> opens) {
    String selfId = session.getUserId();
    for (Contact contact : contactList) {
      // The user's own contact gets no conversation, so messages whose counterpart is the user are
      // dropped below.
      if (!contact.id().equals(selfId)) {
        stories.put(contact.id(), new Conversation(contact, modelCache.getModel(contact.id())));
      }
    }
    for (Group group : groupList) {
      stories.put(group.id(), new Conversation(group, modelCache.getModel(group.id()), selfId));
    }
    for (Message message : messageList) {
      // Only channel 0 messages are placed, and a message whose counterpart has no conversation is
      // skipped.
      if (message.channel() == 0) {
        MessageItem item = new MessageItem(message, selfId);
        Conversation story = stories.get(item.getCounterpartId());
        if (story != null) {
          story.addMessage(item);
        }
      }
    }
    for (MessageOpenedEvent open : opens) {
      if (open != null) {
        recordOpen(new MessageOpenedEventWrapper(open));
      }
    }
  }

  /**
   * Returns the conversation whose message was opened, or null when the message is not held.
   */
  private Conversation recordOpen(MessageOpenedEventWrapper open) {
    // Linear search over every message of every conversation, stopping at the first item with the
    // open's message id.
    for (Conversation story : stories.values()) {
      for (MessageItem item : story.getMessages()) {
        if (item.getId().equals(open.getMessageId())) {
          item.recordOpen(open);
          return story;
        }
      }
    }
    return null;
  }

  /**
   * Used after recordOpen to fetch the item to report; null when no held item has this id.
   */
  private MessageItem findItem(Conversation story, String id) {
    for (MessageItem item : story.getMessages()) {
      if (item.getId().equals(id)) {
        return item;
      }
    }
    return null;
  }

  // Contacts.

  @Override
  public final void onAdded(Contact contact) {
    // Messages from someone who was not a contact yet wait in the message cache.
    ImmutableList<Message> held = messages.getMessagesSnapshot();
    // Only the map change takes the lock; the snapshot above is read before it.
    synchronized (this) {
      addContact(contact, held);
    }
  }

  private void addContact(Contact contact, ImmutableList<Message> held) {
    // A known id is skipped, so a repeated add neither replaces the conversation and its messages
    // nor reports it twice.
    if (contact.id().equals(session.getUserId()) || stories.containsKey(contact.id())) {
      return;
    }
    Conversation story = new Conversation(contact, modelCache.getModel(contact.id()));
    stories.put(contact.id(), story);
    // Places the held direct messages whose counterpart is this contact, so the conversation is
    // reported with them rather than empty.
    for (Message message : held) {
      if (message.channel() == 0) {
        MessageItem item = new MessageItem(message, session.getUserId());
        if (item.getCounterpartId().equals(contact.id())) {
          story.addMessage(item);
        }
      }
    }
    if (listener != null) {
      listener.onStoryAdded(story);
    }
  }

  @Override
  public final void onUpdated(Contact contact) {
    // Read outside the lock because updateContact may need it to create the conversation.
    ImmutableList<Message> held = messages.getMessagesSnapshot();
    synchronized (this) {
      updateContact(contact, held);
    }
  }

  private void updateContact(Contact contact, ImmutableList<Message> held) {
    Conversation story = stories.get(contact.id());
    // An update for a contact with no conversation is handled as an add, with the held messages
    // placed.
    if (story == null) {
      addContact(contact, held);
    } else {
      story.updateContact(contact);
      if (listener != null) {
        listener.onStoryUpdated(story);
      }
    }
  }

  @Override
  public final synchronized void onRemoved(Contact contact) {
    removeStory(contact.id());
  }

  // Groups.

  @Override
  public final synchronized void onAdded(Group group) {
    // An add for a known group is handled as an update, and onUpdated sends an unknown group back
    // here; the recursion stops after one step because both run under the same lock and see the
    // same map.
    if (stories.containsKey(group.id())) {
      onUpdated(group);
      return;
    }
    // Unlike addContact, no held messages are placed in a new group conversation.
    Conversation story =
        new Conversation(group, modelCache.getModel(group.id()), session.getUserId());
    stories.put(group.id(), story);
    if (listener != null) {
      listener.onStoryAdded(story);
    }
  }

  @Override
  public final synchronized void onUpdated(Group group) {
    Conversation story = stories.get(group.id());
    if (story == null) {
      onAdded(group);
    } else {
      story.updateGroup(group);
      if (listener != null) {
        listener.onStoryUpdated(story);
      }
    }
  }

  @Override
  public final synchronized void onRemoved(Group group) {
    removeStory(group.id());
  }

  private void removeStory(String id) {
    // Reports only when a conversation was actually removed, so a removal for an unknown id is
    // silent.
    Conversation story = stories.remove(id);
    if (story != null && listener != null) {
      listener.onStoryRemoved(story);
    }
  }

  // Messages.

  /**
   * Conversations hold the direct messages only.
   */
  @Override
  public final byte[] getPayload() {
    return new byte[] {0};
  }

  @Override
  public final synchronized void onAdded(Message message) {
    MessageItem item = new MessageItem(message, session.getUserId());
    Conversation story = stories.get(item.getCounterpartId());
    // Deleted messages and messages with no conversation are neither added nor reported; an added
    // one is reported as a new item and as a change of its conversation.
    if (story != null && item.getState() != MessageStatus.DELETED) {
      story.addMessage(item);
      if (listener != null) {
        listener.onItemAdded(story, item);
        listener.onStoryUpdated(story);
      }
    }
  }

  /**
   * A message that became opened is reported opened; a deleted one leaves its conversation.
   */
  @Override
  public final void onUpdated(Message message) {
    MessageItem item = new MessageItem(message, session.getUserId());
    // The new copy gets the opens the old one had.
    for (MessageOpenedEvent open : events.getMessageOpenedEvents()) {
      if (open != null && item.getId().equals(open.messageId())) {
        item.recordOpen(new MessageOpenedEventWrapper(open));
      }
    }
    // The event cache was read before taking the lock, for the same reason as in getStories.
    synchronized (this) {
      updateMessage(item);
    }
  }

  private void updateMessage(MessageItem item) {
    Conversation story = stories.get(item.getCounterpartId());
    if (story == null) {
      return;
    }
    // The held copy is taken out by id; if none is held, the new item is added as if new, unless
    // it is deleted.
    MessageItem shown = story.removeMessageById(item.getId());
    if (shown != null) {
      // The chat's rows hold the item they were made from: it takes the new state in place.
      shown.setMessage(item.getMessage());
      item = shown;
    }
    // A deleted message is not put back, so it leaves the conversation.
    if (item.getState() != MessageStatus.DELETED) {
      story.addMessage(item);
    }
    if (listener != null) {
      // Opened and deleted both go through onItemOpened, everything else through onItemUpdated;
      // for example a held message updated to OPENED is taken out, given the new message, put back
      // and reported through onItemOpened, and then the conversation is reported updated.
      if (item.getState() == MessageStatus.OPENED || item.getState() == MessageStatus.DELETED) {
        listener.onItemOpened(story, item);
      } else {
        listener.onItemUpdated(story, item);
      }
      listener.onStoryUpdated(story);
    }
  }

  @Override
  public final synchronized void onRemoved(Message message) {
    MessageItem item = new MessageItem(message, session.getUserId());
    Conversation story = stories.get(item.getCounterpartId());
    // Reports only when a held message was removed, and through onItemOpened as a deleted update
    // would be; the item reported is the one built here, not the held copy.
    if (story != null && story.removeMessageById(item.getId()) != null && listener != null) {
      listener.onItemOpened(story, item);
      listener.onStoryUpdated(story);
    }
  }

  // Events.

  @Override
  public final synchronized void onAdded(Event event) {
    // Type 1 carries a message open and type 0 a custom event; other types are ignored.
    if (event.type() == 1) {
      MessageOpenedEvent open = event.messageOpened();
      if (open != null) {
        Conversation story = recordOpen(new MessageOpenedEventWrapper(open));
        // An open for a message not held is not reported; a held one is reported updated with the
        // held item, found again by id.
        if (story != null && listener != null) {
          listener.onItemUpdated(story, findItem(story, open.messageId()));
        }
      }
    } else if (event.type() == 0) {
      CustomEventWrapper wrapper = customEventFactory.parse(event.custom());
      Conversation story = storyOf(wrapper);
      // A custom event that storyOf cannot place is dropped.
      if (story != null && listener != null) {
        listener.onCustomEventAdded(story, wrapper);
      }
    }
  }

  @Override
  public final synchronized void onUpdated(Event event) {
    // An updated event is handled exactly as a new one.
    onAdded(event);
  }

  /**
   * A custom event that is gone, for example a typing notice that expired, is reported through
   * onCustomEventUpdated.
   */
  @Override
  public final synchronized void onRemoved(Event event) {
    // Only custom events are handled; removing an open event leaves the item's recorded opens as
    // they are.
    if (event.type() == 0) {
      CustomEventWrapper wrapper = customEventFactory.parse(event.custom());
      Conversation story = storyOf(wrapper);
      if (story != null && listener != null) {
        listener.onCustomEventUpdated(story, wrapper);
      }
    }
  }

  /**
   * A custom event belongs to the conversation with the user it comes from.
   */
  private Conversation storyOf(CustomEventWrapper wrapper) {
    // A wrapper that did not parse or has no type belongs to no conversation.
    if (wrapper == null || wrapper.getType() == null) {
      return null;
    }
    // Only TYPING is routed, using its payload's from as the conversation id; every other type
    // returns null, so its events are not reported.
    switch (wrapper.getType()) {
      case TYPING:
        com.facebook.flash.app.data.model.event.CustomEvents.TypingEvent typing =
            wrapper.getPayload();
        return typing == null ? null : stories.get(typing.getFrom());
      default:
        return null;
    }
  }

  public static final StoryRepository getInstance(Injector2 injectorProvider) {
    // The volatile field is checked without the class lock, and creation happens under it.
    // ScopeGuard.enter receives the current instance; when it returns null nothing is built and
    // the current field value, possibly still null, is returned.
    if (instance == null) {
      synchronized (StoryRepository.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injectorProvider);
        if (guard != null) {
          try {
            Injector injector = injectorProvider.getApplicationInjector();
            instance = new StoryRepository(
                DataModule.getContactRepository(injector),
                DataModule.getGroupCache(injector),
                DataModule.getMediaStore(injector),
                DataModule.getEventCache(injector),
                DataModule.getModelCache(injector),
                DataModule.getConnectivityMonitor(injector),
                DataModule.getCustomEventFactory(injector));
          } finally {
            // The guard is exited even when building a dependency throws, and the field then keeps
            // its old value.
            guard.exit();
          }
        }
      }
    }
    return instance;
  }
}
