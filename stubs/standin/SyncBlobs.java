package standin;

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

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.List;

/**
 * Part of the stand-in server: reads and writes the sync store's objects, in the schema's
 * flatbuffer tables. The inbox holds MessageObject roots, the contacts ContactObject roots, the
 * groups Group roots and the events Event roots.
 */
final class SyncBlobs {
  /** The Event table's fields. */
  private static final int EVENT_FIELDS = 5;
  private static final byte CUSTOM_EVENT = 0;
  private static final byte CONTACT_OBJECT = 1;

  private SyncBlobs() {
  }

  /** The message of an inbox object, or null when the blob is not one. */
  static Message message(byte[] blob) {
    try {
      return MessageObject.getRootAsMessageObject(ByteBuffer.wrap(blob)).object(new Message());
    } catch (IndexOutOfBoundsException e) {
      return null;
    }
  }

  /** The contact of a contacts object, or null when the blob is not one. */
  static Contact contact(byte[] blob) {
    try {
      return ContactObject.getRootAsContactObject(ByteBuffer.wrap(blob)).object(new Contact());
    } catch (IndexOutOfBoundsException e) {
      return null;
    }
  }

  /** The group of a groups object, or null when the blob is not one. */
  static Group group(byte[] blob) {
    try {
      return Group.getRootAsGroup(ByteBuffer.wrap(blob), new Group());
    } catch (IndexOutOfBoundsException e) {
      return null;
    }
  }

  /** The inbox object again, with the given delivery times and view count. */
  static byte[] messageWith(byte[] blob, long sentTs, long receivedTs, long openedTs,
      int viewCount) {
    MessageObject object = MessageObject.getRootAsMessageObject(ByteBuffer.wrap(blob));
    Message m = object.object(new Message());
    FlatBufferBuilder builder = new FlatBufferBuilder(blob.length + 64);
    int id = string(builder, m.id());
    int from = string(builder, m.from());
    int to = string(builder, m.to());
    int text = string(builder, m.text());
    int media = string(builder, m.media());
    ByteBuffer thumbnailBytes = m.thumbnailAsByteBuffer();
    int thumbnail = thumbnailBytes == null ? 0
        : Message.createThumbnailVector(builder, bytes(thumbnailBytes));
    int attachment = 0;
    Attachment a = m.attachment();
    if (a != null) {
      ByteBuffer styleBytes = a.stylesAsByteBuffer();
      int[] styles = new int[0];
      if (styleBytes != null) {
        IntBuffer ints = styleBytes.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        styles = new int[ints.remaining()];
        ints.get(styles);
      }
      int stylesOffset = Attachment.createStylesVector(builder, styles);
      attachment = Attachment.createAttachment(builder, stylesOffset,
          string(builder, a.fallbackMediaId()), string(builder, a.snippet()),
          string(builder, a.payload()));
    }
    int message = Message.createMessage(builder, m.type(), id, from, to, text, m.storyPrivacy(),
        m.channel(), media, thumbnail, m.photoDurationS(), m.mediaUploadQueueNumber(),
        m.uploadingTs(), m.failedTs(), m.sendingTs(), sentTs, receivedTs, openedTs,
        m.deletedTs(), viewCount, attachment, m.mediaSource());
    int sandboxHost = string(builder, object.sandboxHost());
    builder.finish(
        MessageObject.createMessageObject(builder, object.objectType(), message, sandboxHost));
    return builder.sizedByteArray();
  }

  /**
   * A contacts object about the account, with the friendship status; the picture, emoji, rank,
   * streak and presence of the previous object are kept, and presenceThreadId, when not null,
   * gives the presence ("" for none).
   */
  static byte[] contact(Accounts.Account account, byte friendshipStatus, long actionTs,
      Contact previous, String presenceThreadId, long presenceTs) {
    FlatBufferBuilder builder = new FlatBufferBuilder(256);
    int id = builder.createString(account.id);
    int username = builder.createString(account.username);
    String facebookIdValue = previous == null ? null : previous.facebookId();
    int facebookId = builder.createString(facebookIdValue == null ? "" : facebookIdValue);
    int phoneNumber = builder.createString("");
    int action = Action.createAction(builder, actionTs, (byte) 0, (byte) 0);
    int name = builder.createString(account.name == null ? account.username : account.name);
    String pictureValue = previous == null ? null : previous.profilePictureUrl();
    int picture = builder.createString(pictureValue == null ? "" : pictureValue);
    PresenceState previousPresence = previous == null ? null : previous.presence();
    if (presenceThreadId == null && previousPresence != null) {
      presenceThreadId = previousPresence.threadId();
      presenceTs = previousPresence.timestamp();
    }
    int presence = PresenceState.createPresenceState(builder,
        builder.createString(presenceThreadId == null ? "" : presenceThreadId), presenceTs);
    int contact = Contact.createContact(builder, id, username, facebookId, phoneNumber,
        friendshipStatus, action, name,
        previous == null ? 0 : previous.emoji(),
        previous == null ? 0 : previous.rank(),
        true,
        0,
        picture,
        previous == null ? 0 : previous.streak(),
        presence);
    builder.finish(ContactObject.createContactObject(builder, CONTACT_OBJECT, contact, 0));
    return builder.sizedByteArray();
  }

  /** A groups object: the group, its participants by id and name, and its status. */
  static byte[] group(String groupId, String title, List<Accounts.Account> participants,
      byte status) {
    FlatBufferBuilder builder = new FlatBufferBuilder(256);
    int id = builder.createString(groupId);
    int titleOffset = builder.createString(title == null ? "" : title);
    int[] offsets = new int[participants.size()];
    for (int i = 0; i < offsets.length; i++) {
      Accounts.Account account = participants.get(i);
      int participantId = builder.createString(account.id);
      int participantName =
          builder.createString(account.name == null ? account.username : account.name);
      offsets[i] = Participant.createParticipant(builder, participantId, participantName);
    }
    int participantsOffset = Group.createParticipantsVector(builder, offsets);
    builder.finish(Group.createGroup(builder, id, titleOffset, participantsOffset, status));
    return builder.sizedByteArray();
  }

  /** An events object of the custom type: JSON that the app reads, until the expiry time. */
  static byte[] customEvent(String eventId, long expiryTs, String custom) {
    FlatBufferBuilder builder = new FlatBufferBuilder(128);
    int id = builder.createString(eventId);
    int customOffset = builder.createString(custom);
    builder.startTable(EVENT_FIELDS);
    builder.addLong(2, expiryTs, 0L);
    builder.addOffset(4, customOffset, 0);
    builder.addOffset(0, id, 0);
    builder.addByte(1, CUSTOM_EVENT, 0);
    builder.finish(builder.endTable());
    return builder.sizedByteArray();
  }

  private static int string(FlatBufferBuilder builder, String value) {
    return value == null ? 0 : builder.createString(value);
  }

  private static byte[] bytes(ByteBuffer buffer) {
    byte[] bytes = new byte[buffer.remaining()];
    buffer.get(bytes);
    return bytes;
  }
}
