/*
 * Wraps a synced Message seen from one thread id, which decides sender and counterpart, and adds
 * locally recorded open events. State, sort timestamp and media checks are derived from the
 * message on each call. Items sort by sort timestamp then id, and equality follows the id;
 * Conversation keeps them in a TreeSet and filters them by state and channel.
 */
package com.facebook.flash.app.data.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.flash.app.data.model.event.MessageOpenedEventWrapper;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.common.BitmapUtils;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageItem implements Comparable {
    private final String counterpartId;
    private final String threadId;
    /**
     * Open events are appended by recordOpen; getOpenedByIds reads them sorted and caches the
     * result.
     */
    private final ArrayList<OpenRecord> openEvents = new ArrayList<OpenRecord>();

    private Message message;

    public MessageItem(Message message, String threadId) {
        this.message = message;
        this.threadId = threadId;
        // Computed once here; setMessage does not recompute it.
        this.counterpartId = getCounterpart(threadId, message);
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public final boolean hasMedia() {
        return !Strings.isNullOrEmpty(getMessage().media());
    }

    public final String getId() {
        return message.id();
    }

    public final String getCounterpartId() {
        return counterpartId;
    }

    public static final String getCounterpart(String threadId, Message message) {
        // Example: from "a" to "b" with thread id "b" gives "a"; with thread id "a" or any other
        // id it gives "b".
        return message.to().equals(threadId) ? message.from() : message.to();
    }

    public final boolean isSentByMe() {
        return getMessage().from().equals(threadId);
    }

    public final byte getType() {
        return getMessage().type();
    }

    public MessageStatus getState() {
        MessageStatus status = MessageStatus.fromMessage(message);
        // A SENT message of ours that someone has opened reports OPENED; every other status is
        // passed through.
        if (status == MessageStatus.SENT && isSentByMe() && !getOpenedByIds().isEmpty()) {
            return MessageStatus.OPENED;
        }
        return status;
    }

    public synchronized void recordOpen(MessageOpenedEventWrapper wrapper) {
        openEvents.add(new OpenRecord(wrapper.getFromId(), wrapper.getOpenedTs()));
        // Clears the cache so the next getOpenedByIds includes this open.
        openedByIds = null;
    }

    private List<String> openedByIds;

    public synchronized List<String> getOpenedByIds() {
        if (openedByIds == null) {
            // Sorted by opened time, oldest first, and not deduplicated, so a person who opened
            // twice appears twice. The transformed list is a view over a fixed copy; a later open
            // shows only once recordOpen has cleared the cache.
            OpenRecord[] records = openEvents.toArray(new OpenRecord[openEvents.size()]);
            Arrays.sort(records, OpenRecord.OPENED_TS_ORDER);
            ImmutableList<OpenRecord> list = ImmutableList.copyOf(records);
            openedByIds = Lists.transform(list, OpenRecord.FROM_KEY);
        }
        return openedByIds;
    }

    public boolean isDelivered() {
        MessageStatus status = getState();
        return status == MessageStatus.RECEIVED || status == MessageStatus.SENT;
    }

    public long getSortTs() {
        // Falls back to the uploading time while the sending time is still 0: sendingTs 0 with
        // uploadingTs 40 gives 40, and sendingTs 90 gives 90.
        return getMessage().sendingTs() == 0
                ? getMessage().uploadingTs()
                : getMessage().sendingTs();
    }

    public long getUploadingTs() {
        return getMessage().uploadingTs();
    }

    public String toString() {
        return message.media();
    }

    public boolean isFrom(String id) {
        return message.from().equals(id);
    }

    public boolean isMediaType() {
        // Accepts types 2 and 3 only; MessageUtils.isMediaType also accepts 5.
        byte type = message.type();
        return type == 2 || type == 3;
    }

    public byte getChannel() {
        return message.channel();
    }

    public Bitmap getThumbnail() {
        ByteBuffer thumbnail = message.thumbnailAsByteBuffer();

        if (thumbnail == null) {
            // A message without thumbnail bytes yields an empty bitmap instead of null.
            return BitmapUtils.createEmpty();
        } else {
            byte[] thumbnailArray = new byte[thumbnail.remaining()];
            // Copies the remaining bytes because BitmapFactory decodes from an array;
            // decodeByteArray returns null when the bytes are not an image.
            thumbnail.get(thumbnailArray);

            return BitmapFactory.decodeByteArray(thumbnailArray, 0, thumbnailArray.length);
        }
    }

    public static boolean isVideoOrImage(byte type) {
        return type == 2 || type == 3;
    }

    public int compareTo(Object o) {
        return compareOrder((MessageItem) o);
    }

    private int compareOrder(MessageItem another) {
        String key = getSortKey();
        String anotherKey = another.getSortKey();
        int comparison = key.compareTo(anotherKey);
        // Equal ids compare as 0, matching equals. Otherwise the earlier sort timestamp comes
        // first and the id breaks ties: ids "m1" at 200 and "m2" at 100 put "m2" first.
        if (comparison == 0) {
            return 0;
        } else {
            int tsComparison =
                    Long.valueOf(getSortTs()).compareTo(Long.valueOf(another.getSortTs()));
            if (tsComparison != 0) {
                return tsComparison;
            } else {
                return comparison;
            }
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof MessageItem)) {
            return false;
        } else {
            return this.getId().equals(((MessageItem) o).getId());
        }
    }

    public int hashCode() {
        return getId().hashCode();
    }

    public String getMediaUrl() {
        return message.media();
    }

    public String getSender() {
        return message.from();
    }

    private boolean isSeen = false;

    public void markSeen() {
        isSeen = true;
    }

    public int getViewCount() {
        return message.viewCount();
    }

    private boolean isReplayed = false;

    public void markReplayed() {
        isReplayed = true;
    }

    public String getRecipient() {
        return message.to();
    }

    public Boolean hasStyles() {
        return message.attachment() != null && message.attachment().stylesLength() > 0;
    }

    public int getStyleType() {
        // Returns 1 when any style code is 1, else 0.
        if (hasStyles()) {
            int[] styles = SyncMessageEncoder.getStyles(message);
            for (int style : styles) {
                switch (style) {
                    case 1:
                        return 1;
                }
            }
        }

        return 0;
    }

    public String getFallbackMediaId() {
        return message.attachment().fallbackMediaId();
    }

    public String getSortKey() {
        return message.id();
    }

    public int getPhotoDuration() {
        return DisplayUtils.convertDuration(message.photoDurationS());
    }

    public byte getMediaSource() {
        return message.mediaSource();
    }

    public MessageStatus getStatus() {
        return getState();
    }

    /**
     * A short text for logs: the id, the state and the channel.
     */
    public String describe() {
        return "id=" + getId() + ",state=" + getState() + ",channel=" + getChannel();
    }
}
