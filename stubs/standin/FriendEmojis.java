package standin;

import com.facebook.flash.omnistore.syncprotocol.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in server: the API method flash_emojis, the emoji badges of the signed-in
 * user's friends and groups, worked out from the friendships (Social), the groups (Threads) and
 * the direct messages in the sync store's inboxes, as the app's emoji legend explains them. A
 * user's best friend is the friend they sent the most direct messages to; their close friends the
 * first three. Badges that would need a history of best friends (for weeks, for months) are not
 * given: the server keeps none.
 */
final class FriendEmojis {
  static final int NEW_FRIEND = 1;
  static final int CLOSE_FRIEND = 2;
  static final int BEST_FRIEND = 3;
  static final int STREAK = 7;
  static final int STREAK_ENDING = 8;
  static final int SHARED_BEST_FRIEND = 10;
  static final int SHARED_CLOSE_FRIEND = 11;
  static final int THEIR_BEST_FRIEND = 14;
  static final int GROUP = 15;

  private static final int CLOSE_FRIENDS = 3;
  /** Days in a row on which both sent each other something, for a streak. */
  private static final int STREAK_DAYS = 3;
  private static final long DAY_MS = 24 * 60 * 60 * 1000;

  private final Social social;
  private final SyncStore store;

  private FriendEmojis(Social social, SyncStore store) {
    this.social = social;
    this.store = store;
  }

  // flash_emojis -> {"flash_emojis": [{"user_id", "flash_emojis": [EMOJI]}]}: one entry per
  // friend or group of the signed-in user that has a badge.
  static void register(StandInServer server, Accounts accounts, Social social, Threads threads,
      SyncStore store) {
    FriendEmojis emojis = new FriendEmojis(social, store);
    server.addApiMethod("flash_emojis", call -> {
      String userId = accounts.forToken(call.authToken).id;
      List<Map<String, Object>> entries = new ArrayList<>();
      for (String friendId : social.friendsOf(userId)) {
        List<Integer> badges = emojis.badges(userId, friendId);
        if (!badges.isEmpty()) {
          entries.add(entry(friendId, badges));
        }
      }
      for (String groupId : threads.groupsOf(userId)) {
        entries.add(entry(groupId, Collections.singletonList(GROUP)));
      }
      return Collections.singletonMap("flash_emojis", entries);
    });
  }

  private static Map<String, Object> entry(String id, List<Integer> badges) {
    Map<String, Object> entry = new LinkedHashMap<>();
    entry.put("user_id", Long.parseLong(id));
    entry.put("flash_emojis", badges);
    return entry;
  }

  /** The badges of the user's friend, as the user sees them. */
  List<Integer> badges(String userId, String friendId) {
    List<Integer> badges = new ArrayList<>();
    List<String> mine = ranked(userId);
    List<String> theirs = ranked(friendId);
    String myBest = mine.isEmpty() ? null : mine.get(0);
    String theirBest = theirs.isEmpty() ? null : theirs.get(0);
    if (System.currentTimeMillis() - social.friendsSince(userId, friendId) < DAY_MS) {
      badges.add(NEW_FRIEND);
    }
    if (friendId.equals(myBest) && userId.equals(theirBest)) {
      badges.add(BEST_FRIEND);
    } else {
      if (userId.equals(theirBest)) {
        badges.add(THEIR_BEST_FRIEND);
      }
      if (close(mine).contains(friendId)) {
        badges.add(CLOSE_FRIEND);
      }
    }
    if (myBest != null && myBest.equals(theirBest)) {
      badges.add(SHARED_BEST_FRIEND);
    } else if (!Collections.disjoint(close(mine), close(theirs))) {
      badges.add(SHARED_CLOSE_FRIEND);
    }
    Set<Long> both = days(userId, friendId);
    both.retainAll(days(friendId, userId));
    long today = System.currentTimeMillis() / DAY_MS;
    long day = both.contains(today) ? today : today - 1;
    int streak = 0;
    while (both.contains(day - streak)) {
      streak++;
    }
    if (streak >= STREAK_DAYS) {
      badges.add(STREAK);
      if (day < today) {
        badges.add(STREAK_ENDING);
      }
    }
    return badges;
  }

  private static List<String> close(List<String> ranked) {
    return ranked.subList(0, Math.min(CLOSE_FRIENDS, ranked.size()));
  }

  /** The user's friends they sent direct messages to, most first (then by id). */
  private List<String> ranked(String userId) {
    Map<String, Integer> counts = new HashMap<>();
    for (Message m : sentBy(userId)) {
      counts.merge(m.to(), 1, Integer::sum);
    }
    List<String> ranked = new ArrayList<>(social.friendsOf(userId));
    ranked.retainAll(counts.keySet());
    ranked.sort((a, b) -> counts.get(a).equals(counts.get(b))
        ? a.compareTo(b) : counts.get(b) - counts.get(a));
    return ranked;
  }

  /** The days (since the epoch) on which the user sent the other a direct message. */
  private Set<Long> days(String userId, String otherId) {
    Set<Long> days = new HashSet<>();
    for (Message m : sentBy(userId)) {
      if (otherId.equals(m.to())) {
        days.add(m.sentTs() / DAY_MS);
      }
    }
    return days;
  }

  /** The direct messages the user sent, as their inbox keeps them. */
  private List<Message> sentBy(String userId) {
    List<Message> sent = new ArrayList<>();
    for (byte[] blob : store.contents(SyncStore.collectionName(SyncStore.INBOX, userId)).values()) {
      Message m = SyncBlobs.message(blob);
      if (m != null && userId.equals(m.from()) && m.channel() == 0 && m.to() != null
          && m.sentTs() != 0) {
        sent.add(m);
      }
    }
    return sent;
  }
}
