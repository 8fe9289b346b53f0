/*
 * Instances are immutable. getType returns the sort order itself, so headers with different sort
 * orders report different view types. The constructor without a description leaves it null, and
 * hasDescription then reports false.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.ColorIds;

/**
 * The header above a section of the send list. Its sort order is the one just before the rows of
 * its section; a header that follows another section gets borders, and it may carry a description.
 */
public final class HeaderRow implements SendRow {
  private final int sortOrder;
  private final boolean hasPrecedingItem;
  private final String title;
  private final String description;

  public HeaderRow(int sortOrder, boolean hasPrecedingItem, String title) {
    this(sortOrder, hasPrecedingItem, title, null);
  }

  public HeaderRow(int sortOrder, boolean hasPrecedingItem, String title, String description) {
    this.sortOrder = sortOrder;
    this.hasPrecedingItem = hasPrecedingItem;
    this.title = title;
    this.description = description;
  }

  /**
   * Static, so every header returns the same color resource id.
   */
  public static int getTitleColor() {
    return ColorIds.text_secondary;
  }

  public String getTitle() {
    return title;
  }

  public boolean hasBorders() {
    // True only when the constructor was told another section comes before this one.
    return hasPrecedingItem;
  }

  public boolean hasDescription() {
    return description != null;
  }

  public String getDescription() {
    return description;
  }

  @Override
  public int getType() {
    return sortOrder;
  }

  /**
   * Negative, so it never meets the id of a person, group or story.
   */
  @Override
  public long getId() {
    // For example, a sort order of 2 gives -102. Any sort order of 0 or more gives -100 or lower,
    // so it stays apart from NuxRow's -1.
    return -100 - sortOrder;
  }

  @Override
  public int compareTo(Object other) {
    // Reports every pair as equal, whatever the other row is.
    return 0;
  }
}
