/*
 * Holds one opened message as a time window in which a screenshot counts as taken of it, together
 * with the ids needed to report it. The window opens at construction and stays open until
 * setExpiresAt closes it. ScreenshotObserver treats a time t as inside the window when createdAt
 * <= t <= expiresAt.
 */
package com.facebook.flash.app.chat.screenshot;

public final class PendingScreenshot {

  private final String messageId;
  private final String displayName;
  private final String threadId;
  private byte channelType;
  private long createdAt;
  private long expiresAt;

  public PendingScreenshot(
      final String messageId,
      final String displayName,
      final String threadId,
      final byte channelType
  ) {
    this.messageId = messageId;
    this.displayName = displayName;
    this.threadId = threadId;
    this.channelType = channelType;

    // Creation time in wall-clock milliseconds.
    this.createdAt = org.joda.time.DateTime.now().getMillis();
    // Long.MAX_VALUE leaves the window open-ended: any time after createdAt passes the <=
    // expiresAt check.
    this.expiresAt = Long.MAX_VALUE;
  }

  public final long getCreatedAt() {
    return this.createdAt;
  }

  public final long getExpiresAt() {
    return this.expiresAt;
  }

  public final void setExpiresAt(long expiresAt) {
    this.expiresAt = expiresAt;
  }

  public final String getMessageId() {
    return this.messageId;
  }

  public final String getDisplayName() {
    return this.displayName;
  }

  public final String getThreadId() {
    return this.threadId;
  }

  public final byte getChannelType() {
    return this.channelType;
  }

}
