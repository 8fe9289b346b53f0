/*
 * Renders a status line in the chat list: the status text, an optional status icon tinted with the
 * timestamp color, and a dot divider shown only together with the icon. The icon spins while the
 * status is sending, and performClick never reaches click listeners.
 */
package com.facebook.flash.app.chat.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ColorIds;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.chat.ChatItem;
import com.facebook.flash.app.chat.StatusItem;
import com.facebook.flash.app.view.animation.ViewAnimations;

public final class TimestampView extends ChatItemView {

    private final TextView timestampText;
    private final ImageView statusIcon;
    private final TextView textDivider;

    /**
     * Built once per view and reused for every icon bound; SRC_ATOP paints the timestamp color
     * over the icon's opaque pixels.
     */
    private final PorterDuffColorFilter statusColorFilter;

    @Override
    protected final void bindChatItem(final ChatItem item) {
        bindTimestamp((StatusItem) item);
    }

    public TimestampView(Context context) {
        super(context, LayoutIds.list_timestamp_item_chat, ViewIds.timestamp_container);

        timestampText = (TextView) findViewById(ViewIds.timestamp_text);
        statusIcon = (ImageView) findViewById(ViewIds.status_icon);
        textDivider = (TextView) findViewById(ViewIds.text_divider_dot);

        statusColorFilter = new PorterDuffColorFilter(context.getResources().getColor(
                ColorIds.chat_timestamp_color), PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    public final boolean performClick() {
        // Returns false without calling super, so no click listener is run through performClick.
        return false;
    }

    private void bindTimestamp(final StatusItem item) {

        timestampText.setText(item.getStatusText(getContext()));

        int iconImage = item.getStatusIcon();
        // A value of -1 from getStatusIcon means no icon: the image is cleared and the divider
        // hidden, so the text stands alone.
        if (iconImage != -1) {
            Drawable statusImage = getResources().getDrawable(iconImage);
            statusImage.setColorFilter(statusColorFilter);
            statusIcon.setImageDrawable(statusImage);
            textDivider.setVisibility(View.VISIBLE);
        } else {
            statusIcon.setImageDrawable(null);
            textDivider.setVisibility(View.GONE);
        }

        if (iconImage == DrawableResources.ic_chat_sending_20) {
            ViewAnimations.spin(statusIcon);
        } else {
            // Stops a spin started by an earlier bind of this view once the new status is no
            // longer the sending icon.
            statusIcon.clearAnimation();
        }
    }
}
