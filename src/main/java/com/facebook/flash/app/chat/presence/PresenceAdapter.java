/*
 * Shows a thread's participants as rows, with the list sorted and a typing flag worked out for
 * each row. setItems seeds the typing ids and sorts. Each bind passes the participant, its
 * position, its ring color and its typing flag to the row view. addTyping and removeTyping only
 * change the typing set and redraw. Rows call onItemAnimated on every animation frame, and this
 * redraws that row.
 */
package com.facebook.flash.app.chat.presence;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.LayoutIds;
import com.facebook.flash.app.chat.editgroup.AvatarColors;
import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.app.data.model.SlotAllocator;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PresenceAdapter extends RecyclerView.Adapter implements PresenceAnimationListener {

  /**
   * The list is sorted in place. Its elements are the same Participant2 objects that
   * PresenceRecyclerView keeps and marks present.
   */
  private List<Participant2> items;

  /**
   * setItems adds to this set and never clears it. Only removeTyping takes ids out.
   */
  private final Set<String> typingIds = new HashSet<String>();

  private final SlotAllocator<String> pendingUpdates = new SlotAllocator<String>();

  private final AvatarColors avatarColors;

  public PresenceAdapter(AvatarColors avatarColors) {
    this.avatarColors = avatarColors;
  }

  public final void setItems(List<Participant2> items, List<Participant2> typingParticipants) {
    this.items = items;
    for (Participant2 typingParticipant : typingParticipants) {
      typingIds.add(typingParticipant.getId());
    }
    sortItems();
  }

  private PresenceViewHolder createViewHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(
        LayoutIds.presence_list_item, parent, false);

    return new PresenceViewHolder(view, this);
  }

  private void bindViewHolder(PresenceViewHolder pvh, int i) {
    Participant2 participant = items.get(i);

    boolean shouldShowTypingIndicator = isTyping(participant);

    int colorResId;
    // Rows that are typing or present get the avatar color for the slot that pendingUpdates gives
    // their id. Any other row gets a transparent color, which hides both its ring and its dots.
    if (shouldShowTypingIndicator || participant.isPresent()) {
      colorResId = avatarColors.getColor(pendingUpdates.getSlot(participant.getId()));
    } else {
      colorResId = android.R.color.transparent;
    }

    pvh.listItemView.bind(participant, i, colorResId, shouldShowTypingIndicator);
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final long getItemId(int i) {
    // The adapter sets stable ids, so each row's id comes from its participant id string and not
    // from its position.
    return items.get(i).getId().hashCode();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createViewHolder(viewGroup);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    bindViewHolder((PresenceViewHolder) viewHolder, i);
  }

  public final void sortItems() {
    // The comparator copies typingIds at this moment. Later calls to addTyping or removeTyping
    // redraw rows but do not reorder them until sortItems runs again.
    Collections.sort(items, new PresenceOrderComparator(typingIds));
    notifyDataSetChanged();
  }

  public final void addTyping(String contactId) {
    typingIds.add(contactId);
    notifyDataSetChanged();
  }

  public final void removeTyping(String contactId) {
    typingIds.remove(contactId);
    notifyDataSetChanged();
  }

  private boolean isTyping(Participant2 item) {
    return typingIds.contains(item.getId());
  }

  /**
   * The row reports the position it was last bound at. The adapter redraws that position so the
   * change in dot alpha shows.
   */
  @Override
  public void onItemAnimated(int itemPosition) {
    notifyItemChanged(itemPosition);
  }
}
