package com.facebook.flash.app.chat.participants.title;

/**
 * Receives the text typed into an EditGroupTitleDialog.
 */
public interface TitleSaveListener {
  /**
   * Called when changes are saved.
   */
  void onSave(String newName);
}
