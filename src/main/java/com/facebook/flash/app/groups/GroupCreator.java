/*
 * Creates a group thread and reports it only once it is in the local group store. createGroup
 * makes a Request that acts both as the server callback and as a group store listener, and posts
 * its timeout. Whichever of success, error or timeout reaches finish first wins; finish then
 * detaches the listener and cancels the timeout so the rest are ignored. The server's answer is
 * moved onto the main handler before it touches the Request's state.
 */
package com.facebook.flash.app.groups;

import android.os.Handler;
import android.os.Looper;

import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.data.listener.EntityListener;
import com.facebook.flash.app.data.model.GroupHolder;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.messaging.GroupCallback;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.inject.Injector2;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Creates a group thread: asks the server for a group of the picked members and the viewer, then
 * waits until the new group has synced into the group store before reporting it. Without an
 * answer and the synced group within TIMEOUT_MS the request counts as timed out.
 */
public class GroupCreator {

  /**
   * 30 seconds, counted from the createGroup call, not from the server's answer.
   */
  static final long TIMEOUT_MS = 30000;

  private final MessagingClient messagingClient;
  private final GroupManager groupManager;
  private final ConnectivityMonitor connectivityMonitor;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public GroupCreator(MessagingClient messagingClient, GroupManager groupManager,
      ConnectivityMonitor connectivityMonitor) {
    this.messagingClient = messagingClient;
    this.groupManager = groupManager;
    this.connectivityMonitor = connectivityMonitor;
  }

  public static final GroupCreator create(Injector2 injector) {
    return new GroupCreator(GroupCreatorModule.provideMessagingClient(injector),
        GroupCreatorModule.provideGroupManager(injector),
        GroupCreatorModule.provideConnectivityMonitor(injector));
  }

  /**
   * Must be called on the main thread; the callback is told there, exactly once.
   */
  public final void createGroup(Set<Participant2> members, CreateGroupCallback callback) {
    // Example: viewer v with members a and b gives the ordered ids v, a, b; if v is also among the
    // members, the set still holds it only once.
    Set<String> userIds = new LinkedHashSet<String>();
    userIds.add(connectivityMonitor.getUserId());
    for (Participant2 member : members) {
      userIds.add(member.getId());
    }
    final Request request = new Request(members, callback);
    // The listener is added before the request is sent, so a group that syncs right after the
    // answer is not missed.
    groupManager.addGroupListener(request);
    mainHandler.postDelayed(request.timeout, TIMEOUT_MS);
    messagingClient.createGroup(userIds, request);
  }

  /** One pending creation: the server's answer, then the group's arrival in the store. */
  private final class Request implements GroupCallback, EntityListener<Group> {
    final Set<Participant2> members;
    final CreateGroupCallback callback;
    /**
     * Set on the main thread from the server's answer; until then onAdded ignores every group.
     */
    String groupId;
    boolean done;

    final Runnable timeout = new Runnable() {
      @Override
      public void run() {
        if (finish()) {
          callback.onTimeout();
        }
      }
    };

    Request(Set<Participant2> members, CreateGroupCallback callback) {
      this.members = members;
      this.callback = callback;
    }

    @Override
    public void onError() {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          if (finish()) {
            callback.onFailed(members);
          }
        }
      });
    }

    @Override
    public void onResult(final JSONObject result) {
      // An answer without success is dropped here, so such a request ends only through onError or
      // the timeout.
      if (!result.optBoolean("success")) {
        return;
      }
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          groupId = result.optString("group_id", null);
          if (groupId == null) {
            if (finish()) {
              callback.onFailed(members);
            }
            return;
          }
          // The group may have reached the store while groupId was still null, when onAdded
          // ignored it; looking it up here catches that case.
          GroupHolder holder = groupManager.getGroupModel(groupId);
          if (holder != null) {
            onAdded(holder.getGroup());
          }
        }
      });
    }

    @Override
    public void onAdded(Group group) {
      if (groupId != null && groupId.equals(group.id()) && finish()) {
        callback.onCreated(group);
      }
    }

    @Override
    public void onUpdated(Group group) {
      // A group first seen as an update counts the same as an added one.
      onAdded(group);
    }

    @Override
    public void onRemoved(Group group) {
    }

    /** True the first time only: stops the wait and the timeout. */
    boolean finish() {
      if (done) {
        return false;
      }
      done = true;
      mainHandler.removeCallbacks(timeout);
      groupManager.removeGroupListener(this);
      return true;
    }
  }
}
