package standin;

import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.GroupStatus;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in server: what the sync store's writes and stored procedures do to the other
 * users' collections. Runs under the store's lock.
 *
 * Inbox: a message its sender saves in the sending state is marked sent, for the sender's
 * devices, and lands in the inbox of each recipient: the other user of a direct thread, the other
 * participants of a group, for a story, the friends the story privacy lets see it, or, for a post
 * to a public story channel (its recipient is the channel's id), the users who were given that
 * channel (Social). A recipient's saves tell the sender when a direct message was received and
 * opened (or expired, as a device does once it was seen), and count the views of a story, channel
 * post or group message. A story or channel post its poster saves deleted leaves every inbox it
 * was in. Nothing reaches a user from someone they blocked.
 *
 * Contacts: a user's saves and deletes of contacts are friendship requests to the social state
 * (Social), which decides how each of the two users sees the other; every change it makes shows
 * in the contacts of the user it concerns, and a save it refuses is put back to what it has. A
 * user with auto-friending on accepts the requests they get.
 *
 * Groups: a participant's save of the group changes its title for all participants.
 *
 * Procedures: 101 block, 102 unblock, 103 report, 104 refresh, 105 client push, 106
 * auto-friending, 107 groups (create, add, leave, notifications), 108 thread enter, leave and
 * typing, 109 story privacy, 110 contact sync, 111 phone numbers (kept by Social); their JSON
 * inputs are those of the app's MessagingClient. Only 107 has a result: {"success",
 * "request_id", "group_id", "error_msg"}.
 */
public final class SyncRules {
  static final int BLOCK = 101;
  static final int UNBLOCK = 102;
  static final int REPORT = 103;
  static final int REFRESH = 104;
  static final int CLIENT_PUSH = 105;
  static final int AUTOFRIEND = 106;
  static final int GROUP = 107;
  static final int THREAD_PRESENCE = 108;
  static final int STORY_PRIVACY = 109;
  static final int CONTACTS_SYNC = 110;
  static final int PHONE_NUMBERS = 111;

  /** How long a typing event stays in the events collection. */
  private static final long TYPING_EVENT_MS = 3000;

  /** A user's settings that the procedures change. */
  public static final class Settings {
    public boolean autoFriend;
    /** A Privacy name: FRIENDS, FOLLOWERS, FB_FRIENDS or CUSTOM. */
    public String storyPrivacy = "FRIENDS";
    /** Users who may not see the stories. */
    public final Set<String> storyBlocked = new LinkedHashSet<>();
    public boolean syncContacts;
  }

  /** A user's report of another user. */
  public static final class Report {
    public final String reporterId;
    public final String reportedUsername;
    public final String reason;
    public final String packageName;

    Report(String reporterId, String reportedUsername, String reason, String packageName) {
      this.reporterId = reporterId;
      this.reportedUsername = reportedUsername;
      this.reason = reason;
      this.packageName = packageName;
    }
  }

  /** A notice that a user's device asked to push to the other users of a message or thread. */
  public static final class ClientPush {
    public final String fromUserId;
    public final List<String> toUserIds;
    public final String eventType;
    public final String messageId;
    public final String threadId;

    ClientPush(String fromUserId, List<String> toUserIds, String eventType, String messageId,
        String threadId) {
      this.fromUserId = fromUserId;
      this.toUserIds = toUserIds;
      this.eventType = eventType;
      this.messageId = messageId;
      this.threadId = threadId;
    }
  }

  private final ObjectMapper mapper = new ObjectMapper();
  /** Where a message that reaches a user is pushed to their devices. */
  PushEndpoints push;
  private final Accounts accounts;
  private final Social social;
  private final Threads threads;
  private final SyncStore store;
  private final Map<String, Settings> settings = new HashMap<>();
  private final List<Report> reports = new ArrayList<>();
  private final List<ClientPush> pushes = new ArrayList<>();
  /** Who opened each story or group message, by its sender and id, in the order they did. */
  private final Map<String, List<String>> viewers = new HashMap<>();

  SyncRules(Accounts accounts, Social social, Threads threads, SyncStore store) {
    this.accounts = accounts;
    this.social = social;
    this.threads = threads;
    this.store = store;
    social.addContactListener(this::onContactChanged);
  }

