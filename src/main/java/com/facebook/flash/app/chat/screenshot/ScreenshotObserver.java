/*
 * Watches the external image store and reports a screenshot when a new image whose display name
 * carries a date-time stamp appears. trackMessage opens a time window for a message, and
 * clearPendingScreenshot closes that window into a queue holding at most ten past windows.
 * onChange reads the new image's name and takes its time from the name, or uses now when the whole
 * name does not match the pattern. The first window containing that time triggers a message-level
 * push, a saveSyncMarker call and an analytics event. With no matching window, a non-empty chat
 * session id triggers a chat-level report instead. startObserving subscribes to AppActivityEvent:
 * state 0 registers the content observer, and state 1 unregisters it.
 */
package com.facebook.flash.app.chat.screenshot;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.facebook.StringResourceIds;
import com.facebook.base.app.AppContext;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.chat.session.ChatSession2;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.data.model.GroupHolder;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.events.AppActivityEvent;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Channel;
import com.google.common.base.Strings;
import com.google.common.collect.EvictingQueue;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The ScreenshotObserver is a singleton which is responsible for detecting a new picture in the
 * external image store just after a message is opened, then broadcasting out a client push to
 * alert the sender.
 */
@javax.inject.Singleton
public class ScreenshotObserver extends ContentObserver {

  private static final String TAG = ScreenshotObserver.class.getSimpleName();

  /**
   * Six digit groups are read as year (4 digits), then month, day, hour, minute and second (2
   * each). Each group may be followed by one optional character of any kind, and the name must end
   * in a dot and a 1 to 5 character alphanumeric extension. For example,
   * "Screenshot_20170314-091502.png" gives 2017, 03, 14, 09, 15, 02.
   */
  private static final Pattern FILENAME_PATTERN = Pattern.compile(
      ".*([\\d]{4}).?([\\d]{2}).?([\\d]{2}).?([\\d]{2}).?([\\d]{2}).?([\\d]{2}).*\\.[0-9a-zA-Z]{1,5}",
      Pattern.CASE_INSENSITIVE);

  /**
   * Lazily created singleton, guarded by the class lock in {@link #getInstance}.
   */
  private static volatile ScreenshotObserver instance;

  /**
   * Set once by the first startObserving call, so repeat calls do not register with the event bus
   * again.
   */
  private final AtomicBoolean started = new AtomicBoolean();

  private Context context;
  /**
   * True while the content observer is registered. It keeps registerObserver from registering the
   * same observer twice.
   */
  private boolean observing;

  /**
   * The window for the message currently open, or null. It is kept apart from pendingQueue until
   * it is closed.
   */
  private PendingScreenshot pendingScreenshot;

  private final MessagingClient omnistoreClient;
  private final MessageCache notifier;
  private final FlashAnalyticsLogger analytics;
  private final ChatSession2 chatIdStore;

  /**
   * EvictingQueue drops its oldest entry when an eleventh is offered. Only the ten most recent
   * closed windows can still match.
   */
  private EvictingQueue<PendingScreenshot> pendingQueue;
  private GroupManager threadStore;

  public ScreenshotObserver(
      final FlashAnalyticsLogger analytics,
      final MessagingClient omnistoreClient,
      final MessageCache notifier,
      final ChatSession2 chatIdStore,
      GroupManager threadStore
  ) {
    // new Handler() binds to the constructing thread's Looper. onChange callbacks are delivered on
    // that thread, and a thread with no Looper cannot construct this class.
    super(new Handler());

    this.analytics = analytics;
    this.omnistoreClient = omnistoreClient;
    this.notifier = notifier;
    this.threadStore = threadStore;

    this.pendingQueue = EvictingQueue.create(10); // the size is not in the code; 10 past windows
    this.chatIdStore = chatIdStore;
  }

