package com.facebook.flash.service.network.download;

/**
 * Values run from 0 to 4; a higher value means a higher priority.
 */
public enum MediaDownloadPriority {
  /**
   * Elevate the priority of this download task over all others in the queue and pause any ongoing
   * downloads of non-VERY_HIGH priority.
   */
  VERY_HIGH(4),
  /**
   * Mark this download task as one that needs to be executed as soon as possible.
   */
  HIGH(3),
  /**
   * Mark this download task as one that needs to be executed before tasks
   * marked <code>LOW</code> or <code>VERY_LOW</code> but after tasks marked <code>
   * HIGH</code> or <code>VERY_HIGH</code>.
   */
  NORMAL(2),
  /**
   * Mark this download task as one that needs to be executed after tasks
   * marked <code>HIGH</code>, <code>NORMAL</code>, or <code>VERY_HIGH</code>.
   */
  LOW(1),
  /**
   * Mark this download task as one that needs to be executed after all other tasks in the queue.
   */
  VERY_LOW(0);

  public final int value;

  private MediaDownloadPriority(int value) {
    this.value = value;
  }

  /**
   * Relies on declaration order from highest to lowest and returns the first priority whose value
   * is not above the input. For example, 7 gives VERY_HIGH and 2 gives NORMAL. Negative input
   * falls through to VERY_LOW.
   */
  public static MediaDownloadPriority fromValue(int value) {
    for (final MediaDownloadPriority priority : values()) {
      if (value >= priority.value) {
        return priority;
      }
    }

    return values()[values().length - 1];
  }
}
