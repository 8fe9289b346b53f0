package com.facebook.flash.app.friends;

import com.facebook.flash.app.data.model.GroupHolder;

/**
 * Callbacks for actions taken on a conversation's profile card.
 */
public interface ProfileCardListener {

      /**
       * The Chat button was clicked.
       */
      public void onChatClicked();
      /**
       * The Flash button was clicked.
       */
      public void onFlashClicked();
      /**
       * The group name was clicked.
       */
      public void onGroupClicked(GroupHolder group);
}
