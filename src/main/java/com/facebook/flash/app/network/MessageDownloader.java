/*
 * Turns message-loader and fullscreen-story events into media downloads, with duplicates removed
 * by message id. The event handlers run on an EventBus background thread once init() has
 * registered the instance, and each one funnels into the synchronized batch download(priority,
 * messages). That method reuses or re-prioritizes downloads already recorded in downloadStates and
 * sends the rest to MediaDownloadManager, with one request per channel. The resulting
 * DownloadState objects are stored per message id, and their futures come back in input order,
 * with null for any message that could not be downloaded.
 */
package com.facebook.flash.app.network;

import com.facebook.flash.app.events.FullscreenStoryDisplayEvent;
import com.facebook.flash.app.events.FullscreenStoryLoadEvent;
import com.facebook.flash.app.events.MessageLoaderMessageEvent;
import com.facebook.flash.app.events.MessageLoaderThreadEvent;
import com.facebook.flash.app.message.model.MessageItem;
import com.facebook.flash.common.CollectionUtil;
import com.facebook.flash.common.LogUtil;
import com.facebook.flash.common.Channel;
import com.facebook.flash.data.model.MessageEntry;
import com.facebook.flash.service.network.MediaDownloadManager;
import com.facebook.flash.service.network.MediaDownloadManager$MediaDownloadPriority;
import com.facebook.flash.service.network.MediaDownloadManager$MediaDownloadRequest;
import com.facebook.flash.service.network.MediaDownloadResponse;
import com.facebook.flash.service.network.MediaHandle;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Singleton
public class MessageDownloader {

  private static final String tag = MessageDownloader.class.getSimpleName();

  private final MediaDownloadManager mediaDownloadManager;
  /**
   * Keyed by message id. Entries are only added or replaced here, never removed, so a message
   * requested once is never enqueued again; it is only re-prioritized or given a fresh future.
   */
  private final Map<String, MessageDownloader$MessageDownloadRequest$DownloadState> downloadStates = new HashMap<>();
  /**
   * Set after the first init() call even if registration throws, because the assignment sits in a
   * finally block; a failed registration is therefore not retried.
   */
  private boolean initialized;

  public MessageDownloader(MediaDownloadManager mediaDownloadManager) {
    this.mediaDownloadManager = mediaDownloadManager;
  }

