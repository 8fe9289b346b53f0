/*
 * Binds a colored chat message into a text bubble. The bubble drawable is picked by pending state
 * and direction, tinted with the message's color, and the text comes either from the message or
 * from a format filled with the sender contact's name. The constructor runs Injector.inject, which
 * sets profileCacheProvider through injectProfileCache, so the contact lookup in bindMessage
 * depends on that step having run. The avatar view is found once at construction and rebound on
 * every message.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.ViewIds;
import com.facebook.flash.app.chat.ChatItem;
import com.facebook.flash.app.chat.ColorItem;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.model.ContactHolder;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.inject.Injector;
import com.facebook.inject.Lazy;
import com.facebook.staticdi.BindingFactory;

public class ChatBubbleTextView extends TextMessageView {

    /**
     * Holds the BindingFactory.unset() placeholder until Injector.inject in the constructor
     * replaces it; get() is reached only for messages that are not displayable.
     */
    private Lazy<ContactManager> profileCacheProvider = BindingFactory.unset();

    private final ProfilePictureDrawee avatar;

    @Override
    protected final void bindChatItem(final ChatItem item) {
        // Every item bound to this view must be a ColorItem; any other ChatItem throws
        // ClassCastException here.
        bindMessage((ColorItem) item);
    }

    public ChatBubbleTextView(Context context) {
        super(context, ColorIds.chat_bubble_text_message_text_color);

        Injector.inject(ChatBubbleTextView.class, this);

        avatar = (ProfilePictureDrawee) findViewById(ViewIds.avatar);
    }

    private void bindMessage(final ColorItem message) {
        Resources resources = getResources();

        GradientDrawable bubbleBackground;
        if (!message.isPending()) {
            bubbleBackground = (GradientDrawable) resources
                    .getDrawable(DrawableResources.chat_bubble_primary);
        } else {
            if (message.isOutgoing()) {
                bubbleBackground = (GradientDrawable) resources
                        .getDrawable(DrawableResources.chat_bubble_attachment_outgoing);
            } else {
                bubbleBackground = (GradientDrawable) resources
                        .getDrawable(DrawableResources.chat_bubble_attachment_incoming);
            }
        }
        // mutate() gives this bubble its own drawable state, so setColor below does not tint other
        // views drawn from the same resource.
        bubbleBackground = (GradientDrawable) bubbleBackground.mutate();
        bubbleBackground.setColor(resources.getColor(message.getColor()));

        messageText.setTextColor(resources.getColor(message.getTextColor()));

        messageText.setBackground(bubbleBackground);

        if (message.isDisplayable()) {
            messageText.setText(message.getText());
        } else {
            ContactHolder fromContact = profileCacheProvider.get().getContact(
                    message.getMediaId());
            // With no contact for the media id, setText is skipped and the text from this view's
            // previous bind stays on screen.
            if (fromContact != null) {
                messageText
                        .setText(message.formatText(getResources(), fromContact.getName()));
            }
        }

        bindAvatar(message, avatar);
    }

    static void injectProfileCache(ChatBubbleTextView view, Lazy profileCacheProvider) {
        view.profileCacheProvider = profileCacheProvider;
    }
}
