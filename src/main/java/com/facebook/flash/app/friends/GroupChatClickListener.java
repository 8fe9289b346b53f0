/*
 * Handles the chat button when the profile card shows a conversation. It dismisses the card's
 * dialog and then calls ProfileCardListener.onChatClicked.
 */
package com.facebook.flash.app.friends;

import android.view.View;

final class GroupChatClickListener implements View.OnClickListener {
      /* fields */
          final ProfileCard profileCard;
          final ProfileCardListener actions;

      /* constructors */
          GroupChatClickListener (
              final ProfileCard parent,
              final ProfileCardListener actions) {
            this.profileCard = parent;
            this.actions = actions;
          }

      /* resolved methods */
          @Override 
          public final void onClick (final View v) {
            this.profileCard.dialog.dismiss();
            // Runs after dismissal, so the listener acts with the card already closed.
            this.actions.onChatClicked();
          }
}
