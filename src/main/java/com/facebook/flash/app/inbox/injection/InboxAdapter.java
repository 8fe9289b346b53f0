/*
 * Feeds a RecyclerView from an in-memory list of contact rows, making a header view for type 0 and
 * a contact row view for every other type. Binding a contact row looks up emoji metadata by
 * contact id and appends it to the contact's own encoded emojis before passing them to the row. A
 * checkmark shows selection; deselectItem clears one row's flag and sends a payload that the
 * partial bind turns into a single hideCheckmark call. setItems posts no change notice, so callers
 * follow it with refresh.
 */
package com.facebook.flash.app.inbox.injection;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.inbox.emoji.EmojiUtil;
import com.facebook.flash.app.network.EmojisFetchResponse.EmojisMetadata;
import com.facebook.flash.app.view.list.row.LetterHeaderView;
import com.facebook.flash.app.view.list.row.LetterTextRow;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.inject.Injector2;

import java.util.LinkedList;
import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter<InboxViewHolder> {
  private final EmojiRepository metadataStore;

  /**
   * InboxViewHolder reads this list on click, so its order must match the adapter positions.
   */
  final LinkedList<ContactRow> items;
  OnItemActionListener listener;

  public InboxAdapter(EmojiRepository metadataStore) {
    this.items = new LinkedList<>();
    this.metadataStore = metadataStore;
  }

  @Override
  public final InboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Any type other than 0, including 7, gets a LetterTextRow.
    switch (viewType) {
      case 0:
        return new InboxViewHolder(this, new LetterHeaderView(parent.getContext()));

      default:
        return new InboxViewHolder(this, new LetterTextRow(parent.getContext()));
    }
  }

  @Override
  public final int getItemViewType(int position) {
    return this.items.get(position).getType();
  }

  @Override
  public final void onBindViewHolder(InboxViewHolder viewHolder, int position) {
    ContactRow item = this.items.get(position);

    // Rows of types other than 0 and 7 get a LetterTextRow from onCreateViewHolder but are left
    // unbound here.
    switch (this.getItemViewType(position)) {
      case 0:
        ((LetterHeaderView) viewHolder.contentView).setLetter(item.getUsername());
        break;

      case 7:
      {
        LetterTextRow text = (LetterTextRow) viewHolder.contentView;
        Contact contact = item.getContact();

        text.setContact(contact);
        text.setProfilePicture(contact.id(), contact.profilePictureUrl());
        byte[] emojis;
        final EmojisMetadata emojiInfo = metadataStore.getEmoji(item.getContact().id());
        // When metadata exists, the contact's encoded bytes come first and the metadata ints
        // follow, each narrowed to a byte by concatBytes.
        if (emojiInfo != null) {
          emojis = EmojiUtil.concatBytes(emojiInfo.flashEmojis, SyncMessageEncoder.encodeEmoji(contact));
        } else {
          emojis = SyncMessageEncoder.encodeEmoji(contact);
        }
        text.setEmoji(contact.streak(), emojis);

        if (item.isSelected()) {
          text.showCheckmark();
        } else {
          text.hideCheckmark();
        }

        break;
      }
    }
  }

  @Override
  public final void onBindViewHolder(InboxViewHolder viewHolder, int position,
      List<Object> items) {
    // A deselect payload only clears the checkmark instead of rebinding the whole row.
    if (items != null && !items.isEmpty() && items.get(0).equals("UPDATE_UNSELECTED_VIEW")) {
      ((LetterTextRow) viewHolder.contentView).hideCheckmark();
    } else {
      // Without that payload the full bind runs, which the base class routes to the two-argument
      // onBindViewHolder.
      super.onBindViewHolder(viewHolder, position, items);
    }
  }

  @Override
  public final int getItemCount() {
    return this.items.size();
  }

  public final void setItems(LinkedList<ContactRow> items) {
    this.items.clear();
    this.items.addAll(items);
  }

  public final void setListener(OnItemActionListener listener) {
    this.listener = listener;
  }

  public final void deselectItem(ContactRow selectItem) {
    for (int i=0; i<this.items.size(); i++) {
      ContactRow item = this.items.get(i);

      // Only the first equal row is cleared and refreshed, because the loop stops there.
      if (item.equals(selectItem)) {
        item.setSelected(false);
        notifyItemChanged(i, "UPDATE_UNSELECTED_VIEW");
        break;
      }
    }
  }

  public static final InboxAdapter createInstance(Injector2 injector) {
    return new InboxAdapter(InboxModule.provideAppDataC(injector));
  }

  /**
   * The static binding table's name for createInstance.
   */
  public static final InboxAdapter create(Injector2 injector) {
    return createInstance(injector);
  }

  /**
   * Redraws every row, after setItems.
   */
  public final void refresh() {
    notifyDataSetChanged();
  }
}
