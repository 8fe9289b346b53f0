/*
 * Carries a thread, title and source between screens as a Parcelable, stamped with its creation
 * time so it can expire. The parcel keeps that original time, so a restored session ages from when
 * it was first made.
 */
package com.facebook.flash.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the user is headed while moving between screens: the thread (or contact, group, story
 * channel) to send to, its title, and the source that opened it. The source doubles as a tag
 * that screens test, e.g. "edit_profile_picture" or "post_cap_add_to_story".
 *
 * id, name and tag are the same values as threadId, title and source. A session counts as
 * expired once it is older than EXPIRY_MS, so a stale one no longer preselects its recipient.
 */
public class ChatSession implements Parcelable {
  /**
   * Thirty minutes, 30 * 60 * 1000 = 1,800,000 ms.
   */
  private static final long EXPIRY_MS = 30 * 60 * 1000L;

  public final String threadId;
  public final String title;
  public final String source;
  public final String id;
  public final String name;
  public final String tag;
  private final long createdAt;

  public ChatSession(String threadId, String title, String source) {
    this(threadId, title, source, Clock.now());
  }

  private ChatSession(String threadId, String title, String source, long createdAt) {
    this.threadId = threadId;
    this.title = title;
    this.source = source;
    this.id = threadId;
    this.name = title;
    this.tag = source;
    this.createdAt = createdAt;
  }

  public final boolean hasTag(String value) {
    // A null source matches nothing, and a null value never matches a non-null source.
    return source != null && source.equals(value);
  }

  public final boolean hasAction(String value) {
    return hasTag(value);
  }

  public final boolean hasFlag(String value) {
    return hasTag(value);
  }

  public final boolean isEntryPoint(String value) {
    return hasTag(value);
  }

  public final boolean isExpired() {
    // Exactly EXPIRY_MS old is not yet expired; a session from 31 minutes ago is.
    return Clock.now() - createdAt > EXPIRY_MS;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order written here must match the read order in CREATOR: threadId, title, source,
    // createdAt.
    dest.writeString(threadId);
    dest.writeString(title);
    dest.writeString(source);
    dest.writeLong(createdAt);
  }

  public static final Parcelable.Creator<ChatSession> CREATOR =
      new Parcelable.Creator<ChatSession>() {
        @Override
        public ChatSession createFromParcel(Parcel in) {
          // Uses the private constructor so createdAt comes from the parcel, not from the current
          // time.
          return new ChatSession(in.readString(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public ChatSession[] newArray(int size) {
          return new ChatSession[size];
        }
      };
}
