/*
 * ContactFriendItem with sort priority 4. Against other RankedItems it orders by ascending sort
 * key.
 */
package com.facebook.flash.app.friends;

import com.facebook.flash.omnistore.syncprotocol.Contact;

/**
 * Contact item ordered by its sort key.
 */
public final class RankedItem extends ContactFriendItem {
  /* public constructors */

        public RankedItem (
            final Contact contact) {
            super(contact);
        }

  /* virtual methods */

        @Override 
        public final int compareTo (FriendEntry that) {
          return compareRank((FriendEntry) that);
        }

        @Override 
        public final int getSortPriority () {
            return 4;
        }

  /* private methods */

        private int compareRank (FriendEntry that) {
            // Any entry that is not a RankedItem compares as equal. For example, a PlaceholderItem
            // gives 0.
            if (!(that instanceof RankedItem)) return (0);
            return (Integer.valueOf (this.getSortKey()).compareTo (Integer.valueOf (((RankedItem)that).getSortKey())));
        }
}
