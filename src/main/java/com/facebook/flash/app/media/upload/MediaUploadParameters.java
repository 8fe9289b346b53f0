/*
 * Carries the settings for one upload and turns them into the string map of an UploadRequest. It
 * is Serializable and also collects the ids of the messages created for the upload, which the
 * restart logic reads back.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.common.util.Strings;
import com.facebook.flash.common.Channel2;
import com.facebook.flash.common.NetworkUtils;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.uploader.UploadOptions;
import com.facebook.uploader.UploadProduct;
import com.facebook.uploader.UploadRequest;
import com.google.common.collect.Lists;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulates the parameters to the media upload api
 */
public class MediaUploadParameters implements Serializable {

    /**
     * Static, so every request shares one UploadOptions instance and it is not part of the
     * serialized form.
     */
    private static final UploadOptions options = new UploadOptions();

    private String senderId;
    private List<Channel2> channels;
    private boolean useServerVideoStitch;
    private boolean muted;
    private final Set<String> messageIds = new HashSet();
    private final Set<String> recipients;

    public MediaUploadParameters(String senderId, List<Channel2> channels,
            boolean useServerVideoStitch, boolean muted, Set<String> recipients) {
        this.senderId = senderId;
        this.channels = channels;
        this.useServerVideoStitch = useServerVideoStitch;
        this.muted = muted;
        // Copied, so later changes to the caller's set do not reach this object.
        this.recipients = new HashSet(recipients);
    }

    /**
     * Booleans become "1" or "0". Channel names and recipient ids are comma-joined, with
     * recipients in HashSet order, which is unspecified. upload_ip is read when the request is
     * built, so a restarted upload reports the address at restart time.
     */
    public final UploadRequest buildRequest(MediaItem mediaItem) {
        Map<String, String> parameters = new HashMap();
        parameters.put("channels", joinChannelNames(channels));
        parameters.put("sender_id", senderId);
        parameters.put("media_type", mediaItem.messageType);
        parameters.put("upload_ip", NetworkUtils.getIpAddress());
        parameters.put("is_using_server_video_stitch", useServerVideoStitch ? "1" : "0");
        parameters.put("muted", muted ? "1" : "0");
        parameters.put("recipient_ids", Strings.join(",", recipients));
        return new UploadRequest(UploadProduct.FLASH, parameters, options);
    }

    public Set<String> getRecipients() {
        return recipients;
    }

    private String joinChannelNames(List<Channel2> channels) {
        return Strings.join(",", Lists.transform(channels, new Function() {

            @Override
            public Object apply(Object channel) {
                return getChannelName((Channel2) channel);
            }

            private String getChannelName(Channel2 channel) {
                return channel.channelName;
            }
        }));
    }

    /**
     * Adds to any ids already held; repeated ids collapse in the set.
     */
    public void setMessages(List<Message> msgs) {
        for (Message msg : msgs) {
            messageIds.add(msg.id());
        }
    }

    /**
     * Returns a snapshot, so callers cannot change the stored ids.
     */
    public ImmutableSet<String> getMessageIds() {
        return ImmutableSet.copyOf(messageIds);
    }
}
