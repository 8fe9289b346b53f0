/*
 * Base chat row: inflates a layout into this FrameLayout and keeps one child as the content view.
 * It aligns that view right for outgoing items and left for incoming ones, then hands the item to
 * the subclass's bindChatItem.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.flash.app.chat.ChatItem;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;

/** Abstract class to define chat item layouts. */
public abstract class ChatItemView<T extends ChatItem, V extends View> extends FrameLayout {

  protected final V contentView;

  public ChatItemView(Context context, int layoutResId, int viewId) {
    super(context);

    // The content view must sit directly in this FrameLayout, because setChatItem casts its layout
    // params to FrameLayout.LayoutParams.
    LayoutInflater.from(context).inflate(layoutResId, this, true /* attachToRoot */);
    contentView = findViewById(viewId);
  }

  public final void setChatItem(T chatItem) {

    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) contentView.getLayoutParams();
    if (chatItem.isOutgoing()) {
      layoutParams.gravity = Gravity.RIGHT;
    } else {
      layoutParams.gravity = Gravity.LEFT;
    }

    // Setting the params again makes the view lay out with the new gravity.
    contentView.setLayoutParams(layoutParams);

    bindChatItem(chatItem);
  }

  protected abstract void bindChatItem(T chatItem);

  protected static void bindAvatar(ChatItem chatItem, ProfilePictureDrawee avatar) {
    // INVISIBLE rather than GONE keeps the avatar's space in the layout when it is hidden.
    if (chatItem.isVisible() && !chatItem.isOutgoing()) {
      avatar.setVisibility(View.VISIBLE);
      avatar.setPictureFromUrls(chatItem.getMediaId(), "");
    } else {
      avatar.setVisibility(View.INVISIBLE);
    }
  }
}
