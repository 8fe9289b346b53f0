/*
 * Shows a horizontal, sorted strip of a conversation's participants and keeps their presence and
 * typing state current. setThread must run before any event, because every handler reads thread.
 * It swaps the presence and typing subscriptions, marks each participant from the contact store
 * and hands the list to the adapter. Presence events change the shared Participant2 objects and
 * then resort. Typing events only change the adapter's typing set.
 */
package com.facebook.flash.app.chat.presence;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.facebook.inject.Injector;
import com.facebook.flash.app.chat.editgroup.AvatarColors;
import com.facebook.flash.app.data.listener.ContactListener;
import com.facebook.flash.app.data.listener.EntityListener;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.ContactHolder;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.app.data.model.event.CustomEventWrapper;
import com.facebook.flash.app.data.model.event.CustomEvents;
import com.facebook.flash.app.mqtt.PresenceListener;
import com.facebook.flash.app.mqtt.PresenceService;
import com.facebook.flash.app.mqtt.ThreadPresence;
import com.facebook.flash.app.mqtt.TypingListener;
import com.facebook.flash.app.mqtt.TypingService;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.PresenceState;

import java.util.HashMap;
import java.util.List;

public class PresenceRecyclerView extends RecyclerView implements
    ContactListener,
    EntityListener,
    PresenceListener,
    TypingListener {

  private static final String TAG = PresenceRecyclerView.class.getSimpleName();

  /**
   * This map holds the same Participant2 objects that the adapter holds. Calling setPresent here
   * changes what the adapter binds.
   */
  private final HashMap<String, Participant2> presenceByContact =
      new HashMap<String, Participant2>();

  private AvatarColors avatarColors;
  PresenceAdapter adapter;

  private ContactManager dataStore;
  private ConnectivityMonitor settings;
  private PresenceService presenceSubscriber;
  private TypingService typingEvents;

  private Conversation thread;

  @Override
  public void onAdded(Contact contact) {
  }
  /**
   * The object must be a CustomEventWrapper, or the cast throws. The handlers ignore any event
   * that is not a typing event.
   */
  @Override
  public void onAdded(Object object) {
    handleTypingStarted((CustomEventWrapper)object);
  }

  @Override
  public void onRemoved(Contact contact) {
    contact.presence().threadId();
  }
  @Override
  public void onRemoved(Object object) {
    handleTypingStopped((CustomEventWrapper)object);
  }

  @Override
  public void onUpdated(Contact contact) {
    // Only contacts already added by updatePresence are changed. For example, a timestamp from 4
    // minutes ago (240000 < 300000 ms) in this thread means present. A timestamp from 6 minutes
    // ago, or any timestamp from another thread, means absent.
    if (presenceByContact.get(contact.id()) != null) {
      PresenceState presence = contact.presence();
      presence.threadId();
      Boolean.valueOf(
          presence.threadId().equals(thread.getId()));

      // present only if seen in this thread within the last five minutes
      presenceByContact.get(contact.id()).setPresent(
            System.currentTimeMillis() - presence.timestamp() < 5 * 60 * 1000
            && presence.threadId().equals(thread.getId()));

      // This sorts on the calling thread, while onPresenceChanged posts its sort.
      adapter.sortItems();
    }
  }
  @Override
  public void onUpdated(Object object) {}

  @Override
  public void onPresenceChanged(String threadId, ThreadPresence presence, List<String> contactIds) {
    // Each known id is marked present only for an IN_THREAD event on the current thread. Any other
    // event marks it absent. Ids that are not in the map are skipped.
    for (String id : contactIds) {
      boolean avatarShouldShow = false;
      if (threadId.equals(thread.getId()) && presence == ThreadPresence.IN_THREAD) {
        avatarShouldShow = true;
      }

      Boolean.toString(avatarShouldShow);

      Participant2 jp = presenceByContact.get(id);
      if (jp != null) {
        jp.setPresent(avatarShouldShow);
      }
    }

    // Posting moves the sort and notifyDataSetChanged onto the view's UI thread.
    post(new Runnable() {
      @Override
      public void run() {
        adapter.sortItems();
      }
    });
  }

  private void handleTypingStarted(CustomEventWrapper object) {
    if (object.getType() == CustomEventWrapper.FlashCustomEventType.TYPING) {
      CustomEvents.TypingEvent payload = (CustomEvents.TypingEvent)object.getPayload();
      adapter.addTyping(payload.getFrom());
    }
  }

  private void handleTypingStopped(CustomEventWrapper object) {
    if (object.getType() == CustomEventWrapper.FlashCustomEventType.TYPING) {
      CustomEvents.TypingEvent payload = (CustomEvents.TypingEvent)object.getPayload();
      adapter.removeTyping(payload.getFrom());
    }
  }

  /**
   * Injector.inject must run first. It fills dataStore and avatarColors, which are used just
   * below.
   */
  public PresenceRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Injector.inject(PresenceRecyclerView.class, this);

    setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

    dataStore.addListener(this);

    adapter = new PresenceAdapter(avatarColors);
    adapter.setHasStableIds(true);
    setAdapter(adapter);

    setBackground(new ColorDrawable(Color.WHITE));

    // With no item animator, the notifyItemChanged calls made on every frame redraw rows in place
    // without change animations.
    setItemAnimator(null);
  }

  /**
   * Leaves thread as it is. Calling setThread later subscribes again.
   */
  public final void stopPresenceUpdates() {
    dataStore.removeListener(this);
    unsubscribe();
  }

  /**
   * unsubscribe runs before thread is reassigned, so the listeners come off the old thread id. On
   * the first call thread is null, so unsubscribe does nothing. The second list becomes the
   * adapter's starting typing set.
   */
  public void setThread(Conversation thread) {
    unsubscribe();
    this.thread = thread;
    subscribe();
    updatePresence(this.thread.getParticipants(), this.thread.getParticipantList());
  }

  @Override
  public final void onTypingChanged(String threadId, final String contactId, final int state) {
    // Events for other threads are dropped. The switch ignores any state other than 1 or 0.
    if (threadId.equals(this.thread.getId())) {
      post(new Runnable() {
        @Override
        public void run() {
          // 1 starts the typing indicator, 0 stops it
          switch (state) {
            case 1:
              adapter.addTyping(contactId);
              break;
            case 0:
              adapter.removeTyping(contactId);
              break;
          }
        }
      });
    }
  }

  /**
   * PresenceRecyclerViewInjector calls this during Injector.inject in the constructor.
   */
  static void injectDependencies(
      PresenceRecyclerView instance,
      AvatarColors avatarColors,
      ContactManager dataStore,
      ConnectivityMonitor settings,
      PresenceService presenceSubscriber,
      TypingService typingEvents) {
    instance.avatarColors = avatarColors;
    instance.dataStore = dataStore;
    instance.settings = settings;
    instance.presenceSubscriber = presenceSubscriber;
    instance.typingEvents = typingEvents;
  }

  /**
   * A participant with a known contact takes its present flag from isInThread. Otherwise the
   * participant keeps its flag as it was. The thread must already be set.
   */
  public final void updatePresence(List<Participant2> allParticipants,
                                   List<Participant2> participants) {
    for (final Participant2 participant : allParticipants) {
      ContactHolder contact = dataStore.getContact(participant.getId());
      if (contact != null) {
        participant.setPresent(contact.isInThread(thread.getId()));
      }

      presenceByContact.put(participant.getId(), participant);
    }

    adapter.setItems(allParticipants, participants);
  }

  /**
   * Counts every present participant in presenceByContact.
   */
  public int getNumPresent() {
    int count = 0;

    for (Participant2 participant : presenceByContact.values()) {
      if (participant.isPresent()) {
        count++;
      }
    }

    return count;
  }

  private void subscribe() {
    presenceSubscriber.addPresenceListener(thread.getId(), this);
    typingEvents.addListener(thread.getId(), this);
  }

  private void unsubscribe() {
    if (thread != null) {
      presenceSubscriber.removePresenceListener(thread.getId(), this);
      typingEvents.removeListener(thread.getId(), this);
    }
  }
}
