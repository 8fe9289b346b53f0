package com.facebook.flash.app.friends;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.facebook.StringResourceIds;
import com.facebook.flash.common.InboxSource;
import com.facebook.flash.omnistore.cache.ContactCache;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.inject.Injector2;
import com.google.common.base.Strings;

/**
 * Changes the friendship status of friends and shows the dialogs that confirm such changes.
 */
public class FriendshipActions {
  private final ContactCache friendshipStore;
  final MessagingClient syncStore;
  private final Context context;

  public FriendshipActions(ContactCache friendshipStore,
                           MessagingClient syncStore,
                           Context context) {
    this.friendshipStore = friendshipStore;
    this.syncStore = syncStore;
    this.context = context;
  }

  /**
   * Moves the friend to the next friendship status and saves it, or asks to remove an existing
   * relationship.
   *
   * @param friend the friend whose status changes
   * @param inboxSource recorded as the source of the friendship action
   * @param onRemove run after the status was handled, may be null
   */
  public final void updateFriendship(
      Friend friend,
      InboxSource inboxSource,
      Runnable onRemove) {

    // Status 0 becomes 4 for non-Flash users and 1 for Flash users, and 2 becomes 3. Statuses 1, 3
    // and 4 only open the removal dialog, and any other value throws.
    switch (friend.friendshipStatus) {
      case 0:
        if (!friend.isFlashUser) {
          syncFriendship(friend, (byte) 4, inboxSource);
          friend.friendshipStatus = 4;
        } else {
          syncFriendship(friend, (byte) 1, inboxSource);
          friend.friendshipStatus = 1;
        }

        break;

      case 1:
      case 3:
      case 4:
        showRemoveDialog(friend, onRemove);
        return;

      case 2:
        syncFriendship(friend, (byte) 3, inboxSource);
        friend.friendshipStatus = 3;
        break;

      default:
        throw new IllegalArgumentException(
            "Invalid friendship : " + friend.friendshipStatus);
    }

    // Runs after a status change here; the removal dialog runs it only once the user has
    // confirmed.
    if (onRemove != null) {
      onRemove.run();
    }
  }

  public final void showRemoveDialog(final Friend friend, final Runnable onRemove) {
    final String name;
    if (Strings.isNullOrEmpty(friend.name)) {
      // Fall back to the username when the name is empty
      name = friend.username;
    } else {
      name = friend.name;
    }
    new AlertDialog.Builder(context)
        .setTitle(context.getString(StringResourceIds.dont_add_title, name))
        .setMessage(friend.friendshipStatus == 3 ?
            StringResourceIds.friends_remove_message : StringResourceIds.dont_add_message)
        .setNegativeButton(StringResourceIds.remove_friend_button,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                removeFriend(friend, onRemove);
              }
            })
        .setPositiveButton(StringResourceIds.cancel, null)
        .show();
  }

  public final void removeFriend(Friend friend, Runnable onRemove) {
    // The stored contact is always removed, but the local status is reset only for selected
    // friends: 3 goes back to 2, anything else to 0.
    friendshipStore.removeContact(friend.id);

    if (friend.selected) {
      if (friend.friendshipStatus == 3) {
        friend.friendshipStatus = 2;
      } else {
        friend.friendshipStatus = 0;
      }

      if (onRemove != null) {
        onRemove.run();
      }
    }
  }

  public final void showBlockDialog(
      final Friend friend, final Runnable completed, final InboxSource source) {
    final String name;
    if (Strings.isNullOrEmpty(friend.name)) {
      // Fall back to the username when the name is empty
      name = friend.username;
    } else {
      name = friend.name;
    }

    new AlertDialog.Builder(context)
        .setTitle(context.getString(StringResourceIds.block_alert_title, name))
        .setMessage(StringResourceIds.block_alert_description)
        .setNegativeButton(StringResourceIds.block_button,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Blocking saves status 5 and then blocks through the messaging client. The local
                // status and the callback change only for a selected friend.
                syncFriendship(friend, (byte) 5, source);
                syncStore.block(friend.id);
                if (friend.selected) {
                  friend.friendshipStatus = 5;

                  if (completed != null) {
                    completed.run();
                  }
                }
              }
            })
        .setPositiveButton(StringResourceIds.cancel, null)
        .show();
  }

  private void syncFriendship(Friend friend, byte status, InboxSource inboxSource) {
    friendshipStore.saveContact(
        friend.id,
        friend.username,
        friend.facebookId,
        status,
        friend.name,
        friend.rank,
        friend.isFlashUser,
        inboxSource);
  }

  /**
   * The sync instance supplies the contact cache and the store supplies the messaging client.
   */
  public static final FriendshipActions create(Injector2 injector) {
    return new FriendshipActions(AppModule.provideOmnistoreSync(injector),
        AppModule.provideOmnistoreStore(injector),
        AppModule.provideAndroidContext(injector));
  }

}
