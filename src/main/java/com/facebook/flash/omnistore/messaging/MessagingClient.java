package com.facebook.flash.omnistore.messaging;

import com.facebook.common.ids.RequestIdGenerator;
import com.facebook.common.util.Strings;
import com.facebook.debug.log.Logger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.omnistore.OmnistoreManager;
import com.facebook.inject.Injector2;
import com.facebook.inject.Injector;
import com.facebook.inject.ScopeGuard;
import com.facebook.omnistore.Omnistore.StoredProcedureResultCallback;
import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains basic write methods for use by Flash components.
 */
@Singleton
public class MessagingClient implements StoredProcedureResultCallback {

  static final String TAG = MessagingClient.class.getSimpleName();

  /**
   * Volatile so that the unlocked null check in getInstance sees a fully built client once another
   * thread has published it.
   */
  private static volatile MessagingClient instance;
  final OmnistoreManager store;
  private final ExecutorService executor;
  /**
   * Only createGroup sets this, with the request id it sends; a group response reaches the
   * callback only when it carries that id.
   */
  GroupCallback callback;
  String requestId;

  public MessagingClient(
    final OmnistoreManager store, @BackgroundExecutor final ExecutorService executor) {
    this.store = store;
    this.executor = executor;
  }

  /**
   * @param injector The active fragment's injector
   * @return An instance of MessagingClient
   */
  public static final MessagingClient getInstance(
      final Injector2 injector) {
    // Double-checked locking: the outer check skips the lock once built, and the inner work runs
    // under the class lock so only one thread builds the client.
    if (instance == null) {
      synchronized (MessagingClient.class) {
        final ScopeGuard scopeGuard = ScopeGuard.enter(
            MessagingClient.instance,
            injector);
        // When the scope guard cannot be entered, nothing is built and this returns null, so
        // callers must allow for a null client.
        if (scopeGuard != null) {
          try {
            // Dependencies come from the application injector, not the fragment's, so the
            // singleton does not hold onto one fragment's scope.
            final Injector application = injector.getApplicationInjector();
            instance = new MessagingClient(OmnistoreModule.provideOmnistore(application),
               OmnistoreModule.provideExecutorService(application));
          } finally {
            // The guard is exited even if building the client throws, so the scope is not left
            // entered.
            scopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Only type 107 (group actions) is handled, and only the answer to the request of the last
   * createGroup that set a callback; other results are ignored.
   */
  @Override
  public void onStoredProcedureResult(int requestType, ByteBuffer byteBuffer) {
    // Handle a group response
    if (callback != null && 107 == requestType) {
      try {
        // This reads the whole backing array, so it assumes an array-backed buffer whose content
        // starts at index zero and fills the array.
        JSONObject result = new JSONObject(new String(byteBuffer.array()));
        if (!result.optString("request_id").equals(requestId)) {
          return;
        }
        boolean success = result.getBoolean("success");
        // On failure onError runs, and then onResult also runs with the same result object, so
        // callbacks should check "success" themselves.
        if (!success) {
          String error = result.getString("error_msg");
          new Throwable(error);
          callback.onError();
        }
        callback.onResult(result);
      } catch (JSONException e) {
        Logger.error(MessagingClient.class, "failed to parse json", e);
        e.getCause();
        callback.onError();
      }
    }

  }

  /**
   * Blocks messages from user.
   * 
   * @param userId The user to be blocked.
   */
  public final void block(final String userId) {
    // Every write runs on the background executor, so these methods return at once and failures
    // are only logged.
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          store.callStoredProcedure(101,
            new JSONObject()
              .put("user_id", userId)
              .toString()
              .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to block", e);
        }
      }
    });
  }

  /**
   * Unblocks messages from user.
   * 
   * @param userId The user to unblock.
   */
  public final void unblock(final String userId) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          store.callStoredProcedure(102,
            new JSONObject()
              .put("user_id", userId)
              .toString()
              .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to unblock", e);
        }
      }
    });
  }

  /**
   * Reports user.
   * 
   * @param userId The reported user.
   * @param reason The reason the user was reported.
   */
  public final void reportStory(
      final String userId, final String reason, final String packageName) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          store.callStoredProcedure(103, new JSONObject()
            .put("reported_username", userId)
            .put("reason", reason)
            .put("package_name", packageName)
            .toString()
            .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to report story", e);
        }
      }
    });
  }

  /**
   * Sends a refresh request with an empty payload.
   */
  public final void refresh() {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        // Refresh sends an empty payload, not an empty JSON object.
        store.callStoredProcedure(104, new byte[]{});
      }
    });
  }

  /**
   * Modifies autofriend setting.
   */
  public final void setAutofriend(final boolean shouldAutofriend) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          store.callStoredProcedure(106, new JSONObject()
            .put("should_autofriend", shouldAutofriend)
            .toString()
            .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to change autofriending setting", e);
        }
      }
    });
  }

  /**
   * Sends client push.
   * 
   * @param messageId The unique ID of the message.
   */
  public final void sendClientPushMessage(
    final String eventType, final String messageId) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          // Message and thread pushes share procedure 105; the receiver tells them apart by
          // whether "message_id" or "thread_id" is present.
          store.callStoredProcedure(105, new JSONObject()
            .put("event_type", eventType)
            .put("message_id", messageId)
            .toString()
            .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to send client push", e);
        }
      }
    });
  }

  /**
   * Sends client push for a thread.
   * 
   * @param threadId The ID of the thread.
   */
  public final void sendClientPushThread(
    final String eventType, final String threadId) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          store.callStoredProcedure(105, new JSONObject()
            .put("event_type", eventType)
            .put("thread_id", threadId)
            .toString()
            .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to send client push", e);
        }
      }
    });
  }

  /**
   * Adds participants to a thread.
   * 
   * @param threadId The thread.
   * @param userIds The users being added.
   */
  public final void addParticipants(
      final String threadId, final Collection<String> userIds) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          // Procedure 107 carries all group operations; the "action" field picks which one.
          store.callStoredProcedure(107, new JSONObject()
            .put("action", "add_to_group")
            .put("group_id", threadId)
            .put("participants", Strings.join(",", userIds))
            .toString()
            .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to add participant(s)", e);
        }
      }
    });
  }

  public final void createGroup(final Collection<String> userIds,
                                final GroupCallback callback) {
    // This registers on every call, on the caller's thread, so results can arrive before the
    // request is even sent.
    this.store.addStoredProcedureCallback(this);
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          String requestId = RequestIdGenerator.generate().toString();
          // A null callback keeps the earlier one and the request it waits for.
          if (null != callback) {
            MessagingClient.this.callback = callback;
            MessagingClient.this.requestId = requestId;
          }
          store.callStoredProcedure(107, new JSONObject()
            .put("request_id", requestId)
            .put("action", "create_group")
            .put("participants", Strings.join(",", userIds))
            .toString()
            .getBytes());
        } catch (JSONException e) {
          if (null != callback) {
            e.getCause();
            callback.onError();
          }
          Logger.error(MessagingClient.class, "Failed to create group", e);
        }
      }
    });
  }

  /**
   * Leave a thread.
   * 
   * @param threadId The thread to leave.
   */
  public final void leaveGroup(final String threadId) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          store.callStoredProcedure(107, new JSONObject()
            .put("action", "leave_group")
            .put("group_id", threadId)
            .toString()
            .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to leave group", e);
        }
      }
    });
  }

  /**
   * Turns notifications on or off for this group.
   * 
   * @param threadId The group thread.
   */
  public final void setNotificationEnabled(
      final String threadId, final boolean notificationEnabled) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          store.callStoredProcedure(107, new JSONObject()
            .put("action", notificationEnabled ? "enable_notification" : "disable_notification")
            .put("group_id", threadId)
            .toString().getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to update notification setting", e);
        }
      }
    });
  }

  /**
   * User enters a thread.
   * 
   * @param threadId The thread to enter.
   */
  public final void enterThread(final String threadId) {
    sendPresence("enter_thread", threadId, false);
  }

  /**
   * User leaves thread.
   * 
   * @param threadId The thread to leave.
   */
  public final void leaveThread(final String threadId) {
    sendPresence("leave_thread", threadId, false);
  }

  /**
   * User starts typing in a thread.
   * 
   * @param threadId The thread to notify.
   */
  public final void startTyping(final String threadId) {
    sendPresence("start_typing", threadId, true);
  }

  private void sendPresence(
      final String action,
      final String threadId,
      final boolean requiresConnection) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          // Typing updates need a live connection and are dropped if MQTT is down; enter and leave
          // are always sent.
          if (requiresConnection) {
            // Updates that need a connection are dropped while MQTT is disconnected.
            if (!store.isMqttConnected()) {
              return;
            }
          }
          // The creation timestamp is taken when the task runs on the executor, not when the
          // caller asked.
          store.callStoredProcedure(108, new JSONObject()
            .put("creation_ts", DateTime.now().getMillis())
            .put("action", action)
            .put("thread_id", threadId)
            .toString()
            .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to notify presence change", e);
        }
      }
    });
  }

  /**
   * Sets the story privacy.
   * 
   * @param storyPrivacy The setting wanted.
   * @param blockedUserIds The users to block from story viewing.
   * @param setBlockedUsers Whether to apply the list of blocked users.
   */
  public final void setStoryPrivacy(final String storyPrivacy,
                                    final List<String> blockedUserIds,
                                    final boolean setBlockedUsers) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          store.callStoredProcedure(109, new JSONObject()
            .put("story_privacy", storyPrivacy)
            .put("blocked_user_ids", new JSONArray(blockedUserIds))
            .put("set_blocked_user", setBlockedUsers)
            .toString()
            .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to change story privacy", e);
        }
      }
    });
  }

  /**
   * Modifies sync contacts setting.
   */
  public final void setContactsSync(final boolean fromUserInitiated) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          store.callStoredProcedure(110, new JSONObject()
            .put("enable_sync_contacts", fromUserInitiated)
            .toString()
            .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to change autofriending setting", e);
        }
      }
    });
  }

  /**
   * Uploads a list of phone numbers.
   */
  public final void uploadPhoneNumbers(final ImmutableList<String> phoneNumbers) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          store.callStoredProcedure(111, new JSONObject()
            .put("phone_numbers", new JSONArray(phoneNumbers))
            .toString()
            .getBytes());
        } catch (JSONException e) {
          Logger.error(MessagingClient.class, "Failed to change autofriending setting", e);
        }
      }
    });
  }

  /**
   * The chat screen's names for a typing notice and for a client push about a message.
   */
  public final void sendTyping(String threadId) {
    startTyping(threadId);
  }

  public final void sendMessageEvent(String eventType, String messageId) {
    sendClientPushMessage(eventType, messageId);
  }
}
