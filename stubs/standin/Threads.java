package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in server: the group threads and who is in which thread, kept in memory. A
 * direct thread needs no record: each of its two users names it by the other's id. A group has a
 * numeric id of its own (thread ids go over MQTT as numbers), a title and its participants.
 */
public final class Threads {
  /** Presence states, as the app sends them. */
  public static final int NONE = 0;
  public static final int IN_THREAD = 1;
  public static final int NOT_IN_THREAD = 2;

  /** A group thread. */
  public static final class Group {
    public final String id;
    private String title = "";
    private final Set<String> participants = new LinkedHashSet<>();
    private final Set<String> muted = new HashSet<>();

    Group(String id) {
      this.id = id;
    }
  }

  private final Map<String, Group> groups = new LinkedHashMap<>();
  /** By thread key, the state of each user who said one. */
  private final Map<String, Map<String, Integer>> presence = new HashMap<>();
  private long nextGroupId = 7000000001L;

  /** A new group of the creator and the members. */
  public synchronized Group createGroup(String creatorId, Collection<String> memberIds) {
    Group group = new Group(String.valueOf(nextGroupId++));
    group.participants.add(creatorId);
    group.participants.addAll(memberIds);
    groups.put(group.id, group);
    return group;
  }

  public synchronized boolean isGroup(String threadId) {
    return groups.containsKey(threadId);
  }

  /** The group's participants, in the order they joined; empty for an unknown group. */
  public synchronized List<String> participants(String groupId) {
    Group group = groups.get(groupId);
    return group == null ? new ArrayList<>() : new ArrayList<>(group.participants);
  }

  /** The ids of the groups the user is in. */
  public synchronized List<String> groupsOf(String userId) {
    List<String> ids = new ArrayList<>();
    for (Group group : groups.values()) {
      if (group.participants.contains(userId)) {
        ids.add(group.id);
      }
    }
    return ids;
  }

  public synchronized boolean isParticipant(String groupId, String userId) {
    Group group = groups.get(groupId);
    return group != null && group.participants.contains(userId);
  }

  public synchronized String title(String groupId) {
    Group group = groups.get(groupId);
    return group == null ? "" : group.title;
  }

  synchronized void setTitle(String groupId, String title) {
    Group group = groups.get(groupId);
    if (group != null) {
      group.title = title == null ? "" : title;
    }
  }

  synchronized void addParticipants(String groupId, Collection<String> userIds) {
    Group group = groups.get(groupId);
    if (group != null) {
      group.participants.addAll(userIds);
    }
  }

  synchronized void removeParticipant(String groupId, String userId) {
    Group group = groups.get(groupId);
    if (group != null) {
      group.participants.remove(userId);
      group.muted.remove(userId);
    }
  }

  /** Whether the user turned the group's notifications off. */
  public synchronized boolean isMuted(String groupId, String userId) {
    Group group = groups.get(groupId);
    return group != null && group.muted.contains(userId);
  }

  synchronized void setMuted(String groupId, String userId, boolean muted) {
    Group group = groups.get(groupId);
    if (group != null && group.participants.contains(userId)) {
      if (muted) {
        group.muted.add(userId);
      } else {
        group.muted.remove(userId);
      }
    }
  }

  /** The key a thread's presence is kept under: the group id, or the pair of users. */
  static String threadKey(String threadId, String userId, boolean group) {
    if (group) {
      return threadId;
    }
    return threadId.compareTo(userId) < 0 ? threadId + "|" + userId : userId + "|" + threadId;
  }

  /**
   * Keeps the user's presence in the thread, and gives the other users who are in it now.
   */
  synchronized List<String> setPresence(String threadKey, String userId, int state) {
    Map<String, Integer> states = presence.get(threadKey);
    if (states == null) {
      states = new HashMap<>();
      presence.put(threadKey, states);
    }
    states.put(userId, state);
    List<String> inThread = new ArrayList<>();
    for (Map.Entry<String, Integer> entry : states.entrySet()) {
      if (!entry.getKey().equals(userId) && entry.getValue() == IN_THREAD) {
        inThread.add(entry.getKey());
      }
    }
    return inThread;
  }
}
