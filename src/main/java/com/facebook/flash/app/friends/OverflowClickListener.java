/*
 * Handles the overflow button on a friend's profile card. It leaves the dialog open and asks the
 * card to show its popup menu. It passes along the section and completion callback that the remove
 * and block items need.
 */
package com.facebook.flash.app.friends;

import android.view.View;

import com.facebook.flash.app.view.list.Section;

final class OverflowClickListener implements View.OnClickListener {
        /* fields */
            final ProfileCard profileCard;
            final Section list;
            final Friend friend;
            final Runnable onDone;

        /* constructors */
            OverflowClickListener (final ProfileCard parent, final Section adapter, final Friend user, final Runnable finished) {
              this.profileCard = parent;
              this.list = adapter;
              this.friend = user;
              this.onDone = finished;
            }

        /* resolved methods */
            @Override 
            public final void onClick (final View v) {
              this.profileCard.showOverflowMenu (this.list, this.friend, this.onDone);
            }
}
