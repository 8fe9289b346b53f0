/*
 * Handles the cancel button that ProfileCard shows for friendship status 5. Like
 * FriendCancelClickListener, it only dismisses the card's dialog.
 */
package com.facebook.flash.app.friends;

import android.view.View;

final class RequestCancelClickListener implements View.OnClickListener {
        /* fields */
            final ProfileCard profileCard;

        /* constructors */
            RequestCancelClickListener (final ProfileCard parent) {
                this.profileCard = parent;
            }

        /* resolved methods */
            @Override 
            public final void onClick (final View v) {
                  this.profileCard.dialog.dismiss();
            }
}
