/*
 * Adapts a participant list into RecyclerView rows followed by one footer row; the footer sits at
 * the position equal to the list size, and both view type and item id are chosen by that
 * comparison. setParticipants must be called before the RecyclerView queries the adapter, since
 * counting and typing dereference the list.
 */
package com.facebook.flash.app.chat.editgroup;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.flash.app.data.model.Participant2;

import java.util.List;

/**
 * Glues a list of {@link ParticipantRowView} to an underlying data structure.
 */
public final class ParticipantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int ITEM_VIEW_TYPE_PARTICIPANT = 1;
  private static final int ITEM_VIEW_TYPE_NICKNAME = 2;

  /**
   * Package-visible so ParticipantViewHolder can read the clicked row; setParticipants stores the
   * caller's list itself.
   */
  List<Participant2> participants;

  final ParticipantsListener listener;
  private final String groupId;

  public ParticipantsAdapter(ParticipantsListener listener, String groupId) {
    this.listener = listener;
    this.groupId = groupId;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case ITEM_VIEW_TYPE_PARTICIPANT:
        return new ParticipantViewHolder(
            this, new ParticipantRowView(parent.getContext()));
      case ITEM_VIEW_TYPE_NICKNAME:
        return new GroupTitleHolder(new EditGroupFooter(parent.getContext()));
      default:
        throw new IllegalArgumentException(viewType + " is not a valid viewType");
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    final int viewType = getItemViewType(position);
    switch (viewType) {
      case ITEM_VIEW_TYPE_PARTICIPANT:
        ((ParticipantRowView) viewHolder.itemView).setParticipant(participants.get(position));
        break;
      case ITEM_VIEW_TYPE_NICKNAME:
        EditGroupFooter footer = ((EditGroupFooter) viewHolder.itemView);
        footer.setListener(listener);
        footer.setGroupId(groupId);
        break;
      default:
        throw new IllegalStateException(viewType + " is not a valid view type");
    }
  }

  @Override
  public final int getItemCount() {
    // One extra item for the footer: three participants give a count of 4, with positions 0 to 2
    // as rows and 3 as the footer.
    return participants.size() + 1;
  }

  public final void setParticipants(List<Participant2> participants) {
    this.participants = participants;
    notifyDataSetChanged();
  }

  @Override
  public final int getItemViewType(int position) {
    return position == participants.size() ? ITEM_VIEW_TYPE_NICKNAME : ITEM_VIEW_TYPE_PARTICIPANT;
  }
  
  @Override
  public final long getItemId(int position) {
    // The footer reuses its view type constant 2 as its id, and each participant row uses the hash
    // of its id string.
    return position == participants.size() ? ITEM_VIEW_TYPE_NICKNAME : participants.get(position).getId().hashCode();
  }
}
