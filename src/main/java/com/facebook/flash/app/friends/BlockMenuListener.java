/*
 * Handles the block item in a profile card's overflow menu. A click closes the card's dialog and
 * asks the card's FriendshipActions to show a block dialog for this friend, tagged with the
 * PROFILE_CARD source. It passes a BlockRunnable that removes the friend from the given section.
 */
package com.facebook.flash.app.friends;

import android.view.MenuItem;

import com.facebook.flash.app.view.list.Section;
import com.facebook.flash.common.InboxSource;

final class BlockMenuListener implements MenuItem.OnMenuItemClickListener {
        /* fields */
            final ProfileCard profileCard;
            final Friend friend;
            final Section<Friend> blockList;

        /* constructors */
            BlockMenuListener (
                final ProfileCard parent,
                final Friend friend,
                final Section<Friend> list) {
              this.profileCard = parent;
              this.friend = friend;
              this.blockList = list;
            }

        /* resolved methods */
            @Override 
            public final boolean onMenuItemClick (final MenuItem item) {
              this.profileCard.dialog.dismiss();
              this.profileCard.actionListener.showBlockDialog (this.friend, new BlockRunnable (this), InboxSource.PROFILE_CARD);
              // Returning true marks the menu click as consumed.
              return (true);
            }
}
