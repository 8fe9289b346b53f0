/*
 * Builds flatbuffer byte arrays for messages, contacts and groups, and reads a few fields back out
 * of decoded messages, contacts and groups. Each encode method creates a fresh FlatBufferBuilder
 * and writes strings and nested tables before the table that points to them, because a flatbuffers
 * table must be finished before its children are started. It then finishes the root and returns
 * sizedByteArray, the exact encoded bytes. enumName turns a generated enum value into its name by
 * reflection and caches the names array per class in a static map, the only state kept here.
 */
package com.facebook.flash.omnistore.serialization;

import com.facebook.flash.app.data.model.Participant2;
import com.facebook.flash.omnistore.syncprotocol.Action;
import com.facebook.flash.omnistore.syncprotocol.Attachment;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.ContactObject;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.omnistore.syncprotocol.MessageObject;
import com.facebook.flash.omnistore.syncprotocol.Participant;
import com.facebook.flash.omnistore.syncprotocol.PresenceState;
import com.google.flatbuffers.FlatBufferBuilder;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SyncMessageEncoder {

  /**
   * Filled once for each enum class on its first successful read; a class whose names field cannot
   * be read is never cached, so reflection runs again on every call for it.
   */
  private static final Map<Class<?>, String[]> namesCache = new HashMap<Class<?>, String[]>();

  /**
   * Returns names[value] only when 0 <= value < names.length, otherwise "<unknown>"; with a names
   * array of length 3, the values 3 and -1 both give "<unknown>". A byte passed in is
   * sign-extended, so byte values of 128 and above arrive negative.
   */
  public static String enumName(Class<?> enumClass, int value) {
    try {
      String[] names = namesCache.get(enumClass);
      if (names == null) {
        // getDeclaredField throws NoSuchFieldException when there is no such field, which lands in
        // the generic catch and yields "<unknown>".
        final Field f = enumClass.getDeclaredField("names");
        if (f != null && f.getType() == String[].class) {
          f.setAccessible(true);
          // f.get(null) reads the field as a static field.
          names = String[].class.cast(f.get(null));
          namesCache.put(enumClass, names);
        }
      }
      if (names != null && value >= 0 && value < names.length) {
        return names[value];
      }
    } catch (SecurityException e) {
      // Reflection on the field was denied, use the generated name() helper instead
      try {
        // The fallback's result is returned as is, with no range check; any failure here also
        // falls through to "<unknown>".
        return (String) enumClass.getDeclaredMethod("name", int.class).invoke(null, value);
      } catch (Exception nameException) {
        // fall through
      }
    } catch (Exception e) {
      // fall through
    }

    return "<unknown>";
  }

  public static byte[] encodeMessage(
      byte type,
      byte state,
      String idAsString,
      String threadIdAsString,
      String senderAsString,
      String recipientAsString,
      String text,
      String url,
      String mimeType,
      String fileName,
      byte contentType,
      byte mediaType,
      byte[] thumbnail,
      int playDurationS,
      int playCount,
      int[] styles,
      long creationTs,
      long ttl,
      long replayTs,
      long screenshotTsMs,
      long sendTsMs,
      long selfDestructTsMs,
      long selfDestructDelayMs,
      int batchType,
      boolean canScreenshot) {
    // A starting capacity of 0 is allowed, because the builder grows its buffer as data is added.
    FlatBufferBuilder builder = new FlatBufferBuilder(0);
    int id = builder.createString(idAsString);
    int threadId = builder.createString(threadIdAsString);
    int sender = builder.createString(senderAsString);
    int recipient = builder.createString(recipientAsString);
    int copy = builder.createString(text);
    // A null thumbnail is written as an empty vector, which getThumbnailBytes later maps back to
    // an empty array.
    int thumbnailOffset = Message.createThumbnailVector(builder, thumbnail == null ? new byte[]{} : thumbnail);
    int attachment = 0;
    // The attachment is built only when canScreenshot is true; otherwise offset 0 leaves it unset,
    // and url, mimeType, fileName and styles are ignored.
    if (canScreenshot) {
      int attachUrl = builder.createString(url);
      int attachMimeType = builder.createString(mimeType);
      int attachFileName = builder.createString(fileName);
      int stylesOffset = Attachment.createStylesVector(builder, styles);
      attachment = Attachment.createAttachment(builder, stylesOffset, attachUrl, attachMimeType, attachFileName);
    }
    // The cast keeps only the low 8 bits of playDurationS, so 300 is stored as 44.
    int message = Message.createMessage(
        builder,
        type, // type
        id,
        threadId,
        sender,
        recipient,
        mediaType,
        contentType,
        copy,
        thumbnailOffset,
        (byte) playDurationS,
        playCount,
        ttl,
        creationTs,
        replayTs,
        screenshotTsMs,
        sendTsMs,
        selfDestructTsMs,
        selfDestructDelayMs,
        batchType,
        attachment,
        state);
    // The root is a MessageObject of object type 2 that wraps the message.
    builder.finish(
        MessageObject.createMessageObject(
          builder,
          (byte) 2, // object type
          message,
          0
        )
    );

    return builder.sizedByteArray();
  }

  /**
   * A null facebookId or name is written as an empty string; the phone number, presence and the
   * remaining fields are written as zero or empty strings.
   */
  public static byte[] encodeContact(
      String idAsString,
      String usernameAsString,
      String facebookIdAsString,
      byte friendshipStatus,
      long actionTs,
      String name,
      boolean canSendToPhoneContact,
      int mutualFriendsCount) {
    FlatBufferBuilder builder = new FlatBufferBuilder(0);
    int id = builder.createString(idAsString);
    int username = builder.createString(usernameAsString);
    int facebookId = builder.createString(facebookIdAsString == null ? "" : facebookIdAsString);
    int phoneNumber = builder.createString("");
    // Java evaluates every argument before the call, so the nested Action, name string and
    // PresenceState are finished before the Contact table begins.
    int contact = Contact.createContact(
        builder,
        id,
        username,
        facebookId,
        phoneNumber,
        friendshipStatus,
        Action.createAction(
            builder,
            actionTs,
            (byte) 0,
            (byte) 0),
        builder.createString(name == null ? "" : name),
        (byte) 0,
        0,
        canSendToPhoneContact,
        mutualFriendsCount,
        builder.createString(""),
        0,
        PresenceState.createPresenceState(builder, builder.createString(""), 0L)
    );
    // The root is a ContactObject of object type 1, which ContactCache.getUserId reads back with
    // getRootAsContactObject.
    builder.finish(
        ContactObject.createContactObject(
            builder,
            (byte) 1, // object type
            contact,
            0
        )
    );

    return builder.sizedByteArray();
  }

  /**
   * participantSet must not be null; participant offsets are collected in the set's iteration
   * order, so three participants fill a three-element array in that order.
   */
  public static byte[] encodeGroup(
      String idAsString,
      String titleAsString,
      Set<Participant2> participantSet) {
    FlatBufferBuilder builder = new FlatBufferBuilder(0);

    int id = builder.createString(idAsString);
    int title = builder.createString(titleAsString);

    int[] participantOffsets = new int[participantSet.size()];
    int i = 0;
    for (Participant2 participant : participantSet) {
      // Each participant's strings are created before its Participant table, since a table cannot
      // be open while strings are written.
      int participantIdAsString = builder.createString(participant.getId());
      int displayNameAsString = builder.createString(participant.getDisplayName());
      int participantOffset = Participant.createParticipant(
          builder,
          participantIdAsString,
          displayNameAsString);
      participantOffsets[i] = participantOffset;
      i++;
    }

    // The vector is built only after every participant table is finished.
    int participants = Group.createParticipantsVector(builder, participantOffsets);
    // The group's type byte is always written as 0.
    int group = Group.createGroup(
        builder,
        id,
        title,
        participants,
        (byte) 0);
    // The Group itself is the root, with no object wrapper, which matches GroupCache reading it
    // with Group.getRootAsGroup.
    builder.finish(group);

    return builder.sizedByteArray();
  }

  public static byte[] getThumbnailBytes(Message message) {
    // When the vector is empty, an empty array is returned without reading the buffer.
    return message.thumbnailLength() == 0 ? new byte[]{} : toByteArray(message.thumbnailAsByteBuffer());
  }

  /**
   * Copies the bytes from position to limit and advances the buffer's position to its limit.
   */
  private static byte[] toByteArray(ByteBuffer b) {
    byte[] vals = new byte[b.remaining()];
    b.get(vals);
    return vals;
  }

  /**
   * Expects the message to carry an attachment, which encodeMessage writes only when canScreenshot
   * is true.
   */
  public static int[] getStyles(Message message) {
    // Flatbuffers stores data little-endian, so the order is set before viewing the bytes as ints,
    // and 12 remaining bytes give 3 styles.
    IntBuffer src = message.attachment().stylesAsByteBuffer().order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
    int[] dest = new int[src.remaining()];
    src.get(dest);
    return dest;
  }

  /**
   * Returns the contact's emoji value as bytes: 8 becomes the two bytes {7, 8}, 0 gives an empty
   * array and any other value a single byte.
   *
   * @param contact
   * @return byte array
   */
  public static byte[] encodeEmoji(Contact contact) {
    byte emojiPart1 = contact.emoji();
    if (emojiPart1 == (byte)0x08) {
      return new byte[]{(byte)0x07, (byte)0x08};
    }
    return emojiPart1 == (byte)0 ? new byte[]{} : new byte[]{emojiPart1};
  }

  /**
   * A linear scan over the participants; a null idAsString throws, while a participant with a null
   * id simply does not match.
   */
  public static boolean isParticipant(String idAsString, Group group) {
    for (int i = 0; i < group.participantsLength(); i++) {
      if (idAsString.equals(group.participants(i).id())) {
        return true;
      }
    }
    return false;
  }
}
