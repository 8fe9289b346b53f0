/*
 * Notification payload that Jackson reads from the JSON keys type, target_uid and message, and
 * that Android components pass to one another as a Parcelable. The message field is itself a JSON
 * string. parseMessage decodes it on demand into a class the caller chooses, such as
 * GenericMessage.
 */
package com.facebook.flash.app.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.debug.log.Logger;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Extra JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlashNotificationPayload implements Parcelable {

  private static final String TAG = FlashNotificationPayload.class.getSimpleName();

  @JsonProperty("type")
  private int type;

  @JsonProperty("target_uid")
  private String targetUid;

  @JsonProperty("message")
  private String message;

  /**
   * Android calls this to rebuild payloads from a parcel and to allocate typed arrays.
   */
  public static final Parcelable.Creator<FlashNotificationPayload> CREATOR
      = new Parcelable.Creator<FlashNotificationPayload>() {
    @Override
    public FlashNotificationPayload createFromParcel(Parcel in) {
      return new FlashNotificationPayload(in);
    }

    @Override
    public FlashNotificationPayload[] newArray(int size) {
      return new FlashNotificationPayload[size];
    }
  };

  /**
   * Jackson uses this no-argument constructor before filling the annotated fields.
   */
  public FlashNotificationPayload() {
  }

  /**
   * Reads int type, then targetUid, then message, the same order writeToParcel writes them;
   * changing one order without the other mixes up the values.
   */
  private FlashNotificationPayload(Parcel in) {
    this.type = in.readInt();
    this.targetUid = in.readString();
    this.message = in.readString();
  }

  /**
   * Source retention means the annotation is dropped at compile time; it lists no allowed values
   * here.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface NotificationType {}

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getTargetUid() {
    return targetUid;
  }

  public void setTargetUid(String targetUid) {
    this.targetUid = targetUid;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Returns null after logging when Jackson throws an IOException, so callers must null-check the
   * result.
   */
  public final <T> T parseMessage(ObjectMapper objectMapper, Class<T> messageClass) {
    T parsedMessage = null;
    try {
      parsedMessage = objectMapper.readValue(message, messageClass);
    } catch (IOException e) {
      Logger.error(TAG, "Error parsing message", e);
    }
    return parsedMessage;
  }

  @Override
  public int describeContents() {
    // Zero means the parcel carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.type);
    parcel.writeString(this.targetUid);
    parcel.writeString(this.message);
  }

  /**
   * Expected shape of the decoded message; snake-case keys map onto the camel-case fields, and
   * unknown keys are ignored.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class GenericMessage {
    @JsonProperty("title")
    private String title;

    @JsonProperty("text")
    private String text;

    @JsonProperty("action")
    private String action;

    @JsonProperty("sender_id")
    private String senderId;

    @JsonProperty("message_id")
    private String messageId;

    @JsonProperty("group_id")
    private String groupId;

    public String getAction() {
      return action;
    }

    public void setAction(String action) {
      this.action = action;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getText() {
      return text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public String getSenderId() {
      return senderId;
    }

    public void setSenderId(String senderId) {
      this.senderId = senderId;
    }

    public String getMessageId() {
      return messageId;
    }

    public void setMessageId(String messageId) {
      this.messageId = messageId;
    }

    public String getGroupId() {
      return groupId;
    }

    public void setGroupId(String groupId) {
      this.groupId = groupId;
    }
  }
}