  /**
   * Double-checked creation: the volatile field is read unlocked first and again under the class
   * lock. If ScopeGuard.enter returns null, nothing is built and the current value of instance,
   * possibly null, is returned. Dependencies come from the application injector, not the caller's
   * injector.
   */
  public static final ScreenshotObserver getInstance (final Injector2 injector) {

    if (instance == null) {
      synchronized (ScreenshotObserver.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new ScreenshotObserver(
                ScreenshotModule.provideAnalyticsLogger(applicationInjector),
                ScreenshotModule.provideMessagingClient(applicationInjector),
                ScreenshotModule.provideMessageCache(applicationInjector),
                ScreenshotModule.provideChatSession(applicationInjector),
                ScreenshotModule.provideGroupManager(applicationInjector)
            );
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Starts listening for the app events that turn observation of the external image store
   * on and off.
   * <p></p>
   * This method is idempotent.
   */
  public final void startObserving() {
    // getAndSet returns the previous value, so only the first caller continues.
    if (this.started.getAndSet(true)) {
      return;
    }

    // The context must be set before registering with the event bus. A sticky event can be
    // delivered right away, and registerObserver uses this context.
    this.context = AppContext.get();
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
  }

  private void registerObserver() {
    ContextWrapper ctx = new ContextWrapper(this.context);
    // Permission is checked on every state-0 event. Without READ_EXTERNAL_STORAGE nothing is
    // registered and observing stays false, so a later state-0 event tries again.
    if (!this.observing && ctx.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      observing = true;
      this.context.getContentResolver().registerContentObserver(
          MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
    }
  }

  private void unregisterObserver() {
    // The flag is cleared so the next state-0 event can register again.
    observing = false;
    this.context.getContentResolver().unregisterContentObserver(this);
  }

  /**
   * With sticky = true, the last AppActivityEvent already posted is delivered as soon as
   * startObserving registers. BACKGROUND mode runs the handler off the main thread when the event
   * is posted from it.
   */
  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
  public void onAppEvent(AppActivityEvent appActivityEvent)
  {
    // Only states 0 and 1 act; any other state is ignored.
    switch (appActivityEvent.state) {
      case 0: {
        registerObserver();
        break;
      }
      case 1: {
        unregisterObserver();
        break;
      }
    }
  }

  @Override
  public void onChange(final boolean selfChange, final Uri uri) {

    // Only single-image URIs, the external content URI followed by "/" and digits, are examined.
    // The bare collection URI skips straight to super.onChange.
    if (uri.toString().matches(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/[0-9]+")) {

      Cursor cursor = null;

      try {

        cursor = this.context.getContentResolver().query(
            uri, new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA }, null, null, null);

        // A null cursor or an empty result skips detection, and the finally block still closes any
        // cursor it received.
        if (cursor != null && cursor.moveToFirst()) {

          final String displayName = cursor.getString(cursor
              .getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));

          if (!Strings.isNullOrEmpty((displayName))) {
            // find accepts the pattern anywhere in the name. parseTimestamp uses matches, which
            // needs the whole name, so a name can pass here yet be timed at now.
            if (FILENAME_PATTERN.matcher(displayName).find()) {
              // got a match
              final Long nowMillis = org.joda.time.DateTime.now().getMillis();
              // The candidates are the closed windows, oldest first, and then the open window. The
              // first window whose range contains the time wins.
              PendingScreenshot pendingShot = findMatch(displayName, pendingList(), nowMillis);
              if (pendingShot == null) {
                String sessionId = chatIdStore.getSessionId();
                // With no matching window, a chat-level report is sent only while chatIdStore has
                // a non-empty session id.
                if (!Strings.isNullOrEmpty(sessionId)) {
                  reportChatScreenshot(sessionId);
                }
              } else {
                // The matched window is not removed, so another image timed inside the same window
                // is reported again.
                reportScreenshot(pendingShot);
                // A reported message screenshot returns without calling super.onChange. Every
                // other path, including a chat-level report, reaches that call.
                return;
              }
            }
          }
        }

      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }

    }
    super.onChange(selfChange, uri);

  }

  private void reportScreenshot(final PendingScreenshot match) {
    // The push carries the tracked message id, which trackMessage took from the message's sort
    // key.
    this.omnistoreClient.sendClientPushMessage("message_screenshot_detected",
        match.getMessageId());

    GroupHolder group = threadStore.getGroupModel(match.getThreadId());
    // When threadStore has no group for the thread id, the sender name stored as displayName is
    // passed as the key instead.
    this.notifier.saveSyncMarker(
        group != null ? group.getId() : match.getDisplayName(),
        this.context.getString(StringResourceIds.chat_screenshot_detected_self)
    );
    // The channel byte is converted to its Channel enum name for the analytics extra.
    logScreenshot("media", ImmutableMap.of("message_channel", SyncMessageEncoder.enumName(Channel.class, match.getChannelType())));
  }

  private void reportChatScreenshot(final String chatId) {
    this.omnistoreClient.sendClientPushThread("chat_screenshot_detected",
        chatId);
    // The chat id is also the group lookup key. When no group is found, the chat id itself is
    // passed to saveSyncMarker.
    GroupHolder group = threadStore.getGroupModel(chatId);
    this.notifier.saveSyncMarker(
        group != null ? group.getId() : chatId,
        this.context.getString(StringResourceIds.chat_screenshot_detected_self)
    );
    logScreenshot("chat", null);
  }

  public final void trackMessage(final MessageItem message) {
    // Replaces any window still open without queueing it, so the replaced message can no longer
    // match.
    this.pendingScreenshot = new PendingScreenshot(
        message.getSortKey(),
        message.getSender(),
        message.getRecipient(),
        message.getChannel()
    );
  }

  public final void clearPendingScreenshot(final String messageId) {
    // Close the open window of the tracked message and move it from pending
    // to the queue of past messages.
    if (this.pendingScreenshot != null) {
      final String pendingId = messageId;
      // A null or blank id is ignored, as is any id other than the open window's id.
      if (pendingId != null && !pendingId.trim().equals("")) {
        if (pendingId.equals(this.pendingScreenshot.getMessageId())) {
          // Closing at now fixes the window's range. A window created at 1000 and cleared at 4000
          // matches times from 1000 through 4000.
          this.pendingScreenshot.setExpiresAt(org.joda.time.DateTime.now().getMillis());
          this.pendingQueue.offer(this.pendingScreenshot);
          this.pendingScreenshot = null;
        }
      }
    }
  }

  /**
   * Builds an immutable snapshot, so findMatch walks a fixed list even if the queue changes
   * afterwards.
   */
  private ImmutableList<PendingScreenshot> pendingList() {

    final ImmutableList.Builder<PendingScreenshot> list = ImmutableList.builder();
    list.addAll(this.pendingQueue);
    if (this.pendingScreenshot != null) {
      list.add(this.pendingScreenshot);
    }
    final ImmutableList<PendingScreenshot> pendingList = list.build();
    return pendingList;
  }

  /**
   * Checks the queue of past and still-open messages for one that was shown
   * when the screenshot was taken.
   */
  private static PendingScreenshot findMatch(final String displayName,
                                             final ImmutableList<PendingScreenshot> screenshots,
                                             final Long nowMillis) {

    // With no windows there is nothing to match, and the method skips parsing the name.
    if (screenshots == null || screenshots.isEmpty()) {
      return null;
    }

    // A name that cannot be parsed falls back to nowMillis. In that case only windows still
    // covering the present moment, such as the open one, can match.
    Long exifTimeMillis = parseTimestamp(displayName);
    final Long screenshotTimeMillis = (exifTimeMillis == null ? nowMillis : exifTimeMillis);

    // Both bounds are inclusive. Times of 1000 or 4000 match a window spanning 1000 to 4000, and a
    // time of 4001 does not.
    final int limit = screenshots.size();
    for (int i = 0; i < limit; i++) {
      PendingScreenshot potentialMatch = screenshots.get(i);

      // Did the screenshot get captured in the specified window?
      if (screenshotTimeMillis >= potentialMatch.getCreatedAt() &&
          screenshotTimeMillis <= potentialMatch.getExpiresAt()) {
        return potentialMatch;
      }
    }

    return null;
  }

  private static Long parseTimestamp(final String filename) {

    // Read the timestamp from the file name
    final Matcher regex = FILENAME_PATTERN.matcher(filename);
    // The groups hold only ASCII digits, so parseInt cannot fail. The month is reduced by one
    // because Calendar months start at 0, and the time is read in the default time zone with
    // milliseconds at 0. Calendar is lenient by default, so month 13 rolls into the next year
    // instead of failing.
    if (regex.matches()) {
      int year = Integer.parseInt(regex.group(1));
      int month = Integer.parseInt(regex.group(2));
      int day = Integer.parseInt(regex.group(3));
      int hours = Integer.parseInt(regex.group(4));
      int minutes = Integer.parseInt(regex.group(5));
      int seconds = Integer.parseInt(regex.group(6));
      // Calendar months are zero-based
      Calendar cal = new GregorianCalendar(year, month - 1, day, hours, minutes, seconds);
      // In ms
      return cal.getTimeInMillis();
    }
    // No full match means no timestamp. The caller then uses the current time.
    return null;
  }

  private void logScreenshot(String type, ImmutableMap<String, String> extras) {
    // Extras must not contain a "type" key, because ImmutableMap.Builder rejects duplicate keys
    // when build is called.
    ImmutableMap.Builder<String, String> map = new ImmutableMap.Builder<>();
    map.put("type", type);
    if (extras != null) {
      map.putAll(extras);
    }
    this.analytics.logEvent(FlashEvents.FLASH_SCREENSHOT_DETECTED, map.build());
  }
}
