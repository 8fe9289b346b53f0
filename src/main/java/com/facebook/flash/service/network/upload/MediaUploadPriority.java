/*
 * Upload priorities declared from highest to lowest, with levels 4 down to 0.
 */
package com.facebook.flash.service.network.upload;

/**
 * Priority with which an upload will be treated.
 */
public enum MediaUploadPriority
{
  VERY_HIGH(4),
  HIGH(3),
  NORMAL(2),
  LOW(1),
  VERY_LOW(0);

  public final int level;

  MediaUploadPriority(int level) {
    this.level = level;
  }

  /**
   * Scans in declaration order from VERY_HIGH and returns the first constant whose level is at
   * most the given one, so 7 gives VERY_HIGH, 2 gives NORMAL, and a negative level falls through
   * to VERY_LOW.
   */
  public static MediaUploadPriority fromLevel(int level) {
    MediaUploadPriority[] priorities = MediaUploadPriority.values();
    for (MediaUploadPriority priority : priorities) {
      if (priority.level <= level) {
        return priority;
      }
    }
    return priorities[priorities.length-1];
  }
}
