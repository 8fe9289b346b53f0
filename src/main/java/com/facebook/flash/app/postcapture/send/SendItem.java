/*
 * Holds one send-list recipient, either a contact or a group, with its display data and a
 * SendStatus that the adapter's send buttons toggle. Moving to UNDO starts a 3-second timer on the
 * main looper. If the item is still UNDO when the timer fires, it becomes SENT and the owning
 * adapter redraws; moving to any other status cancels the timer. Equality and hashing use the id
 * only.
 */
package com.facebook.flash.app.postcapture.send;

import android.os.Handler;
import android.os.Looper;

import com.facebook.flash.app.data.model.GroupModel;
import com.facebook.flash.common.Channel2;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;

/**
 * Represents a single item in the send list.
 */
public class SendItem {

    /**
     * Time in milliseconds before an item left in the UNDO state is marked as sent.
     */
    private final static long UNDO_TIMEOUT_MS = 3000;

    private final String name;
    private final String username;
    private final boolean isFlashUser;
    private final boolean isGroup;
    private final String id;
    private final String profilePictureUrl;
    /**
     * Redrawn when the undo timeout commits the send.
     */
    final SendAdapter adapter;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread where adapter notifications
     * are made.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timestamp = 0;
    private int streak;
    private int rank = 0;
    /**
     * Emoji data for the row; bindSendItem may place repository emoji bytes in front of it.
     */
    private byte[] pictureBytes;
    /**
     * Package-visible, so it can be assigned without setStatus, which skips scheduling or
     * cancelling the timeout.
     */
    SendStatus status;

    private final Runnable undoTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Only an item still in UNDO is committed. For example, tapped at 0 ms and left alone,
            // it turns SENT at 3000 ms.
            if (SendItem.this.status == SendStatus.UNDO) {
                SendItem.this.status = SendStatus.SENT;
                adapter.notifyDataSetChanged();
            }
        }
    };

    public SendItem(Contact contact, SendAdapter adapter, SendStatus recipientStatus,
            long timestamp) {
        // Contact items also carry rank, streak and emoji bytes encoded from the contact.
        this(contact.id(), contact.name(), contact.username(), adapter,
                recipientStatus, contact.isFlashUser(), false, contact.profilePictureUrl());
        this.timestamp = timestamp;
        this.rank = contact.rank();
        this.streak = contact.streak();
        this.pictureBytes = SyncMessageEncoder.encodeEmoji(contact);
    }

    public SendItem(GroupModel group, SendAdapter adapter,
            SendStatus recipientStatus, long timestamp) {
        // Groups use the display name as both name and username, count as Flash users, have an
        // empty picture URL, and keep rank and streak at 0.
        this(group.getId(), group.getDisplayName(), group.getDisplayName(), adapter,
                recipientStatus, true, true, "");
        this.timestamp = timestamp;
        this.pictureBytes = group.getSerializedData();
    }

    public SendItem(String id, String name, String username, SendAdapter adapter,
            SendStatus recipientStatus, boolean isFlashUser, boolean isGroup,
            String profilePictureUrl) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.adapter = adapter;
        this.status = recipientStatus;
        this.isFlashUser = isFlashUser;
        this.isGroup = isGroup;
        this.profilePictureUrl = profilePictureUrl;
    }

    public final int getRank() {
        return rank;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * Change the status of this recipient.
     */
    public final void setStatus(SendStatus status) {
        this.status = status;
        // UNDO schedules the commit 3000 ms later, and any other status removes a pending one, so
        // UNDO then SEND leaves the item at SEND.
        if (status == SendStatus.UNDO) {
            handler.postDelayed(undoTimeoutTask, UNDO_TIMEOUT_MS);
        } else {
            handler.removeCallbacks(undoTimeoutTask);
        }
    }

    /**
     * The item's view type.
     */
    public int getViewType() {
        // SendAdapter.bindSendItem treats an item returning 1 as a group and casts it to
        // StoryGroupItem.
        return 0;
    }

    public final SendStatus getStatus() {
        return status;
    }

    public final boolean isFlashUser() {
        return isFlashUser;
    }

    public final boolean isGroup() {
        return isGroup;
    }

    public final String getName() {
        return name;
    }

    public final String getUsername() {
        return username;
    }

    public final String getId() {
        return id;
    }

    public final int getStreak() {
        return streak;
    }

    public final byte[] getPictureBytes() {
        return pictureBytes;
    }

    public final String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public Channel2 getCategory() {
        return Channel2.MESSAGE;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by id alone, so two items for the same recipient match whatever their
        // status; hashCode agrees, and id must be non-null.
        return this == obj || (obj != null && obj instanceof SendItem)
                && id.equals(((SendItem) obj).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