  /** The user's settings, made on first use. */
  public Settings settings(String userId) {
    synchronized (store) {
      return settings.computeIfAbsent(userId, id -> new Settings());
    }
  }

  public List<Report> reports() {
    synchronized (store) {
      return new ArrayList<>(reports);
    }
  }

  public List<ClientPush> clientPushes() {
    synchronized (store) {
      return new ArrayList<>(pushes);
    }
  }

  /** The users who opened the sender's story, in the order they did. */
  public List<String> viewersOf(String senderId, String storyId) {
    synchronized (store) {
      return new ArrayList<>(viewers.getOrDefault(senderId + "/" + storyId,
          Collections.<String>emptyList()));
    }
  }

  /** Whether the blocker blocked the other user. */
  private boolean isBlocked(String blockerId, String otherId) {
    return social.statusOf(blockerId, otherId) == Social.BLOCKED;
  }

  /**
   * The users who share the thread with the user, who names it by a group id or by the other
   * user's id; empty when the user is not in it or a block stands between them.
   */
  public List<String> otherParticipants(String threadId, String userId) {
    synchronized (store) {
      List<String> others = new ArrayList<>();
      if (threads.isGroup(threadId)) {
        if (threads.isParticipant(threadId, userId)) {
          for (String participant : threads.participants(threadId)) {
            if (!participant.equals(userId) && !isBlocked(participant, userId)) {
              others.add(participant);
            }
          }
        }
      } else if (!threadId.equals(userId) && accounts.forId(threadId) != null
          && !isBlocked(threadId, userId) && !isBlocked(userId, threadId)) {
        others.add(threadId);
      }
      return others;
    }
  }

  /** The thread's id as the recipient names it: the group id, or the sender's id. */
  String threadIdFor(String threadId, String senderId) {
    return threads.isGroup(threadId) ? threadId : senderId;
  }

  void afterSave(String userId, String label, String pk, byte[] blob, byte[] previous) {
    if (SyncStore.INBOX.equals(label)) {
      messageSaved(userId, pk, blob, previous);
    } else if (SyncStore.CONTACTS.equals(label)) {
      contactSaved(userId, pk, blob);
    } else if (SyncStore.GROUPS.equals(label)) {
      if (threads.isParticipant(pk, userId) && SyncBlobs.group(blob) != null) {
        threads.setTitle(pk, SyncBlobs.group(blob).title());
        publishGroup(pk);
      }
    }
  }

  void afterDelete(String userId, String label, String pk, byte[] previous) {
    if (SyncStore.CONTACTS.equals(label) && !pk.equals(userId)) {
      social.removeContact(userId, pk);
    }
  }

  private void messageSaved(String userId, String pk, byte[] blob, byte[] previous) {
    Message m = SyncBlobs.message(blob);
    if (m == null || m.from() == null) {
      return;
    }
    if (userId.equals(m.from())) {
      if (m.channel() != 0 && m.deletedTs() != 0) {
        for (String recipient : recipients(userId, m)) {
          store.remove(inbox(recipient), pk);
        }
        store.remove(inbox(userId), pk);
        viewers.remove(userId + "/" + pk);
        return;
      }
      if (m.sendingTs() == 0 || m.sentTs() != 0 || m.failedTs() != 0 || m.deletedTs() != 0) {
        return;
      }
      byte[] sent = SyncBlobs.messageWith(blob, now(), m.receivedTs(), m.openedTs(), m.viewCount());
      String sortKey = store.sortKey(inbox(userId), pk);
      store.put(inbox(userId), pk, sortKey, sent);
      for (String recipient : recipients(userId, m)) {
        store.put(inbox(recipient), pk, sortKey, sent);
        push.newMessage(recipient, m);
      }
      return;
    }
    byte[] senderCopy = store.get(inbox(m.from()), pk);
    Message original = senderCopy == null ? null : SyncBlobs.message(senderCopy);
    if (original == null) {
      return;
    }
    Message before = previous == null ? null : SyncBlobs.message(previous);
    boolean firstOpen = m.openedTs() != 0 && (before == null || before.openedTs() == 0);
    byte[] updated = null;
    if (original.channel() == 0 && userId.equals(original.to())) {
      long received = Math.max(original.receivedTs(), m.receivedTs());
      // The recipient's device expires a direct message once it was seen: that is its opening.
      long opened = Math.max(original.openedTs(), Math.max(m.openedTs(), m.deletedTs()));
      if (received != original.receivedTs() || opened != original.openedTs()) {
        updated = SyncBlobs.messageWith(senderCopy, original.sentTs(), received, opened,
            original.viewCount());
      }
    } else if (firstOpen) {
      viewers.computeIfAbsent(m.from() + "/" + pk, key -> new ArrayList<>()).add(userId);
      updated = SyncBlobs.messageWith(senderCopy, original.sentTs(), original.receivedTs(),
          original.openedTs(), original.viewCount() + 1);
    }
    if (updated != null) {
      store.put(inbox(m.from()), pk, store.sortKey(inbox(m.from()), pk), updated);
    }
  }

