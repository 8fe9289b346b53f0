/*
 * Keeps the signed-in session in one SharedPreferences instance under keys from PrefKeys.SESSION.
 * It answers login, identity and employee questions by reading those keys on every call, with
 * nothing cached in fields. saveSession writes a whole session at once. clearSession and
 * clearCredentials remove parts of it and then tell the one registered SessionListener. isLoggedIn
 * depends on the user id and the access token both being present. Many getters forward to another
 * under a second name, so one object serves every session interface it implements, while network
 * questions skip the preferences and go straight to NetworkState's static methods.
 */
package com.facebook.flash.common;

import android.content.SharedPreferences;

import com.facebook.flash.service.network.NetworkState;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import javax.inject.Singleton;

/**
 * The signed-in user's session, kept in the app's SharedPreferences: ids, names, the access
 * token, the names of the user's sync collections and the employee flag. The user is logged in
 * only after a login or registration response has been saved with saveSession, and until the
 * session or its credentials are cleared.
 *
 * It also answers the network questions of the code that holds it, from NetworkState.
 */
@Singleton
public class ConnectivityMonitor
    implements FlashUserSession, UserSession, UserInfo, UserAccount, SessionManager {
  /**
   * Preference keys for the session values; saveSession writes all of them except PHONE_NUMBER,
   * which only setPhoneNumber writes, and clearSession removes every one.
   */
  private static final String USER_ID = PrefKeys.SESSION.extend("user_id").getKey();
  private static final String USERNAME = PrefKeys.SESSION.extend("username").getKey();
  private static final String NAME = PrefKeys.SESSION.extend("name").getKey();
  private static final String ACCESS_TOKEN = PrefKeys.SESSION.extend("access_token").getKey();
  private static final String FACEBOOK_ID = PrefKeys.SESSION.extend("facebook_id").getKey();
  private static final String FACEBOOK_NAME = PrefKeys.SESSION.extend("facebook_name").getKey();
  private static final String PHONE_NUMBER = PrefKeys.SESSION.extend("phone_number").getKey();
  private static final String CONTACTS_COLLECTION =
      PrefKeys.SESSION.extend("contacts_collection").getKey();
  private static final String INBOX_COLLECTION =
      PrefKeys.SESSION.extend("inbox_collection").getKey();
  private static final String GROUPS_COLLECTION =
      PrefKeys.SESSION.extend("groups_collection").getKey();
  private static final String EVENTS_COLLECTION =
      PrefKeys.SESSION.extend("events_collection").getKey();
  private static final String IS_EMPLOYEE = PrefKeys.SESSION.extend("is_employee").getKey();

  /**
   * Volatile so that the unlocked null check in getInstance sees a fully built object once another
   * thread has published it.
   */
  private static volatile ConnectivityMonitor instance;

  private final SharedPreferences prefs;
  private SessionListener listener;

  public static final ConnectivityMonitor getInstance(Injector2 injector) {
    // Checked first without the lock, so calls after the instance exists skip synchronization
    // entirely.
    if (instance == null) {
      synchronized (ConnectivityMonitor.class) {
        // A monitor is built only when ScopeGuard.enter returns a guard; otherwise the method
        // returns whatever instance currently holds. The preferences come from the application
        // injector, not from the injector passed in.
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new ConnectivityMonitor(
                FlashModule.getSharedPreferences(applicationInjector));
          } finally {
            // Leaves the scope even when the preference lookup or the constructor throws.
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Takes the preferences to store into; getInstance and ConnectivityMonitorProvider both pass
   * FlashModule's shared preferences.
   */
  public ConnectivityMonitor(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  /**
   * Stores a login or registration response. The auto-friend and story privacy values are the
   * user's settings and go to AppSettings' keys.
   */
  public final synchronized void saveSession(
      String username,
      String name,
      String accessToken,
      String userId,
      String facebookId,
      String facebookName,
      String contactsCollectionName,
      String inboxCollectionName,
      String groupsCollectionName,
      String eventsCollectionName,
      boolean isEmployee,
      boolean autoFriend,
      int storyPrivacy) {
    // One editor and one commit, so every value lands in a single synchronous write and readers
    // never see half a session. The method lock keeps this write from interleaving with the clear
    // methods.
    prefs.edit()
        .putString(USERNAME, username)
        .putString(NAME, name)
        .putString(ACCESS_TOKEN, accessToken)
        .putString(USER_ID, userId)
        .putString(FACEBOOK_ID, facebookId)
        .putString(FACEBOOK_NAME, facebookName)
        .putString(CONTACTS_COLLECTION, contactsCollectionName)
        .putString(INBOX_COLLECTION, inboxCollectionName)
        .putString(GROUPS_COLLECTION, groupsCollectionName)
        .putString(EVENTS_COLLECTION, eventsCollectionName)
        .putBoolean(IS_EMPLOYEE, isEmployee)
        .putBoolean(AppSettings.AUTO_FRIEND, autoFriend)
        .putInt(AppSettings.STORY_PRIVACY, storyPrivacy)
        .commit();
  }

  /**
   * Removes everything saveSession stored about the user.
   */
  public final void clearSession() {
    // Leaves AppSettings.AUTO_FRIEND and AppSettings.STORY_PRIVACY in place, and also removes
    // PHONE_NUMBER, which saveSession never writes.
    synchronized (this) {
      prefs.edit()
          .remove(USERNAME)
          .remove(NAME)
          .remove(ACCESS_TOKEN)
          .remove(USER_ID)
          .remove(FACEBOOK_ID)
          .remove(FACEBOOK_NAME)
          .remove(PHONE_NUMBER)
          .remove(CONTACTS_COLLECTION)
          .remove(INBOX_COLLECTION)
          .remove(GROUPS_COLLECTION)
          .remove(EVENTS_COLLECTION)
          .remove(IS_EMPLOYEE)
          .commit();
    }
    // Called after the lock is released, so the listener's callback never runs while this monitor
    // is locked.
    notifyCleared();
  }

  /**
   * Drops the user id and access token, which logs the user out; names stay for display.
   */
  public final void clearCredentials() {
    synchronized (this) {
      // After this, isLoggedIn returns false while getName and getUsername still return the stored
      // names.
      prefs.edit().remove(ACCESS_TOKEN).remove(USER_ID).commit();
    }
    notifyCleared();
  }

  @Override
  public final void logout() {
    clearSession();
  }

  private void notifyCleared() {
    // Read once into a local, so a concurrent setListener(null) between the check and the call
    // cannot cause a NullPointerException.
    SessionListener current = listener;
    if (current != null) {
      current.onSessionCleared();
    }
  }

  @Override
  public final void setListener(SessionListener listener) {
    // Only one listener is kept; setting another replaces it, and null stops notifications.
    this.listener = listener;
  }

  @Override
  public final boolean isLoggedIn() {
    // Needs both values present and non-empty; for example, after clearCredentials the user id is
    // gone and this returns false.
    return !isEmpty(prefs.getString(USER_ID, null))
        && !isEmpty(prefs.getString(ACCESS_TOKEN, null));
  }

  /**
   * Per-user features, such as mobile config, run only for a logged-in user.
   */
  public final boolean isEnabled() {
    return isLoggedIn();
  }

  @Override
  public final String getUserId() {
    // Null, not empty, when no one is logged in, unlike getUsername and getName, which default to
    // the empty string.
    return prefs.getString(USER_ID, null);
  }

  public final String getCurrentUserId() {
    return getUserId();
  }

  /**
   * The viewer, as group titles leave the viewer out: the user id.
   */
  public final String getViewerName() {
    return getUserId();
  }

  /**
   * The upload sender: the user id.
   */
  public final String getConnectionState() {
    return getUserId();
  }

  @Override
  public final String getAuthToken() {
    return prefs.getString(ACCESS_TOKEN, null);
  }

  public final String getUsername() {
    return prefs.getString(USERNAME, "");
  }

  public final String getUserName() {
    return getUsername();
  }

  public final void setUsername(String username) {
    // apply writes to disk in the background, unlike the commit used by saveSession and
    // setPhoneNumber.
    prefs.edit().putString(USERNAME, username).apply();
  }

  public final String getName() {
    return prefs.getString(NAME, "");
  }

  public final String getInviterName() {
    return getName();
  }

  public final void setName(String name) {
    prefs.edit().putString(NAME, name).apply();
  }

  public final String getFacebookId() {
    return prefs.getString(FACEBOOK_ID, "");
  }

  public final String getFacebookUserId() {
    return getFacebookId();
  }

  public final String getPhoneNumber() {
    return prefs.getString(PHONE_NUMBER, "");
  }

  /** The phone number the user signed up with; clearSession removes it. */
  public final void setPhoneNumber(String phoneNumber) {
    prefs.edit().putString(PHONE_NUMBER, phoneNumber).commit();
  }

  public final String getContactsCollectionName() {
    // The four collection-name getters return null when no session is stored.
    return prefs.getString(CONTACTS_COLLECTION, null);
  }

  public final String getInboxCollectionName() {
    return prefs.getString(INBOX_COLLECTION, null);
  }

  public final String getGroupsCollectionName() {
    return prefs.getString(GROUPS_COLLECTION, null);
  }

  public final String getEventsCollectionName() {
    return prefs.getString(EVENTS_COLLECTION, null);
  }

  /**
   * As the server reported it at login; false when nobody is logged in.
   */
  public final boolean isEmployee() {
    return prefs.getBoolean(IS_EMPLOYEE, false);
  }

  public final boolean isInternalUser() {
    return isEmployee();
  }

  /**
   * Employees connect to the MQTT host that runs the latest server build.
   */
  @Override
  public final boolean shouldUseLatestMqttHost() {
    return isEmployee();
  }

  // Network state.

  public final boolean isConnected() {
    return NetworkState.isNetworkConnected();
  }

  public final boolean isNetworkAvailable() {
    return NetworkState.isNetworkAvailable();
  }

  /**
   * The NetworkState type number, as text.
   */
  public final String getNetworkType() {
    // For example, a NetworkState type of 1 is returned as "1".
    return Integer.toString(NetworkState.getNetworkType());
  }

  private static boolean isEmpty(String value) {
    // Treats null and "" alike, so a missing key and an empty stored value both count as absent.
    return value == null || value.length() == 0;
  }
}
