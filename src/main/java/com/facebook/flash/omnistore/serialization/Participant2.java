package com.facebook.flash.omnistore.serialization;

import com.google.common.base.Function;

/**
 * A group participant: an id and a display name.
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

  private final String id;
  private final String displayName;

  public Participant2(String id, String displayName) {
    this.id = id;
    this.displayName = displayName;
  }

  public String getId() {
    return id;
  }

  public String getDisplayName() {
    return displayName;
  }

  /**
   * Only the id is printed; the display name is left out.
   */
  @Override
  public String toString() {
    return id;
  }
}
