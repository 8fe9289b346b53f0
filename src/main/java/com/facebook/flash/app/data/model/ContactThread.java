/*
 * An inbox entry for one contact. Its messages are kept in a TreeSet under the thread's own lock,
 * and the unread queries, the display list and the latest timestamp are all derived from that set.
 * Threads sort newest first through compareByTimestamp, and two threads with equal latest
 * timestamps compare as 0 even when their ids differ. Messages come in through addMessage and
 * updateFromMessage and leave through removeMessage.
 */
package com.facebook.flash.app.data.model;

import android.graphics.Bitmap;

import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * One inbox entry per contact, holding that contact's messages sorted by MessageItem's own
 * ordering; equality and hashing use only the id.
 */
public class ContactThread implements Comparable {

  /**
   * Ordered by MessageItem's compareTo, which also decides what counts as a duplicate; the
   * synchronized methods read and write it under this object's lock.
   */
  private final SortedSet<MessageItem> messages;

  private final String id;
  private final String name;
  private final byte friendshipStatus;
  @SuppressWarnings("unused")
  private final int rank;
  @SuppressWarnings("unused")
  private final long timestamp;
  /**
   * Raised by addMessage but never read here; getLatestTimestamp derives its value from the last
   * message instead.
   */
  private long latestTimestamp;
  private final boolean pinned;


  /**
   * For a thread built without a contact: rank, timestamp and friendship status are zero.
   */
  public ContactThread(final String id, final String name, final boolean pinned) {
    this.messages = new TreeSet<MessageItem>();
    this.id = id;
    this.name = name;
    this.rank = 0;
    this.timestamp = 0;
    this.pinned = pinned;
    this.friendshipStatus = 0;
  }

  public ContactThread(final Contact contact, final TimedRecord tsr) {
    this.messages = new TreeSet<MessageItem>();
    this.id = contact.id();
    this.name = contact.name();
    this.rank = contact.rank();
    // The record's creation time is used when a record is given; otherwise contact.lastAction() is
    // read, so it must not be null then.
    this.timestamp = (tsr != null) ? tsr.getCreatedTs() : contact.lastAction().timestamp();
    this.friendshipStatus = contact.friendshipStatus();
    this.pinned = false;
  }

  @Override
  public int compareTo(Object another) {
    // Throws ClassCastException if given anything other than a ContactThread.
    return compareByTimestamp((ContactThread)another);
  }

  public final synchronized void addMessage(MessageItem m) {
    long thisMessageTs = m.getSortTs();
    // Keeps the maximum, so adding an older message never lowers it.
    if (thisMessageTs > latestTimestamp) {
      latestTimestamp = thisMessageTs;
    }
    // A message equal to one already held is not added again, since a TreeSet keeps no duplicates.
    messages.add(m);
  }

  public final synchronized MessageItem getLastMessage() {
    if (!messages.isEmpty()) {
      // The greatest item by the set's ordering, or null when the set is empty.
      return messages.last();
    }
    return null;
  }

  /**
   * Returns -1 when there are no messages, so empty items sort after any item with a message
   * timestamp of zero or more.
   */
  public final long getLatestTimestamp() {
    if (hasMessages()) {
      // Uses the upload timestamp of the last message in sort order, which need not be the largest
      // upload timestamp held.
      return getLastMessage().getUploadingTs();
    }

    return -1;
  }

  public final String getId() {
    return id;
  }

  public final String getName() {
    return name;
  }

  public final byte getFriendshipStatus() {
    return friendshipStatus;
  }

  public final synchronized boolean hasMessages() {
    return !messages.isEmpty();
  }

  /**
   * Returns a snapshot copy, so callers can iterate without holding this lock.
   */
  public final synchronized ImmutableList<MessageItem> getMessages() {
    return ImmutableList.copyOf(messages);
  }

  public final int getMessageCount() {
    return messages.size();
  }

  public final boolean isPinned() {
    return pinned;
  }

  /**
   * Stops at the first unread message.
   */
  public final synchronized boolean hasUnread() {
    for (MessageItem m: messages) {
      if (isUnread(m)) {
        return true;
      }
    }
    return false;
  }

  public final synchronized int countUnread() {
    int up = 0;
    for (MessageItem m: messages) {
      if (isUnread(m)) {
        up++;
      }
    }
    return up;
  }

  /**
   * Shows only the unread messages when there are any, otherwise every message.
   */
  public final synchronized List<MessageItem> getDisplayMessages() {
    // The unread list is a fresh mutable list while the fallback is an ImmutableList, so callers
    // should not modify the result.
    List<MessageItem> unread = getUnreadMessages();
    return unread.isEmpty() ? getMessages() : unread;
  }

  private synchronized List<MessageItem> getUnreadMessages() {
    List<MessageItem> unread = new ArrayList<MessageItem>();
    for (MessageItem m: messages) {
      if (isUnread(m)) {
        unread.add(m);
      }
    }
    return unread;
  }

  /**
   * Opened, failed and still-uploading messages never count as unread; every other state does.
   */
  private static boolean isUnread(MessageItem message) {
    return (message.getState() != MessageStatus.OPENED &&
        message.getState() != MessageStatus.FAILED &&
        message.getState() != MessageStatus.UPLOADING);
  }

  /**
   * Empty threads report -1, so they sort after every thread with messages.
   */
  public final int compareByTimestamp(ContactThread other) {
    // Arguments are reversed so that larger timestamps sort first, for example 200 before 100.
    return Long.valueOf(other.getLatestTimestamp()).compareTo(getLatestTimestamp());
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ContactThread)) {
      return false;
    }
    ContactThread that = (ContactThread)other;
    return this.getId().equals(that.getId());
  }

  @Override
  public int hashCode() {
    return this.getId().hashCode();
  }

  /**
   * The item is built with this thread's id as the second argument. TreeSet.remove finds the old
   * item through compareTo, so only an item that compares equal is replaced; otherwise the new one
   * is added beside it.
   */
  public final synchronized void updateFromMessage(Message message) {
    // Remove then add so the rebuilt item replaces the old one and is placed again by its current
    // sort key.
    MessageItem mItem = new MessageItem(message, id);
    messages.remove(mItem);
    messages.add(mItem);
  }

  /**
   * Removal also goes by compareTo; an item not held leaves the set unchanged.
   */
  public final synchronized void removeMessage(MessageItem mItem) {
    messages.remove(mItem);
  }

  public final synchronized int getTotalSize() {
    int size = 0;
    for(MessageItem mItem : messages) {
      // Sums view counts across messages, not message sizes.
      size = size + mItem.getViewCount();
    }
    return size;
  }

  public final Bitmap getBitmapForMedia(String mediaItem) {
    for (MessageItem mItem : messages) {
      // Returns the thumbnail of the first message whose media equals the given value, or null if
      // none matches.
      if (mItem.getMessage().media().equals(mediaItem)) {
        return mItem.getThumbnail();
      }
    }
    return null;
  }

}