  private List<String> recipients(String senderId, Message m) {
    if (m.channel() == 0) {
      return m.to() == null ? Collections.<String>emptyList() : otherParticipants(m.to(), senderId);
    }
    List<String> recipients = new ArrayList<>();
    if (m.channel() == 1) {
      Settings privacy = settings(senderId);
      for (Map.Entry<String, Byte> entry : social.contactsOf(senderId).entrySet()) {
        byte status = entry.getValue();
        boolean allowed = status == Social.FRIENDS
            || (status == Social.ADDED_ME && "FOLLOWERS".equals(privacy.storyPrivacy));
        if (allowed && !privacy.storyBlocked.contains(entry.getKey())
            && !isBlocked(entry.getKey(), senderId)) {
          recipients.add(entry.getKey());
        }
      }
    }
    if (m.channel() == 3 && m.to() != null) {
      for (String user : social.usersGiven(m.to())) {
        if (!user.equals(senderId) && !isBlocked(user, senderId)) {
          recipients.add(user);
        }
      }
    }
    return recipients;
  }

  /**
   * The user saved a contact: the status asks the social state for a change (an INCOMING entry is
   * the user's own copy and asks for none); what it refuses is put back as it has it.
   */
  private void contactSaved(String userId, String otherId, byte[] blob) {
    Contact contact = SyncBlobs.contact(blob);
    if (contact == null || otherId.equals(userId)) {
      return;
    }
    byte status = contact.friendshipStatus();
    if (status != Social.ADDED_ME) {
      try {
        social.saveContact(userId, otherId, status);
      } catch (ApiError e) {
        // Refused: the entry goes back to what the server has.
      }
    }
    if (!social.contactsOf(userId).containsKey(otherId)) {
      store.remove(contacts(userId), otherId);
    } else if (social.statusOf(userId, otherId) != status && accounts.forId(otherId) != null) {
      writeContact(userId, accounts.forId(otherId), social.statusOf(userId, otherId));
    }
  }

  /**
   * How a user sees another changed: the user's contacts show it. A user with auto-friending on
   * accepts a request at once.
   */
  private void onContactChanged(Social.ContactChange change) {
    synchronized (store) {
      Accounts.Account other = accounts.forId(change.otherId);
      if (change.status < 0) {
        store.remove(contacts(change.userId), change.otherId);
      } else if (other != null) {
        writeContact(change.userId, other, (byte) change.status);
        if (change.status == Social.BLOCKED) {
          republishSharedGroups(change.userId, change.otherId);
        }
      }
      if (change.status == Social.ADDED_ME && settings(change.userId).autoFriend) {
        try {
          social.saveContact(change.userId, change.otherId, Social.FRIENDS);
        } catch (ApiError e) {
          // The request is gone already.
        }
      }
    }
  }

  private void writeContact(String ownerId, Accounts.Account about, byte status) {
    Contact previous = contactOf(ownerId, about.id);
    store.put(contacts(ownerId), about.id, about.username,
        SyncBlobs.contact(about, status, now(), previous, null, 0));
  }

  private Contact contactOf(String ownerId, String otherId) {
    byte[] blob = store.get(contacts(ownerId), otherId);
    return blob == null ? null : SyncBlobs.contact(blob);
  }

