/*
 * Upload priority levels, each with the int that is stored in the priority column.
 */
package com.facebook.flash.service.network;

public enum MediaUploadManager$MediaUploadPriority {
  VERY_HIGH(4),
  HIGH(3),
  NORMAL(2),
  LOW(1),
  VERY_LOW(0);

  public final int value;

  MediaUploadManager$MediaUploadPriority(int value) {
    this.value = value;
  }

  /**
   * Scans from the highest level and returns the first constant whose value is at most the input:
   * 7 gives VERY_HIGH, 2 gives NORMAL, and -3 matches nothing and falls back to VERY_LOW.
   */
  public static MediaUploadManager$MediaUploadPriority fromValue(int value) {
    for (MediaUploadManager$MediaUploadPriority priority : values()) {
      if (priority.value <= value) {
        return priority;
      }
    }
    return values()[values().length - 1];
  }
}
