/*
 * Handles the cancel button that ProfileCard shows for friendship statuses 0 and 2. It only
 * dismisses the card's dialog and changes no friendship.
 */
package com.facebook.flash.app.friends;

import android.view.View;

final class FriendCancelClickListener implements View.OnClickListener {
        /* fields */
            final ProfileCard profileCard;

        /* constructors */
            FriendCancelClickListener (final ProfileCard parent) {
                this.profileCard = parent;
            }

        /* resolved methods */
            @Override 
            public final void onClick (final View v) {
                  this.profileCard.dialog.dismiss();
            }
}
