package com.facebook.flash.app.data;

import com.facebook.flash.app.data.model.ContactThread;

/**
 * Callbacks from ThreadManager are delivered on its main executor.
 */
public interface ThreadListener {

  /**
   * Notified when many of the message threads have changed.
   */
  void onThreadsReset();

  /**
   * Notified when a new message thread is added.
   */
  void onThreadAdded(ContactThread thread);

  /**
   * Notified when a message thread has been removed.
   */
  void onThreadRemoved(ContactThread thread);

  /**
   * Notified when messages have been added or modified on a thread.
   */
  void onThreadUpdated(ContactThread thread);

  /**
   * Notified when messages have been added or modified on a group thread.
   */
  void onGroupThreadUpdated(ContactThread thread);
}
