/*
 * Assembles string-keyed analytics parameters for a media message and for the device's current
 * network. buildMessageParams reads the message's ids, recipient, timestamp, type and channel,
 * then appends buildNetworkParams, which queries the ConnectivityManager of the app-wide context.
 */
package com.facebook.flash.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.base.app.AppContext;
import com.facebook.flash.app.data.model.MessageUtils;
import com.facebook.flash.omnistore.syncprotocol.Channel;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.omnistore.syncprotocol.MessageType;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

public final class FlashAnalyticsParams {
  public static ImmutableMap<String, String> buildMessageParams(Message message) {
    // Throws IllegalArgumentException for a message that MessageUtils does not treat as media.
    Preconditions.checkArgument(MessageUtils.isMediaType(message));
    ImmutableMap<String, String> messageParams = ImmutableMap.<String, String>builder()
        .put("media_id", MessageUtils.getMediaId(message))
        .put("message_id", message.id())
        .put("to", message.to())
        .put("message_timestamp", String.valueOf(message.uploadingTs()))
        .put("message_type", SyncMessageEncoder.enumName(MessageType.class, message.type()))
        .put("message_channel", SyncMessageEncoder.enumName(Channel.class, message.channel()))
        .build();
    // The two maps have disjoint keys; ImmutableMap's builder rejects duplicate keys at build
    // time, so adding a network key to the message map would make this throw.
    return ImmutableMap.<String, String>builder()
        .putAll(messageParams)
        .putAll(buildNetworkParams())
        .build();
  }

  public static ImmutableMap<String, String> buildNetworkParams() {
    ImmutableMap.Builder params = ImmutableMap.builder();
    ConnectivityManager cm = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    // With no active network the map is empty, and message params are returned without network
    // fields.
    if (activeNetwork != null) {
      params.put("is_connected", Boolean.toString(activeNetwork.isConnected()));
      params.put("network_type", activeNetwork.getTypeName());
      params.put("network_subtype", activeNetwork.getSubtypeName());
    }
    return params.build();
  }
}
