/*
 * Builds an injector over DataModule, saves a signed-in session, starts ThreadManager, then saves
 * one message through MessageCache and polls until the manager's self thread holds it. The session
 * is saved before the manager is fetched and started, and before the save, so that both read the
 * same user id ("1001") and inbox collection name from it. The message travels from the cache
 * through the store's deltas to the manager on a thread other than the test's, which is why the
 * check at the end polls instead of reading once.
 */
package com.facebook.flash.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.inject.InjectorImpl;
import com.google.common.collect.ImmutableSet;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A message written to the inbox collection reaches the thread it belongs to, through the sync
 * store's deltas, as the data module joins the classes: a photo the user sends to themself is a
 * story of their own (channel 1) and shows in the self thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

  @Test
  public void messageSavedInTheInboxShowsInItsThread() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    InjectorImpl injector = new InjectorImpl(app, null, new DataModule());

    ConnectivityMonitor session = injector.getInstance(ConnectivityMonitor.class);
    // The user id here ("1001") is the same id the save below uses as its only recipient, so the
    // message is addressed to the signed-in user.
    session.saveSession("alice", "Alice", "token-1", "1001", "", "", "flash_contacts:1001",
        "flash_inbox:1001", "flash_groups:1001", "flash_events:1001", false, false, 0);

    ThreadManager threads = injector.getInstance(ThreadManager.class);
    threads.start();
    // The self thread starts empty, so the single message found later must come from this test's
    // save.
    assertTrue(threads.getSelfThread().getMessages().isEmpty());

    MessageCache inbox = injector.getInstance(MessageCache.class);
    List<Message> saved = inbox.saveToRecipients(
        (byte) 2, (byte) 0, new byte[] {1, 2, 3}, 0, ImmutableSet.of("1001"));
    // Only one recipient was given, so exactly one stored message comes back.
    assertEquals(1, saved.size());
    assertEquals(1, saved.get(0).channel());

    // The store reports the save on its own thread.
    long deadline = System.currentTimeMillis() + 5000;
    // Polls every 20 ms for up to 5 seconds of wall time; if the deadline passes, the loop simply
    // ends and the size assertion below fails instead of hanging.
    while (threads.getSelfThread().getMessages().isEmpty()
        && System.currentTimeMillis() < deadline) {
      Thread.sleep(20);
    }
    List<MessageItem> selfMessages = threads.getSelfThread().getMessages();
    assertEquals(1, selfMessages.size());
    // Matching the id ties the thread's item to this save rather than to any other message.
    assertEquals(saved.get(0).id(), selfMessages.get(0).getId());
    assertTrue(selfMessages.get(0).isSentByMe());
  }
}
