/*
 * Chat row for a media message that shows a status label and icon, an optional list of recipient
 * names, and a border whose colour marks unopened incoming items. The status shown can differ from
 * the item's own: an outgoing item with any known recipient is drawn as OPENED. Clicks go through
 * only when the item's own status is NEW_MESSAGE or REPLAY. An injected ContactManager turns
 * recipient ids into names.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ColorIds;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.chat.ChatItem;
import com.facebook.flash.app.chat.MediaItem2;
import com.facebook.flash.app.chat.MessageStatus;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.model.ContactHolder;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.inject.Injector;

import java.util.ArrayList;
import java.util.List;

public class MediaMessageView extends ChatItemView {

  private ContactManager chatDataStore;

  private final TextView messageText;
  private final TextView secondaryText;
  private final ImageView messageIcon;
  private final ProfilePictureDrawee avatar;

  private final int primaryColor;
  private final int outlineColor;
  private final int plumColor;

  /**
   * Built once per view with SRC_ATOP, so the tint takes the shape of the icon it colours.
   */
  private final PorterDuffColorFilter plumFilter;
  private final PorterDuffColorFilter grayFilter;

  private MediaItem2 mediaChatItem;

  @Override
  protected final void bindChatItem(ChatItem item) {
    bindMediaItem((MediaItem2) item);
  }

  public MediaMessageView(Context context) {
    super(context, LayoutIds.list_media_item_chat, ViewIds.media_message_container);
    Injector.inject(MediaMessageView.class, this);

    Resources res = context.getResources();

    messageText = findViewById(ViewIds.media_message_text);
    secondaryText = findViewById(ViewIds.media_secondary_text);
    messageIcon = findViewById(ViewIds.media_message_icon);
    avatar = findViewById(ViewIds.avatar);

    primaryColor = res.getColor(ColorIds.chat_bubble_media_gray_theme_primary_color);
    outlineColor = res.getColor(ColorIds.chat_bubble_media_gray_theme_outline_color);

    plumColor = res.getColor(ColorIds.flash_plum);
    plumFilter = new PorterDuffColorFilter(plumColor, PorterDuff.Mode.SRC_ATOP);
    grayFilter = new PorterDuffColorFilter(outlineColor, PorterDuff.Mode.SRC_ATOP);
  }

  static void injectChatDataStore(MediaMessageView instance, ContactManager chatDataStore) {
    instance.chatDataStore = chatDataStore;
  }

  private void bindMediaItem(final MediaItem2 mediaItem) {
    mediaChatItem = mediaItem;
    Resources res = getResources();

    MessageStatus status = mediaChatItem.getStatus();

    List<String> recipientNames = getContactNames(mediaChatItem);
    // status is a local copy: forcing OPENED changes only the drawing, and performClick still
    // reads the item. Example: recipients a, b, c where b has no contact give names A and C, shown
    // as "A, C", with status OPENED.
    if (mediaChatItem.isOutgoing() && !recipientNames.isEmpty()) {
      status = MessageStatus.OPENED;

      secondaryText.setText(TextUtils.join(", ", recipientNames));
      secondaryText.setVisibility(View.VISIBLE);
    } else {
      secondaryText.setVisibility(View.GONE);
    }

    // The highlight style applies only to incoming items whose shown status is neither OPENED nor
    // SEEN.
    if (mediaChatItem.isOutgoing() || status == MessageStatus.OPENED
        || status == MessageStatus.SEEN) {
      applyDefaultStyle();
    } else {
      applyHighlightStyle();
    }

    bindAvatar(mediaChatItem, avatar);

    Drawable iconDrawable = res.getDrawable(status.iconRes);
    // mutate keeps the tint from reaching other users of the same drawable resource; plum for
    // NEW_MESSAGE or REPLAY, gray otherwise.
    iconDrawable.mutate().setColorFilter(
        status == MessageStatus.NEW_MESSAGE || status == MessageStatus.REPLAY
            ? plumFilter : grayFilter);
    messageIcon.setBackground(iconDrawable);

    messageText.setText(res.getString(status.labelRes));
  }

  private void applyDefaultStyle() {
    messageText.setTextColor(primaryColor);
    setBorderColor(outlineColor);
  }

  private void applyHighlightStyle() {
    messageText.setTextColor(plumColor);
    setBorderColor(plumColor);
  }

  private void setBorderColor(int color) {
    // The content view must be a RelativeLayout whose background is a GradientDrawable; the 2 dp
    // stroke width is converted to pixels on every call.
    int borderWidth = DisplayUtils.dpToPx(2);
    ((GradientDrawable) ((RelativeLayout) contentView).getBackground().mutate()).setStroke(borderWidth, color);
  }

  @Override
  public boolean performClick() {
    MessageStatus status = mediaChatItem.getStatus();
    // Reads the item's own status, so an outgoing item drawn as OPENED is still clickable when its
    // status is NEW_MESSAGE or REPLAY; otherwise the click is dropped and false is returned.
    boolean isClickable = status == MessageStatus.NEW_MESSAGE || status == MessageStatus.REPLAY;

    return isClickable ? super.performClick() : false;
  }

  private List<String> getContactNames(MediaItem2 mediaItem) {
    List<String> recipients = mediaItem.getRecipients();
    List<String> names = new ArrayList<String>(recipients.size());

    // Ids with no contact are skipped, so the result can be shorter than recipients; the order
    // follows recipients.
    for (String userId : recipients) {
      ContactHolder contact = chatDataStore.getContact(userId);
      if (contact != null) {
        names.add(contact.getName());
      }
    }

    return names;
  }
}
