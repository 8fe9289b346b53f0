/*
 * Builds one list row by inflating the text_with_button layout into itself, then looks up each
 * child view once in the constructor and keeps it in a field. Every setter forwards to one or two
 * of those views. The name text is not part of the initial layout: it is inflated from a ViewStub
 * the first time setNameOrFallback runs. The ButtonControl methods style the main button, while
 * the chat and flash buttons always receive the same visibility, tag and color together.
 */
package com.facebook.flash.app.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.flash.app.view.list.row.ButtonControl;
import com.google.common.base.Strings;

/**
 * A row with a profile picture, a name, a button, and chat and flash buttons.
 */
public final class ProfileActionRow extends LinearLayout implements ButtonControl {

        /**
         * Placeholder for the name layout; it can be inflated only once, so nameInflated guards
         * it.
         */
        private final ViewStub nameStub;
        private final Context context;
        private boolean nameInflated = false;
        /**
         * Null until setNameOrFallback first inflates the stub.
         */
        private View nameStubView;
        private final ProfilePictureDrawee profilePicture;
        private final Button button;
        /**
         * Also null until that first inflation, so setTextForName depends on it having happened.
         */
        private TextView nameView;
        private TextView userNameView;

        private LinearLayout chatButton;
        private LinearLayout flashButton;

        private ImageView chatImage;
        private ImageView flashImage;

        private TextView chatText;
        private TextView flashText;

        public ProfileActionRow(Context context) {
                super(context);
                // attachToRoot is true, so the inflated views become children of this row, and the
                // findViewById calls below can find them.
                LayoutInflater.from(context).inflate(LayoutIds.text_with_button, this, true);
                this.profilePicture = (ProfilePictureDrawee) this.findViewById(ViewIds.profile_pic);
                this.nameStub = (ViewStub) this.findViewById(ViewIds.text_with_button_name_text);
                this.context = context;
                this.button = (Button) this.findViewById(ViewIds.text_with_button_button);

                this.chatButton = (LinearLayout) this.findViewById(ViewIds.chat_button);
                this.flashButton = (LinearLayout) this.findViewById(ViewIds.flash_button);
                this.chatImage = (ImageView) this.findViewById(ViewIds.chat_image);
                this.flashImage = (ImageView) this.findViewById(ViewIds.flash_image);
                this.chatText = (TextView) this.findViewById(ViewIds.chat_text);
                this.flashText = (TextView) this.findViewById(ViewIds.flash_text);
        }

        @Override
        protected final LinearLayout.LayoutParams generateDefaultLayoutParams() {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so children without params fill the
                // row's width and wrap their height.
                return new LinearLayout.LayoutParams(-1, -2);
        }

        public final void setNameOrFallback(String name, String fallbackName) {
                // A ViewStub removes itself from its parent when inflated, so a second inflate
                // would fail; the flag makes the inflation happen once and later calls only set
                // text.
                if (!this.nameInflated) {
                        this.nameInflated = true;
                        this.nameStub.setLayoutResource(LayoutIds.text_with_button_text);
                        this.nameStubView = this.nameStub.inflate();
                        this.nameView = (TextView) this.nameStubView.findViewById(ViewIds.text_name);
                }
                // A null or empty name falls back, so ("", "Sam") shows "Sam", while ("Ann",
                // "Sam") shows "Ann".
                this.setTextForName(!Strings.isNullOrEmpty(name) ? name : fallbackName);
        }

        /**
         * Needs nameView, so setNameOrFallback must have run at least once on this row.
         */
        public final void setTextForName(String name) {
                this.nameView.setText(name);
        }

        public final void setTextForUserName(String name) {
                // The inline_username string resource is used as a format, with name as its
                // argument.
                this.userNameView.setText(
                                this.context.getResources().getString(StringResourceIds.inline_username,
                                                name));
        }

        public final void setButtonOnClickListener(View.OnClickListener onClickListener) {
                this.button.setOnClickListener(onClickListener);
        }

        public final void setProfilePictureVisibility(int visibility) {
                this.profilePicture.setVisibility(visibility);
        }

        public final void setProfilePicture(String profilePictureUri, String fallbackUri) {
                this.profilePicture.setPictureFromUrls(profilePictureUri, fallbackUri);
        }

        @Override
        public final void setButtonText(int textId) {
                // textId is a string resource id, not literal text.
                this.button.setText(textId);
        }

        @Override
        public final void setButtonVisibility(int visibility) {
                this.button.setVisibility(visibility);
        }

        @Override
        public final void setButtonBackground(int background) {
                this.button.setBackgroundResource(background);
        }

        @Override
        public final void setButtonTextColor(int textColor) {
                // textColor is a color resource id, resolved to a color value here.
                this.button.setTextColor(this.getResources()
                                .getColor(textColor));
        }

        @Override
        public final void setButtonDrawable(int drawableResId) {
                // Places the drawable on the left side only; the 0 ids leave the other sides
                // empty.
                this.button.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        }

        public final void setButtonTag(Object button) {
                this.button.setTag(button);
        }

        public final void setChatFlashButtonVisibility(int visibility) {
                this.chatButton.setVisibility(visibility);
                this.flashButton.setVisibility(visibility);
        }

        public final void setChatButtonOnClickListener(View.OnClickListener onClickListener) {
                this.chatButton.setOnClickListener(onClickListener);
        }

        public final void setFlashButtonOnClickListener(View.OnClickListener onClickListener) {
                this.flashButton.setOnClickListener(onClickListener);
        }

        /**
         * Both buttons get the same tag, so a shared listener can read it from whichever one was
         * clicked.
         */
        public final void setChatFlashTag(Object button) {
                this.chatButton.setTag(button);
                this.flashButton.setTag(button);
        }

        public final void setChatFlashColor(int colorId) {
                // The color is resolved once and then used to tint both labels and both icons.
                int color = getResources().getColor(colorId);
                this.chatText.setTextColor(color);
                this.flashText.setTextColor(color);
                this.chatImage.setColorFilter(color);
                this.flashImage.setColorFilter(color);
        }
}
