package com.facebook.flash.app.data.model;

import com.facebook.flash.omnistore.syncprotocol.Participant;
import com.google.common.base.Function;

/**
 * A chat or group participant: an id, a display name, a profile picture URL and whether the
 * participant is present in the open thread.
 */
public final class Participant2 {

  /**
   * Maps a participant to its id for use with Guava collection helpers; a null participant gives a
   * null id instead of throwing.
   */
  public static final Function<Participant2, String> idExtractor =
      new Function<Participant2, String>() {
    @Override
    public String apply(Participant2 from) { return from == null ? null : from.getId(); }
  };

  /**
   * Maps a participant to its display name; a null participant gives a null name.
   */
  public static final Function<Participant2, String> DISPLAY_NAME =
      new Function<Participant2, String>() {
    @Override
    public String apply(Participant2 from) { return from == null ? null : from.getDisplayName(); }
  };

  private final String id;
  private final String displayName;
  private final String profilePictureUrl;
  private boolean present;

  public Participant2(String id, String displayName) {
    this(id, displayName, null);
  }

  public Participant2(String id, String displayName, String profilePictureUrl) {
    this.id = id;
    this.displayName = displayName;
    this.profilePictureUrl = profilePictureUrl;
  }

  /**
   * A group member as the group table holds it, which carries no picture URL.
   */
  public Participant2(Participant participant) {
    this(participant.id(), participant.name());
  }

  public String getId() {
    return id;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getPictureUrl() {
    return profilePictureUrl;
  }

  public boolean isPresent() {
    return present;
  }

  public void setPresent(boolean present) {
    this.present = present;
  }

  /**
   * Only the id is printed; the display name is left out.
   */
  @Override
  public String toString() {
    return id;
  }
}
