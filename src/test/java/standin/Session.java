package standin;

import android.app.Application;

import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.inject.Injector;

/** What a login leaves in the app: the user's session, with a token the stand-in server gave. */
public final class Session {
  private Session() {}

  public static void save(Application app, StandInServer server, Accounts.Account user,
      String password) throws Exception {
    // A wrong password is handled by the server's accounts; any exception it throws ends the save
    // before anything is stored.
    String token = server.getAccounts().signIn(user.username, password);
    ConnectivityMonitor session = Injector.get(app).getInstance(ConnectivityMonitor.class);
    // Each collection name is built from the user's id, so the app subscribes to this user's
    // contacts, inbox, groups and events. The employee flag also comes from the server's accounts.
    session.saveSession(user.username, user.name, token, user.id, null, null,
        SyncStore.collectionName(SyncStore.CONTACTS, user.id),
        SyncStore.collectionName(SyncStore.INBOX, user.id),
        SyncStore.collectionName(SyncStore.GROUPS, user.id),
        SyncStore.collectionName(SyncStore.EVENTS, user.id),
        server.getAccounts().isEmployee(user.id), false, 0);
  }
}
