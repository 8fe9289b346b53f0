package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in server: the social state, kept in memory. Friendships (how each user sees
 * each other user, in the app's friendship statuses), blocks, profile pictures, uploaded phone
 * numbers, invite links and public story channels, with which channels each user was given (the
 * posts to a channel reach those users). (Stories are messages: see SyncRules.) A user
 * whose confirmed phone number is among another's uploaded numbers is suggested to that user: the
 * other sees them with the status NONE.
 *
 * A friendship change made by one user changes how the other user sees them too; every change of
 * how a user sees another goes to the contact listeners (the sync store's side of the server,
 * which delivers it to that user's contacts).
 */
public final class Social {
  /** Friendship statuses, as the app's sync protocol numbers them. */
  public static final byte NONE = 0;
  /** The user added the other, who has not added back. */
  public static final byte ADDED = 1;
  /** The other added the user, who has not added back. */
  public static final byte ADDED_ME = 2;
  public static final byte FRIENDS = 3;
  /** The user added someone who has no account (a phone contact). */
  public static final byte INVITED = 4;
  public static final byte BLOCKED = 5;

  /** A change of how a user sees another; status -1 means the other left the user's contacts. */
  public static final class ContactChange {
    public final String userId;
    public final String otherId;
    public final int status;

    ContactChange(String userId, String otherId, int status) {
      this.userId = userId;
      this.otherId = otherId;
      this.status = status;
    }

    @Override
    public String toString() {
      return userId + " sees " + otherId + " as " + status;
    }
  }

  /** Told each change of how a user sees another. */
  public interface ContactListener {
    void onContactChanged(ContactChange change);
  }

  /** A public story channel; its id is a number, as the app reads it. */
  public static final class Channel {
    public final String id;
    public final String name;
    public final boolean canPost;
    final Double latitude;
    final Double longitude;
    final double radiusKm;

    Channel(String id, String name, boolean canPost, Double latitude, Double longitude,
        double radiusKm) {
      this.id = id;
      this.name = name;
      this.canPost = canPost;
      this.latitude = latitude;
      this.longitude = longitude;
      this.radiusKm = radiusKm;
    }

    /** A channel without a place is seen everywhere; one with a place only near it. */
    boolean isNear(Double lat, Double lng) {
      if (latitude == null) {
        return true;
      }
      if (lat == null || lng == null) {
        return false;
      }
      return distanceKm(latitude, longitude, lat, lng) <= radiusKm;
    }
  }

  private final Accounts accounts;
  private final Map<String, Map<String, Byte>> statuses = new HashMap<>();
  private final Map<String, byte[]> pictures = new HashMap<>();
  private final Map<String, Integer> pictureVersions = new HashMap<>();
  private final Map<String, List<String>> phoneNumbers = new HashMap<>();
  private final Map<String, Long> friendsSince = new HashMap<>();
  private final Map<String, String> inviteCodes = new HashMap<>();
  private final Map<String, String> inviters = new HashMap<>();
  private final Map<String, Channel> channels = new LinkedHashMap<>();
  /** By user, the ids of the channels the user's last look at the list gave. */
  private final Map<String, Set<String>> channelsGiven = new HashMap<>();
  private final List<ContactListener> listeners = new CopyOnWriteArrayList<>();
  private long nextId = 700001;

  public Social(Accounts accounts) {
    this.accounts = accounts;
  }

  public void addContactListener(ContactListener listener) {
    listeners.add(listener);
  }

  public void removeContactListener(ContactListener listener) {
    listeners.remove(listener);
  }

  // Friendships.

  /** How the user sees the other; NONE when the other is not among the user's contacts. */
  public synchronized byte statusOf(String userId, String otherId) {
    Byte status = contactsOf(userId).get(otherId);
    return status == null ? NONE : status;
  }

  /** The user's contacts and how the user sees each. */
  public synchronized Map<String, Byte> contactsOf(String userId) {
    Map<String, Byte> contacts = statuses.get(userId);
    if (contacts == null) {
      contacts = new LinkedHashMap<>();
      statuses.put(userId, contacts);
    }
    return contacts;
  }

  /**
   * The user saved the other with the status: ADDED adds (or accepts, when the other had added
   * the user), FRIENDS accepts, BLOCKED blocks, INVITED adds someone without an account. Returns
   * the changes it made, for both users.
   */
  public List<ContactChange> saveContact(String userId, String otherId, byte status)
      throws ApiError {
    List<ContactChange> changes = new ArrayList<>();
    synchronized (this) {
      if (userId.equals(otherId)) {
        throw new ApiError(400, "Not allowed", "You can't add yourself.");
      }
      byte theirs = statusOf(otherId, userId);
      switch (status) {
        case ADDED:
        case FRIENDS:
          requireAccount(otherId);
          if (theirs == BLOCKED) {
            // The other blocked the user: the request goes nowhere.
            set(userId, otherId, ADDED, changes);
          } else if (theirs == ADDED || theirs == FRIENDS) {
            set(userId, otherId, FRIENDS, changes);
            set(otherId, userId, FRIENDS, changes);
          } else if (status == FRIENDS) {
            throw new ApiError(400, "No request", "There is no request to accept.");
          } else {
            set(userId, otherId, ADDED, changes);
            set(otherId, userId, ADDED_ME, changes);
          }
          break;
        case INVITED:
          set(userId, otherId, INVITED, changes);
          break;
        case BLOCKED:
          set(userId, otherId, BLOCKED, changes);
          // The blocked user no longer sees the one who blocked them.
          if (theirs != NONE && theirs != BLOCKED) {
            unset(otherId, userId, changes);
          }
          break;
        case NONE:
          set(userId, otherId, NONE, changes);
          break;
        default:
          throw new ApiError(400, "Invalid status", "No friendship status " + status + ".");
      }
    }
    tell(changes);
    return changes;
  }

  /**
   * The user removed the other from their contacts: a friendship becomes the other's request
   * again, an own request is withdrawn, a request of the other's is turned down, a block is
   * lifted.
   */
  public List<ContactChange> removeContact(String userId, String otherId) {
    List<ContactChange> changes = new ArrayList<>();
    synchronized (this) {
      byte mine = statusOf(userId, otherId);
      byte theirs = statusOf(otherId, userId);
      switch (mine) {
        case FRIENDS:
          set(userId, otherId, ADDED_ME, changes);
          set(otherId, userId, ADDED, changes);
          break;
        case ADDED:
          unset(userId, otherId, changes);
          if (theirs == ADDED_ME) {
            unset(otherId, userId, changes);
          }
          break;
        default:
          unset(userId, otherId, changes);
          break;
      }
    }
    tell(changes);
    return changes;
  }

  /** The user blocked the other (the block procedure). */
  public List<ContactChange> block(String userId, String otherId) throws ApiError {
    return saveContact(userId, otherId, BLOCKED);
  }

  /** The user lifted a block of the other. */
  public List<ContactChange> unblock(String userId, String otherId) {
    synchronized (this) {
      if (statusOf(userId, otherId) != BLOCKED) {
        return Collections.emptyList();
      }
    }
    return removeContact(userId, otherId);
  }

  /** True when either user blocked the other. */
  public synchronized boolean isBlockedBetween(String userId, String otherId) {
    return statusOf(userId, otherId) == BLOCKED || statusOf(otherId, userId) == BLOCKED;
  }

  /** The users both of whom added each other. */
  public synchronized List<String> friendsOf(String userId) {
    List<String> friends = new ArrayList<>();
    for (Map.Entry<String, Byte> contact : contactsOf(userId).entrySet()) {
      if (contact.getValue() == FRIENDS) {
        friends.add(contact.getKey());
      }
    }
    return friends;
  }

  /** When the two became friends, in milliseconds since the epoch; 0 when they are not. */
  public synchronized long friendsSince(String userId, String otherId) {
    Long since = friendsSince.get(userId + "/" + otherId);
    return since == null || statusOf(userId, otherId) != FRIENDS ? 0 : since;
  }

  private void set(String userId, String otherId, byte status, List<ContactChange> changes) {
    Byte old = contactsOf(userId).put(otherId, status);
    if (old == null || old != status) {
      changes.add(new ContactChange(userId, otherId, status));
      if (status == FRIENDS) {
        friendsSince.put(userId + "/" + otherId, System.currentTimeMillis());
      }
    }
  }

  private void unset(String userId, String otherId, List<ContactChange> changes) {
    if (contactsOf(userId).remove(otherId) != null) {
      changes.add(new ContactChange(userId, otherId, -1));
    }
  }

  private void tell(List<ContactChange> changes) {
    for (ContactChange change : changes) {
      for (ContactListener listener : listeners) {
        listener.onContactChanged(change);
      }
    }
  }

  private void requireAccount(String userId) throws ApiError {
    if (accounts.forId(userId) == null) {
      throw new ApiError(404, "No such user", "There is no user " + userId + ".");
    }
  }

  // Search.

  /**
   * The users whose username starts with the query, regardless of case, best match first; the
   * searcher (may be null) is left out, and so is anyone who blocked them or whom they blocked.
   */
  public synchronized List<Accounts.Account> search(String searcherId, String query, int limit) {
    String prefix = query.trim().toLowerCase(Locale.US);
    List<Accounts.Account> found = new ArrayList<>();
    if (prefix.isEmpty()) {
      return found;
    }
    for (Accounts.Account account : accounts.all()) {
      if (account.id.equals(searcherId)
          || !account.username.toLowerCase(Locale.US).startsWith(prefix)
          || (searcherId != null && isBlockedBetween(searcherId, account.id))) {
        continue;
      }
      found.add(account);
    }
    // Exact matches first, then shorter usernames, then by name.
    Collections.sort(found, (a, b) -> {
      boolean aExact = a.username.equalsIgnoreCase(prefix);
      boolean bExact = b.username.equalsIgnoreCase(prefix);
      if (aExact != bExact) {
        return aExact ? -1 : 1;
      }
      if (a.username.length() != b.username.length()) {
        return a.username.length() - b.username.length();
      }
      return a.username.compareToIgnoreCase(b.username);
    });
    return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
  }

  // Profile pictures.

  public synchronized void setPicture(String userId, byte[] jpeg) {
    pictures.put(userId, jpeg.clone());
    pictureVersions.put(userId, pictureVersion(userId) + 1);
  }

  /** Removes the user's picture; false when there was none. */
  public synchronized boolean removePicture(String userId) {
    if (pictures.remove(userId) == null) {
      return false;
    }
    pictureVersions.put(userId, pictureVersion(userId) + 1);
    return true;
  }

  /** The user's picture, or null. */
  public synchronized byte[] picture(String userId) {
    byte[] picture = pictures.get(userId);
    return picture == null ? null : picture.clone();
  }

  /** Goes up with each change of the user's picture, so a new picture gets a new URL. */
  public synchronized int pictureVersion(String userId) {
    Integer version = pictureVersions.get(userId);
    return version == null ? 0 : version;
  }

  // Phone contacts.

  /**
   * Keeps the user's uploaded phone numbers, each reduced to its digits and a leading plus,
   * without repeats, in place of any earlier upload, and suggests the users they match; returns
   * how many were kept.
   */
  public int uploadPhoneNumbers(String userId, List<String> numbers) {
    List<String> digits = new ArrayList<>();
    for (String number : numbers) {
      String only = number.replaceAll("[^0-9+]", "");
      if (!only.isEmpty() && !digits.contains(only)) {
        digits.add(only);
      }
    }
    synchronized (this) {
      phoneNumbers.put(userId, digits);
    }
    suggestPhoneContacts();
    return digits.size();
  }

  /**
   * Suggests to each user who uploaded phone numbers every user whose confirmed number is among
   * them and who is not among their contacts yet, unless a block stands between the two.
   */
  public void suggestPhoneContacts() {
    List<ContactChange> changes = new ArrayList<>();
    synchronized (this) {
      for (Map.Entry<String, List<String>> upload : phoneNumbers.entrySet()) {
        String userId = upload.getKey();
        for (Accounts.Account other : accounts.all()) {
          String confirmed = accounts.phoneNumberOf(other.id);
          if (confirmed != null && !other.id.equals(userId)
              && !contactsOf(userId).containsKey(other.id) && !isBlockedBetween(userId, other.id)
              && matchesAny(upload.getValue(), confirmed)) {
            set(userId, other.id, NONE, changes);
          }
        }
      }
    }
    tell(changes);
  }

  /**
   * An uploaded number matches a confirmed one (digits with the country code) when its digits
   * are the same, or, written without a plus, when it is the end of it (a number without its
   * country code).
   */
  private static boolean matchesAny(List<String> uploaded, String confirmed) {
    for (String number : uploaded) {
      String digits = number.replace("+", "");
      if (digits.equals(confirmed) || (!number.startsWith("+") && digits.length() >= 7
          && confirmed.endsWith(digits))) {
        return true;
      }
    }
    return false;
  }

  public synchronized List<String> phoneNumbersOf(String userId) {
    List<String> numbers = phoneNumbers.get(userId);
    return numbers == null ? Collections.<String>emptyList() : new ArrayList<>(numbers);
  }

  // Invite links.

  /** The user's invite code: one per user, the same each time. */
  public synchronized String inviteCode(String userId) {
    String code = inviteCodes.get(userId);
    if (code == null) {
      code = Long.toString(nextId++, 36);
      inviteCodes.put(userId, code);
      inviters.put(code, userId);
    }
    return code;
  }

  /** The user whose invite code it is, or null. */
  public synchronized String inviterOf(String code) {
    return inviters.get(code);
  }

  // Public story channels.

  /**
   * Adds a public channel; with a place, it is seen within the radius of it, without one,
   * everywhere.
   */
  public synchronized Channel addPublicChannel(String name, boolean canPost, Double latitude,
      Double longitude, double radiusKm) {
    Channel channel = new Channel(String.valueOf(nextId++), name, canPost, latitude, longitude,
        radiusKm);
    channels.put(channel.id, channel);
    return channel;
  }

  /** The channels seen at the place (null when unknown), in the order they were added. */
  public synchronized List<Channel> channelsNear(Double latitude, Double longitude) {
    List<Channel> near = new ArrayList<>();
    for (Channel channel : channels.values()) {
      if (channel.isNear(latitude, longitude)) {
        near.add(channel);
      }
    }
    return near;
  }

  /** The user was given the channels: from now on the posts to them, and no others, reach them. */
  public synchronized void giveChannels(String userId, List<Channel> given) {
    Set<String> ids = new HashSet<>();
    for (Channel channel : given) {
      ids.add(channel.id);
    }
    channelsGiven.put(userId, ids);
  }

  /** The users who were given the channel. */
  public synchronized List<String> usersGiven(String channelId) {
    List<String> users = new ArrayList<>();
    for (Map.Entry<String, Set<String>> entry : channelsGiven.entrySet()) {
      if (entry.getValue().contains(channelId)) {
        users.add(entry.getKey());
      }
    }
    return users;
  }

  public synchronized Channel channel(String id) {
    return channels.get(id);
  }

  static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lng2 - lng1);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
        * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }
}
