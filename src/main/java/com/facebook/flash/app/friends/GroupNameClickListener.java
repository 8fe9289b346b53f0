/*
 * Handles a click on the name-group container that ProfileCard.bindModel shows for untitled
 * groups. It dismisses the card and hands the group's holder to
 * ProfileCardListener.onGroupClicked.
 */
package com.facebook.flash.app.friends;

import android.view.View;

import com.facebook.flash.app.data.model.GroupHolder;

final class GroupNameClickListener implements View.OnClickListener {
      /* fields */
          final ProfileCard profileCard;
          final ProfileCardListener actions;
          final GroupHolder group;

      /* constructors */
          GroupNameClickListener (final ProfileCard parent, final ProfileCardListener actions, final GroupHolder group) {
              this.profileCard = parent;
              this.actions = actions;
              this.group = group;
          }

      /* resolved methods */
          @Override 
          public final void onClick (final View v) {
            profileCard.dialog.dismiss();
            // The same GroupHolder given at bind time is passed on unchanged.
            actions.onGroupClicked(group);
          }
}
