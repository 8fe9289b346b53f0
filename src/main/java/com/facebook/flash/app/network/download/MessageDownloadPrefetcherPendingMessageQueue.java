/*
 * Messages wait in a concurrent queue until a connect event arrives. The queue is then polled
 * until empty, and each message goes back through prefetchMessage; a message that fails retryably
 * again returns through enqueue.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.service.network.NetworkState;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds messages whose download failed with a retryable error and hands them
 * back to the prefetcher once the network is connected again.
 */
public class MessageDownloadPrefetcherPendingMessageQueue implements
    NetworkState.Listener {
  private static final String logTag = MessageDownloadPrefetcherPendingMessageQueue.class.getSimpleName();


  private final ConcurrentLinkedQueue<Message> pendingMessages = new ConcurrentLinkedQueue<>();
  /**
   * Weak, so this listener, once held by NetworkState, does not keep the prefetcher alive; if the
   * prefetcher has been collected, a reconnect leaves the queued messages in place.
   */
  private final WeakReference<MessageDownloadPrefetcher> prefetcherRef;
  public MessageDownloadPrefetcherPendingMessageQueue(
      MessageDownloadPrefetcher prefetcher) {
    prefetcherRef = new WeakReference<>(prefetcher);
  }

  @Override
  public final void onNetworkStateChanged(boolean isNetworkConnected) {
    // Disconnect events do nothing, so messages stay queued across any number of drops.
    if (isNetworkConnected) {
      MessageDownloadPrefetcher prefetcher = prefetcherRef.get();
      if (null != prefetcher) {
        if(!pendingMessages.isEmpty()){
          Object[] objArr = new Object[1];
          objArr[0] = Integer.valueOf(pendingMessages.size());
        }
        while(!pendingMessages.isEmpty()){
          prefetcher.prefetchMessage(pendingMessages.poll());
        }

      }
    }
  }

  public final void enqueue(Message message) {
    pendingMessages.add(message);
  }
}
