/*
 * Handles the remove item in a profile card's overflow menu. It closes the dialog and asks
 * FriendshipActions to show its remove dialog for this friend, passing onDone along.
 */
package com.facebook.flash.app.friends;

import android.view.MenuItem;

final class RemoveFriendMenuListener implements MenuItem.OnMenuItemClickListener {
        /* fields */
            final ProfileCard profileCard;
            final Friend friend;
            final Runnable onDone;

        /* constructors */
            RemoveFriendMenuListener (
                final ProfileCard parent,
                final Friend friend,
                final Runnable finished) {
              this.profileCard = parent;
              this.friend = friend;
              this.onDone = finished;
            }

        /* resolved methods */
            @Override 
            public final boolean onMenuItemClick (final MenuItem item) {
              this.profileCard.dialog.dismiss();
              this.profileCard.actionListener.showRemoveDialog (this.friend, this.onDone);
              // Returning true consumes the menu click.
              return (true);
            }
}