  public final void init() {
    // Fast path for repeat calls. The second check under the lock keeps first calls that arrive at
    // the same time from registering twice.
    if (initialized ) {
      return;
    }
    synchronized (this) {
      if (!initialized) {
        try {
          register();
        } finally {
          initialized = true;
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onMessageLoaderMessageEvent(MessageLoaderMessageEvent mle) {
    MessageItem message = mle.message;
    com.facebook.c.a.a_2.b(tag, "onMessageLoaderMessageEvent message: %s", message.getId());
    // Only new-message events (type 0) for downloadable messages are fetched, and only when the
    // message is unviewed or has status 1. For example, a viewed downloadable message with status
    // 1 is still queued at LOW priority.
    if (message.isDownloadable()
        && (!message.isViewed() || message.getStatus() == 1)
        && mle.type == 0) {
      download(MediaDownloadManager$MediaDownloadPriority.LOW, message);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onMessageLoaderThreadEvent(MessageLoaderThreadEvent mle) {
    List<List<MessageItem>> threads = mle.threads;
    com.facebook.c.a.a_2.b(tag, "onMessageLoaderThreadEvent: %d threads", threads.size());
    for (List<MessageItem> thread : threads) {
      for (MessageItem message : thread) {
        // Unlike the single-message handler, this one checks neither isDownloadable() nor an event
        // type; messages without a media URL are filtered out later, in the batch download.
        if (!message.isViewed()
            || message.getStatus() == 1) {
          download(MediaDownloadManager$MediaDownloadPriority.LOW, message);
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onFullscreenStoryDisplayEvent(FullscreenStoryDisplayEvent event) {
    MessageItem current = event.current;
    MessageItem next = event.next;
    com.facebook.c.a.a_2.b(
        tag,
        "onFullscreenStoryDisplayEvent current: %s next %s",
        current.getId(),
        next == null ? null : next.getId());
    // The story on screen gets VERY_HIGH and the next one gets HIGH. If either is already queued,
    // its priority is raised through applyPriority instead of enqueuing it again.
    download(MediaDownloadManager$MediaDownloadPriority.VERY_HIGH, current);
    if (next != null) {
      download(MediaDownloadManager$MediaDownloadPriority.HIGH, next);
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onFullscreenStoryLoadEvent(FullscreenStoryLoadEvent mle) {
    List<MessageItem> messages = mle.messages;
    final int size = messages.size();
    com.facebook.c.a.a_2.b(tag, "onFullscreenStoryLoadEvent size: %d", size);
    // The whole loaded list is one batch at NORMAL priority, so stories and messages each reach
    // the download manager in a single enqueue call.
    download(
        MediaDownloadManager$MediaDownloadPriority.NORMAL,
        messages.toArray(new MessageItem[size]));
  }

  /**
   * Entry point for a single message at VERY_HIGH priority. The future is null when the message
   * has no media URL or its entry type is neither 0 nor 1.
   */
  public final ListenableFuture<String> download(MessageItem message) {
    return downloadAll(message)[0];
  }

  private ListenableFuture<String>[] downloadAll(MessageItem... messages) {
    return download(MediaDownloadManager$MediaDownloadPriority.VERY_HIGH, messages);
  }

  private void register() {
    com.facebook.c.a.a_2.a(tag, "onInit");
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
  }

  private ListenableFuture<String> download(MediaDownloadManager$MediaDownloadPriority priority, MessageItem message) {
    return download(priority, new MessageItem[] {message})[0];
  }

  /**
   * Synchronized because the event handlers run on background threads and all of them read and
   * write downloadStates, a plain HashMap. Works in three passes: it sorts each message into
   * skipped, already known, story or message; then it enqueues the new ones per channel; then it
   * records their states.
   */
  private synchronized ListenableFuture<String>[] download(MediaDownloadManager$MediaDownloadPriority priority, MessageItem... messages) {
    LogUtil.debug(
        tag,
        "Downloading %d messages",
        messages.length);
    List<Integer> updateDownloadIds = new ArrayList<>();
    List<MessageDownloader$MessageDownloadRequest> storyRequests = new ArrayList<>();
    List<MessageDownloader$MessageDownloadRequest> messageRequests = new ArrayList<>();
    MessageDownloader$MessageDownloadRequest$DownloadState[] states =
        new MessageDownloader$MessageDownloadRequest$DownloadState[messages.length];

    // Extract download request for messages not in download
    for (int i = 0; i < messages.length; i += 1) {
      MessageEntry message = messages[i].getEntry();
      // A message without a media URL leaves its slot in states null, so the caller gets a null
      // future for it.
      if (message.getMediaUrl() == null) {
        com.facebook.c.a.a_2.c(
            tag,
            "Invalid download request, media url null: %s",
            message.getId());
        continue;
      }
      String messageId = messages[i].getId();
      MessageDownloader$MessageDownloadRequest$DownloadState existingDownload = downloadStates.get(messageId);
      if (existingDownload != null) {
        // Only downloads still running are re-prioritized. Finished ones keep their state, so the
        // stored future still yields the result.
        if (!mediaDownloadManager.isFinished(existingDownload.downloadId)) {
          updateDownloadIds.add(existingDownload.downloadId);
        }
        // A cancelled future is replaced with a fresh one for the same download id, and the map is
        // written only when that happened.
        final MessageDownloader$MessageDownloadRequest$DownloadState downloadState = refreshState(existingDownload);
        if (downloadState != existingDownload) {
          downloadStates.put(messageId, downloadState);
        }
        states[i] = downloadState;
        continue;
      }
      // Entry type 1 goes to the STORY channel and type 0 to MESSAGE. Any other type matches no
      // case, so it is neither downloaded nor recorded, and its output stays null.
      switch (message.getType()) {
        case 1: {
          storyRequests.add(new MessageDownloader$MessageDownloadRequest(i, message));
          break;
        }
        case 0: {
          messageRequests.add(new MessageDownloader$MessageDownloadRequest(i, message));
          break;
        }
      }
    }

    // Dispatch download requests to MDM, create new download requests
    LogUtil.debug(
        tag,
        "Downloading messages for channels: %d (%s) %d (%s) %d (%s)",
        updateDownloadIds.size(),
        "UPDATE",
        storyRequests.size(),
        Channel.STORY.name(),
        messageRequests.size(),
        Channel.MESSAGE.name());
    // Called even when the id list is empty. It applies this batch's priority to downloads still
    // running, and that priority may differ from the one they were enqueued with.
    mediaDownloadManager.applyPriority(CollectionUtil.toIntArray(updateDownloadIds), priority);
    // Both calls fill states at each request's original index; the loops below read those slots
    // back.
    downloadChannel(Channel.STORY, priority, storyRequests, states);
    downloadChannel(Channel.MESSAGE, priority, messageRequests, states);

    // Save state to avoid duplicate downloads and report result
    for (MessageDownloader$MessageDownloadRequest request : storyRequests) {
      final String messageId = messages[request.index].getId();
      final MessageDownloader$MessageDownloadRequest$DownloadState downloadState = states[request.index];
      if (downloadState != null) {
        downloadStates.put(messageId, downloadState);
      }
    }
    for (MessageDownloader$MessageDownloadRequest request : messageRequests) {
      final String messageId = messages[request.index].getId();
      final MessageDownloader$MessageDownloadRequest$DownloadState downloadState = states[request.index];
      if (downloadState != null) {
        downloadStates.put(messageId, downloadState);
      }
    }

    // outputs[i] is the future for messages[i], or null.
    ListenableFuture[] outputs = new ListenableFuture[states.length];
    for (int i = 0; i < states.length; i += 1) {
      outputs[i] = states[i] == null ? null : states[i].future;
    }
    return outputs;
  }

  /**
   * Sends all of one channel's requests as a single enqueue with a .jpg extension and pairs the
   * returned ids with requests by position. For example, ids [7, 8] for requests at indices 0 and
   * 2 put a state for id 7 at mediaDownloadIds[0] and one for id 8 at mediaDownloadIds[2]. An
   * empty list makes no call.
   */
  private void downloadChannel(
      Channel channel,
      MediaDownloadManager$MediaDownloadPriority priority,
      List<MessageDownloader$MessageDownloadRequest> requests,
      MessageDownloader$MessageDownloadRequest$DownloadState[] mediaDownloadIds) {
    if (requests.isEmpty()) {
      return;
    }

    List<MediaHandle> handles = MessageDownloader$MessageDownloadRequest.toMediaHandles(requests);
    int[] downloadIds = mediaDownloadManager.enqueue(new MediaDownloadManager$MediaDownloadRequest(
        ".jpg",
        channel,
        priority,
        handles.toArray(new MediaHandle[handles.size()])),
        null);

    for (int i = 0; i < downloadIds.length; i += 1) {
      MessageDownloader$MessageDownloadRequest request = requests.get(i);
      int downloadId = downloadIds[i];
      mediaDownloadIds[request.index] = new MessageDownloader$MessageDownloadRequest$DownloadState(
          downloadId,
          getDownloadFuture(downloadId));
    }
  }

  /**
   * Maps the manager's response future through MediaDownloadResponse.TO_RESULT, so callers see
   * only the String result.
   */
  private ListenableFuture<String> getDownloadFuture(int downloadId) {
    ListenableFuture<MediaDownloadResponse> future = mediaDownloadManager.getResponseFuture(downloadId);
    return Futures.transform(future, MediaDownloadResponse.TO_RESULT);
  }

  /**
   * Only the future is replaced, not the download: a cancelled one is rebuilt from the manager's
   * response future for the same id. Otherwise the same object is returned, and the caller relies
   * on that to skip the map update.
   */
  private MessageDownloader$MessageDownloadRequest$DownloadState refreshState(
      MessageDownloader$MessageDownloadRequest$DownloadState state) {
    return state.future.isCancelled()
        ? new MessageDownloader$MessageDownloadRequest$DownloadState(state.downloadId, getDownloadFuture(state.downloadId))
        : state;
  }
}