  /** Writes the group, as the server has it, to each participant's groups. */
  private void publishGroup(String groupId) {
    List<String> ids = threads.participants(groupId);
    List<Accounts.Account> participants = new ArrayList<>();
    for (String id : ids) {
      Accounts.Account account = accounts.forId(id);
      if (account != null) {
        participants.add(account);
      }
    }
    String title = threads.title(groupId);
    for (String viewer : ids) {
      byte status = GroupStatus.NONE;
      for (String other : ids) {
        if (isBlocked(viewer, other)) {
          status = GroupStatus.BLOCKED_PARTICIPANTS;
        }
      }
      store.put(groups(viewer), groupId, title,
          SyncBlobs.group(groupId, title, participants, status));
    }
  }

  void runProcedure(MqttBroker.Client from, int proc, byte[] input) {
    JsonNode args;
    try {
      args = input.length == 0 ? mapper.createObjectNode() : mapper.readTree(input);
    } catch (IOException e) {
      return;
    }
    String userId = from.userId;
    switch (proc) {
      case BLOCK:
        block(userId, args.path("user_id").asText());
        break;
      case UNBLOCK:
        unblock(userId, args.path("user_id").asText());
        break;
      case REPORT:
        reports.add(new Report(userId, args.path("reported_username").asText(),
            args.path("reason").asText(), args.path("package_name").asText()));
        break;
      case REFRESH:
        store.resend(from.clientId);
        break;
      case CLIENT_PUSH:
        clientPush(userId, args);
        break;
      case AUTOFRIEND:
        setAutoFriend(userId, args.path("should_autofriend").asBoolean());
        break;
      case GROUP:
        group(from, args);
        break;
      case THREAD_PRESENCE:
        threadPresence(userId, args);
        break;
      case STORY_PRIVACY: {
        Settings userSettings = settings(userId);
        userSettings.storyPrivacy = args.path("story_privacy").asText("FRIENDS");
        if (args.path("set_blocked_user").asBoolean()) {
          userSettings.storyBlocked.clear();
          for (JsonNode id : args.path("blocked_user_ids")) {
            userSettings.storyBlocked.add(id.asText());
          }
        }
        break;
      }
      case CONTACTS_SYNC:
        settings(userId).syncContacts = args.path("enable_sync_contacts").asBoolean();
        break;
      case PHONE_NUMBERS: {
        List<String> numbers = new ArrayList<>();
        for (JsonNode number : args.path("phone_numbers")) {
          numbers.add(number.asText());
        }
        social.uploadPhoneNumbers(userId, numbers);
        break;
      }
      default:
        System.err.println("SyncRules: unknown stored procedure " + proc);
    }
  }

  private void block(String userId, String otherId) {
    try {
      social.block(userId, otherId);
    } catch (ApiError e) {
      // Not a user that can be blocked.
    }
  }

  private void unblock(String userId, String otherId) {
    social.unblock(userId, otherId);
    republishSharedGroups(userId, otherId);
  }

  private void republishSharedGroups(String userId, String otherId) {
    for (String groupId : threads.groupsOf(userId)) {
      if (threads.isParticipant(groupId, otherId)) {
        publishGroup(groupId);
      }
    }
  }

  /** Turning auto-friending on also accepts the requests waiting. */
  private void setAutoFriend(String userId, boolean autoFriend) {
    settings(userId).autoFriend = autoFriend;
    if (!autoFriend) {
      return;
    }
    for (Map.Entry<String, Byte> entry : new HashMap<>(social.contactsOf(userId)).entrySet()) {
      if (entry.getValue() == Social.ADDED_ME) {
        try {
          social.saveContact(userId, entry.getKey(), Social.FRIENDS);
        } catch (ApiError e) {
          // The request is gone already.
        }
      }
    }
  }

  private void clientPush(String userId, JsonNode args) {
    String messageId = args.path("message_id").asText(null);
    String threadId = args.path("thread_id").asText(null);
    List<String> to = new ArrayList<>();
    if (messageId != null) {
      byte[] blob = store.get(inbox(userId), messageId);
      Message m = blob == null ? null : SyncBlobs.message(blob);
      if (m != null) {
        to = userId.equals(m.from()) ? recipients(userId, m) : otherParticipants(m.from(), userId);
      }
    } else if (threadId != null) {
      to = otherParticipants(threadId, userId);
    }
    if (!to.isEmpty()) {
      pushes.add(new ClientPush(userId, to, args.path("event_type").asText(), messageId, threadId));
    }
  }

