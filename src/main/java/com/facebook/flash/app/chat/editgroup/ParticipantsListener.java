package com.facebook.flash.app.chat.editgroup;

/**
 * Listener passed to a {@link ParticipantsAdapter} and its footer.
 */
public interface ParticipantsListener {

  /**
   * Callbacks shared by the adapter and its footer.
   */
  void setNotificationEnabled(boolean active);

  void onEditTitle();

  void onLeave();

  void onAddParticipant();
}
