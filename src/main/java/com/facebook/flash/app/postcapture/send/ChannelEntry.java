/*
 * Wraps a channel story item as a send row of type 4. The row id is the channel's id string parsed
 * as a long, and compareTo treats every other row as equal.
 */
package com.facebook.flash.app.postcapture.send;

public final class ChannelEntry implements SendRow {

    private final ChannelStoryItem channel;

    @Override
    public final int compareTo(Object arg0) {
        return 0;
    }

    public ChannelEntry(ChannelStoryItem channel) {
        this.channel = channel;
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public final long getId() {
        // Long.parseLong throws NumberFormatException if the id is not a decimal number; for
        // example, "42" gives 42.
        return Long.parseLong(channel.getId());
    }

    public final ChannelStoryItem getChannel() {
        return channel;
    }
}
