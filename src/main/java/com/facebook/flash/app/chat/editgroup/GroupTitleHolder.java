package com.facebook.flash.app.chat.editgroup;

import android.support.v7.widget.RecyclerView;

/**
 * A view holder for the footer item of a {@link ParticipantsAdapter}.
 */
public final class GroupTitleHolder extends RecyclerView.ViewHolder {
  /**
   * Wraps the EditGroupFooter, which takes the last adapter position.
   */
  public GroupTitleHolder(EditGroupFooter itemView) {
    super(itemView);
  }
}