  private void group(MqttBroker.Client from, JsonNode args) {
    String userId = from.userId;
    String action = args.path("action").asText();
    String groupId = args.path("group_id").asText("");
    ObjectNode result = mapper.createObjectNode().put("action", action);
    if (args.has("request_id")) {
      result.put("request_id", args.path("request_id").asText());
    }
    String error = null;
    if ("create_group".equals(action)) {
      List<String> members = knownUsers(args.path("participants").asText(""), userId);
      if (members.isEmpty()) {
        error = "A group needs at least one other member.";
      } else {
        groupId = threads.createGroup(userId, members).id;
        publishGroup(groupId);
      }
    } else if (!threads.isParticipant(groupId, userId)) {
      error = "Not a member of this group.";
    } else if ("add_to_group".equals(action)) {
      threads.addParticipants(groupId, knownUsers(args.path("participants").asText(""), userId));
      publishGroup(groupId);
    } else if ("leave_group".equals(action)) {
      threads.removeParticipant(groupId, userId);
      store.remove(groups(userId), groupId);
      publishGroup(groupId);
    } else if ("enable_notification".equals(action) || "disable_notification".equals(action)) {
      threads.setMuted(groupId, userId, "disable_notification".equals(action));
    } else {
      error = "Unknown group action: " + action;
    }
    result.put("success", error == null);
    if (error == null) {
      result.put("group_id", groupId);
    } else {
      result.put("error_msg", error);
    }
    try {
      store.sendResult(from.clientId, GROUP, mapper.writeValueAsBytes(result));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The users of a comma-separated id list that exist, are not the user and are not blocked. */
  private List<String> knownUsers(String ids, String userId) {
    List<String> users = new ArrayList<>();
    for (String id : ids.split(",")) {
      id = id.trim();
      if (!id.isEmpty() && !id.equals(userId) && accounts.forId(id) != null
          && !isBlocked(id, userId) && !isBlocked(userId, id) && !users.contains(id)) {
        users.add(id);
      }
    }
    return users;
  }

  /**
   * Entering or leaving a thread shows in the user's entry in the others' contacts; typing is a
   * short-lived event in their events.
   */
  private void threadPresence(String userId, JsonNode args) {
    String action = args.path("action").asText();
    String threadId = args.path("thread_id").asText("");
    long ts = args.path("creation_ts").asLong(now());
    Accounts.Account me = accounts.forId(userId);
    if (me == null) {
      return;
    }
    List<String> others = otherParticipants(threadId, userId);
    boolean enter = "enter_thread".equals(action);
    if (enter || "leave_thread".equals(action)) {
      threads.setPresence(Threads.threadKey(threadId, userId, threads.isGroup(threadId)), userId,
          enter ? Threads.IN_THREAD : Threads.NOT_IN_THREAD);
      for (String other : others) {
        Contact entry = contactOf(other, userId);
        if (entry != null) {
          long actionTs = entry.lastAction() == null ? ts : entry.lastAction().timestamp();
          store.put(contacts(other), userId, me.username, SyncBlobs.contact(me,
              entry.friendshipStatus(), actionTs, entry,
              enter ? threadIdFor(threadId, userId) : "", ts));
        }
      }
    } else if ("start_typing".equals(action)) {
      for (String other : others) {
        String seenAs = threadIdFor(threadId, userId);
        ObjectNode payload = mapper.createObjectNode().put("from", userId);
        String custom = mapper.createObjectNode()
            .put("type", "TYPING").put("payload", payload.toString()).toString();
        String eventId = "typing:" + seenAs + ":" + userId;
        store.put(events(other), eventId, "", SyncBlobs.customEvent(eventId, ts + TYPING_EVENT_MS,
            custom));
      }
    }
  }

  private static String inbox(String userId) {
    return SyncStore.collectionName(SyncStore.INBOX, userId);
  }

  private static String contacts(String userId) {
    return SyncStore.collectionName(SyncStore.CONTACTS, userId);
  }

  private static String groups(String userId) {
    return SyncStore.collectionName(SyncStore.GROUPS, userId);
  }

  private static String events(String userId) {
    return SyncStore.collectionName(SyncStore.EVENTS, userId);
  }

  private static long now() {
    return System.currentTimeMillis();
  }
}
