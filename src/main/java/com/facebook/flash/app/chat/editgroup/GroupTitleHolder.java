package com.facebook.flash.app.chat.editgroup;

import android.support.v7.widget.eo;

/**
 * A view holder for the footer item of a {@link ParticipantsAdapter}.
 */
public final class GroupTitleHolder extends eo {
  /**
   * Wraps the EditGroupFooter, which takes the last adapter position.
   */
  public GroupTitleHolder(EditGroupFooter itemView) {
    super(itemView);
  }
}
