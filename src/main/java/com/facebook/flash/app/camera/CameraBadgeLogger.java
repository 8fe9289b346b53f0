/*
 * Counts unread stories, unread conversations and incoming friend requests on a background
 * executor. It logs them in one analytics event for navigating to the camera, together with three
 * badge counts. logBadgeCounts wraps the caller's source in a LogBadgeCountsTask and hands it to
 * the injected executor, so the reads and the logging run off the calling thread. The task reads
 * the managers held by the outer instance and keeps nothing between runs, so each call takes a
 * fresh snapshot. Both create and CameraBadgeLoggerProvider build an instance from the same six
 * CameraModule2 lookups.
 */
package com.facebook.flash.app.camera;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.inject.Injector2;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ExecutorService;

public class CameraBadgeLogger {
    final FlashAnalyticsLogger eventLogger;
    private final ExecutorService executor;
    final ThreadManager threadManager;
    final FlashDataManager dataManager;
    final ContactManager contactManager;
    final ProfilePicManager profilePicManager;

    /**
     * One snapshot-and-log pass; the source is captured when the task is built, but every count is
     * read only when the executor runs it.
     */
    class LogBadgeCountsTask implements Runnable {
        final String source;

        LogBadgeCountsTask(String source) {
            this.source = source;
        }

        @Override
        public final void run() {
            int numIncomingFriendRequests = 0;
            ImmutableList<Contact> friends = CameraBadgeLogger.this.contactManager.getContacts();
            // The thread list feeds the story counts and the list returned by getStories feeds the
            // conversation counts, as the loops below use them.
            ImmutableList<ContactThread> storyThreads = CameraBadgeLogger.this.threadManager.getThreads();
            ImmutableList<Conversation> conversations = CameraBadgeLogger.this.dataManager.getStories();
            int storyThreadCount = storyThreads.size();
            int numUnreadInChapters = 0;
            int numUnreadStories = 0;
            // Only threads reporting unread content are counted. For example, three threads where
            // two are unread with 4 and 1 unread items give unread_stories 2 and
            // unread_story_chapters 5.
            for (int i = 0; i < storyThreadCount; i++) {
                ContactThread thread = storyThreads.get(i);
                if (thread.hasUnread()) {
                    numUnreadStories++;
                    numUnreadInChapters = thread.countUnread() + numUnreadInChapters;
                }
            }
            int conversationCount = conversations.size();
            int numUnreadMessages = 0;
            int numUnreadThreads = 0;
            // Same pattern for conversations: two pending conversations with 3 and 2 pending
            // messages give unread_threads 2 and unread_messages 5.
            for (int i = 0; i < conversationCount; i++) {
                Conversation conversation = conversations.get(i);
                if (conversation.hasPendingMessages()) {
                    numUnreadThreads++;
                    numUnreadMessages = conversation.countPending() + numUnreadMessages;
                }
            }
            int friendCount = friends.size();
            for (int i = 0; i < friendCount; i++) {
                // Only contacts whose friendshipStatus() equals 2 are counted under
                // incoming_friend_requests.
                if (friends.get(i).friendshipStatus() == 2) {
                    numIncomingFriendRequests++;
                }
            }
            // A null source becomes "" because ImmutableMap rejects null values. The badge counts
            // are read from profilePicManager at run time, so they reflect the state when the task
            // runs, not when logBadgeCounts was called.
            ImmutableMap<String, String> extras = ImmutableMap.<String, String>builder().put("source", this.source == null ? "" : this.source).put("unread_threads", String.valueOf(numUnreadThreads)).put("unread_stories", String.valueOf(numUnreadStories)).put("unread_story_chapters", String.valueOf(numUnreadInChapters)).put("unread_messages", String.valueOf(numUnreadMessages)).put("incoming_friend_requests", String.valueOf(numIncomingFriendRequests)).put("story_badge_count", String.valueOf(CameraBadgeLogger.this.profilePicManager.getStoryBadgeCount())).put("inbox_badge_count", String.valueOf(CameraBadgeLogger.this.profilePicManager.getInboxBadgeCount())).put("friend_badge_count", String.valueOf(CameraBadgeLogger.this.profilePicManager.getFriendBadgeCount())).build();
            CameraBadgeLogger.this.eventLogger.logEvent(FlashEvents.FLASH_NAVIGATED_TO_CAMERA, extras);
        }
    }

    public CameraBadgeLogger(FlashAnalyticsLogger eventLogger, @BackgroundExecutor ExecutorService executor, ThreadManager threadManager, FlashDataManager dataManager, ContactManager contactManager, ProfilePicManager profilePicManager) {
        this.eventLogger = eventLogger;
        this.executor = executor;
        this.threadManager = threadManager;
        this.dataManager = dataManager;
        this.contactManager = contactManager;
        this.profilePicManager = profilePicManager;
    }

    /**
     * Returns at once; the counting and logging happen later on the executor.
     */
    public final void logBadgeCounts(String source) {
        this.executor.execute(new LogBadgeCountsTask(source));
    }

    /**
     * Builds a logger from the given injector with the same lookups the provider uses.
     */
    public static final CameraBadgeLogger create(Injector2 injector) {
        return new CameraBadgeLogger(CameraModule2.getTracker(injector), CameraModule2.getExecutorService(injector), CameraModule2.getDataCache(injector), CameraModule2.getDataRepository(injector), CameraModule2.getDataStore(injector), CameraModule2.getCameraSession(injector));
    }
}
