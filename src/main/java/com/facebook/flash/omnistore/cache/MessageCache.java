/*
 * Keeps the user's messages as encoded Message blobs in an Omnistore collection named flash_inbox,
 * each saved under its message id with a decimal timestamp string as its index. Create methods
 * give each recipient a fresh request id, encode the fields with SyncMessageEncoder, decode the
 * bytes back into a Message to return, and save the same bytes. Update methods re-encode an
 * existing Message under its own id, either at once or on the background executor. getUserId reads
 * every entry back by stepping a cursor. The sender id comes from the ConnectivityMonitor, and
 * each created message takes the next AppSettings counter value.
 */
package com.facebook.flash.omnistore.cache;

import com.facebook.common.ids.RequestIdGenerator;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.Clock;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.OmnistoreCollectionStore;
import com.facebook.flash.omnistore.OmnistoreManager;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.omnistore.syncprotocol.MessageObject;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.omnistore.Collection;
import com.facebook.omnistore.Cursor;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Stores inbox messages in the "flash_inbox" Omnistore collection.
 */
@javax.inject.Singleton
public class MessageCache extends OmnistoreCollectionStore<Message> {

  private static final String TAG = MessageCache.class.getSimpleName();

  /**
   * Shared instance built lazily. It is volatile so that a thread seeing it non-null also sees its
   * fully built fields.
   */
  private static volatile MessageCache instance;

  private final ContactCache store;
  private final ExecutorService executor;
  /**
   * Also passed to the base class. Its getUserId() supplies the sender id for every message built
   * from scratch here.
   */
  private final ConnectivityMonitor session2;
  /**
   * hasChannel() decides whether a recipient id in saveToRecipients is a story channel.
   */
  private final StoryChannelStore badgeCounter;
  /**
   * nextCounter() yields one value per created message, and that value is encoded as a byte.
   */
  private final AppSettings counter;
  private final com.facebook.common.time.Clock clock;

  public MessageCache(
      ContactCache store,
      OmnistoreManager omnistoreManager,
      ConnectivityMonitor session2,
      @BackgroundExecutor ExecutorService executor,
      StoryChannelStore badgeCounter,
      AppSettings counter,
      com.facebook.common.time.Clock clock) {
    super(omnistoreManager, session2);
    this.store = store;
    this.executor = executor;
    this.session2 = session2;
    this.badgeCounter = badgeCounter;
    this.counter = counter;
    this.clock = clock;
  }

  public static final MessageCache getInstance(Injector2 injector) {
    // Fast path with no locking once the instance exists. The build below runs under the class
    // lock.
    if (instance == null) {
      synchronized (MessageCache.class) {
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        try {
          // If ScopeGuard.enter returns null, nothing is built and the method returns whatever
          // instance holds, which can still be null.
          if (scopeGuard != null) {
            Injector appInjector = injector.getApplicationInjector();
            // Each provider is matched to a constructor parameter by the type it returns:
            // provideMessageStore gives the ContactCache, provideUserSettings the
            // ConnectivityMonitor, provideNotifier the StoryChannelStore, and provideSession the
            // AppSettings.
            instance =
                new MessageCache(
                    OmnistoreModule.provideMessageStore(appInjector),
                    OmnistoreModule.provideOmnistoreDb(appInjector),
                    OmnistoreModule.provideUserSettings(appInjector),
                    OmnistoreModule.provideExecutor(appInjector),
                    OmnistoreModule.provideNotifier(appInjector),
                    OmnistoreModule.provideSession(appInjector),
                    OmnistoreModule.provideClock(appInjector));
          }
        } finally {
          // Runs even when a provider throws, so an entered guard is always released.
          if (scopeGuard != null) {
            scopeGuard.release();
          }
        }
      }
    }
    return instance;
  }

  @Override
  public final String getCollectionName() {
    return "flash_inbox";
  }

  public final List<Message> getUserId() {
    // Empty query text, 1000 as the count and ascending order. Nothing filters on type, so text,
    // media, contact and sync-marker records written by this class all come back alike.
    Cursor cursor = getCollection().query(
        "",  // Query text.
        1000,
        Collection.SortDirection.ASCENDING);

    List<Message> messages = new ArrayList<Message>();
    while (cursor.step()) {
      // Each blob is decoded as a MessageObject root and unwrapped into a new Message. Entries
      // that unwrap to null are skipped rather than added.
      MessageObject messageObject = MessageObject.getRootAsMessageObject(cursor.getBlob());
      Message message = messageObject.object(new Message());
      if (message != null) {
        messages.add(message);
      }
    }
    cursor.close();
    return messages;
  }

  public final Message getMessage(String id, String from) {
    // A one-element set makes insertAll loop once, so get(0) always finds an element. Here id
    // becomes the message text and from becomes the recipient.
    Set<String> destinationIds = ImmutableSet.of(from);
    return insertAll(id, destinationIds).get(0);
  }

  /**
   * For each destination, takes the current time and the next counter value, encodes a type 1 text
   * message with a new request id, decodes it back into a Message, collects it, and saves it keyed
   * by that id. Uploading and sending share one time value, the later status times are 0, and the
   * thumbnail slot is null.
   */
  private List<Message> insertAll(String contents, Set<String> destinationIds) {
    MessageObject messageObject =
        null;
    // Results follow the iteration order of destinationIds, one Message per destination.
    ImmutableList.Builder results = ImmutableList.builder();
    long uploadingTimestamp = 0;
    for (String destinationId : destinationIds) {
      uploadingTimestamp = Clock.now();
      // The cast to byte below keeps only the low 8 bits: a counter value of 300 is encoded as 44,
      // and 200 as -56.
      int messageId = counter.nextCounter();
      messageObject =
          MessageObject.getRootAsMessageObject(
              ByteBuffer.wrap(
                  SyncMessageEncoder.encodeMessage(
                      (byte) 1,  // Type.
                      (byte) 0,
                      RequestIdGenerator.generate().toString(),
                      session2.getUserId(),
                      destinationId,
                      contents,
                      /* media */ "",
                      /* application attachment fallback ID */ "",
                      /* application attachment snippet */ "",
                      /* application attachment payload */ "",
                      (byte) 0,  // Channel type.
                      (byte) messageId,  // Story privacy.
                      null,  // JPEG thumbnail.
                      /* photo duration */ 0,
                      /* media upload queue number */ -1,
                      new int[] {},  // Hashtags.
                      /* failed */ 0,  // Failed.
                      uploadingTimestamp,  // Uploading.
                      uploadingTimestamp,  // Sending.
                      0,  // Sent.
                      0,  // Received.
                      0,  // Opened.
                      0,  // Deleted.
                      0,  // View count.
                      /* hasAttachment= */ false)));

      // Decoding the bytes just encoded yields the Message returned to the caller, and its
      // buffer's array is what gets stored.
      Message message = messageObject.object(new Message());
      results.add(message);
      String identifier = message.to();
      identifier = message.id();
      // The key is the generated id, so each destination gets its own entry. The index is the
      // upload time in decimal; a time of 12345 becomes the string "12345".
      getCollection().saveObject(
          message.id(),
          /* index= */ Long.toString(uploadingTimestamp),  // Index on upload timestamp.
          message.getByteBuffer().array());  // Serialized message.
    }
    return results.build();
  }

  public final Message createMessage(String text, String media, String applicationAttachmentId,
      String applicationAttachmentSnippet, String toId, int[] hashtagIndices) {
    // As in getMessage, one recipient gives exactly one result.
    Set<String> destinationIds = ImmutableSet.of(toId);
    return insertAllWithAttachment(
        text, media, applicationAttachmentId, applicationAttachmentSnippet, hashtagIndices,
        destinationIds).get(0);
  }

  /**
   * Same flow as insertAll, with these differences: hasAttachment is true, the caller's hashtag
   * indices are used, and the thumbnail is an empty array instead of null. Also, media,
   * applicationAttachmentId and applicationAttachmentSnippet fill, in that order, the three slots
   * that follow the empty media slot.
   */
  private List<Message> insertAllWithAttachment(String contents, String media,
      String applicationAttachmentId, String applicationAttachmentSnippet,
      int[] hashtagIndices, Set<String> destinationIds) {
    MessageObject messageObject =
        null;
    ImmutableList.Builder results = ImmutableList.builder();
    long uploadingTimestamp = 0;
    for (String destinationId : destinationIds) {
      uploadingTimestamp = Clock.now();
      int messageId = counter.nextCounter();
      messageObject =
          MessageObject.getRootAsMessageObject(
              ByteBuffer.wrap(
                  SyncMessageEncoder.encodeMessage(
                      (byte) 1,  // Type.
                      (byte) 0,
                      RequestIdGenerator.generate().toString(),
                      session2.getUserId(),
                      destinationId,
                      contents,
                      /* media */ "",
                      media,
                      applicationAttachmentId,
                      applicationAttachmentSnippet,
                      (byte) 0,  // Channel type.
                      (byte) messageId,  // Story privacy.
                      /* empty JPEG thumbnail */ new byte[0],
                      /* photo duration */ 0,
                      /* media upload queue number */ -1,
                      hashtagIndices,
                      /* failed */ 0,  // Failed.
                      uploadingTimestamp,  // Uploading.
                      uploadingTimestamp,  // Sending.
                      0,  // Sent.
                      0,  // Received.
                      0,  // Opened.
                      0,  // Deleted.
                      0,  // View count.
                      /* hasAttachment= */ true)));

      Message message = messageObject.object(new Message());
      results.add(message);
      String identifier = message.to();
      identifier = message.id();
      getCollection().saveObject(
          message.id(),
          /* index= */ Long.toString(uploadingTimestamp),  // Index on upload timestamp.
          message.getByteBuffer().array());  // Serialized message.
    }
    return results.build();
  }

  /**
   * Creates one uploading media message per recipient with empty text. Only the uploading time is
   * set and sending stays 0. videoLength goes in the photo duration slot.
   */
  public final List<Message> saveToRecipients(byte type, byte subtype, byte[] jpegBytes,
      int videoLength, Set<String> destinationIds) {
    String ourUserId = session2.getUserId();
    MessageObject messageObject =
        null;
    ImmutableList.Builder results = ImmutableList.builder();
    for (String destinationId : destinationIds) {
      // Channel code is 1 when sending to ourselves, else 3 when the id is a story channel, else
      // 0; the self check wins when both hold. For the set {self, a channel, a friend} this gives
      // 1, 3 and 0.
      boolean toSelf = destinationId.equals(ourUserId);
      boolean toChannel = badgeCounter.hasChannel(destinationId);
      int channel = 0;
      if (toSelf) {
        channel = 1;
      } else if (toChannel) {
        channel = 3;
      }
      long uploadingTimestamp = Clock.now();
      int messageId = counter.nextCounter();
      // jpegBytes are embedded only for self and channel recipients. The friend in the example
      // above gets an empty array instead.
      messageObject =
          MessageObject.getRootAsMessageObject(
              ByteBuffer.wrap(
                  SyncMessageEncoder.encodeMessage(
                      type,
                      subtype,
                      RequestIdGenerator.generate().toString(),
                      ourUserId,
                      destinationId,
                      "",
                      /* media ID */ "",
                      /* application attachment fallback ID */ "",
                      /* application attachment snippet */ "",
                      /* appliaction payload */ "",
                      (byte) channel,
                      (byte) messageId,
                      (toSelf || toChannel) ? jpegBytes : new byte[] {},
                      videoLength,
                      /* media upload queue number */ -1,
                      new int[] {},  // Hashtags.
                      /* failed */ 0,  // Failed.
                      uploadingTimestamp,  // Uploading.
                      0,  // Sending.
                      0,  // Sent.
                      0,  // Received.
                      0,  // Opened.
                      0,  // Deleted.
                      0,  // View count.
                      /* hasAttachment= */ false)));

      Message message = messageObject.object(new Message());
      results.add(message);
      String identifier = message.to();
      identifier = message.id();
      getCollection().saveObject(
          message.id(),
          /* index= */ Long.toString(uploadingTimestamp),  // Index on upload timestamp.
          message.getByteBuffer().array());  // Serialized message.
    }
    return results.build();
  }

  /**
   * Re-encodes message under its own id, so the save goes to the same key. The media becomes
   * mediaOverride and the attachment strings and hashtags are emptied. Sending is set to now,
   * while sent, received, opened, deleted and view count start again at 0. uploadingTs is kept.
   */
  public final Message copyMessage(Message message, String mediaOverride) {
    MessageObject messageObject =
        MessageObject.getRootAsMessageObject(
            ByteBuffer.wrap(
                SyncMessageEncoder.encodeMessage(
                    message.type(),
                    message.mediaSource(),
                    message.id(),
                    message.from(),
                    message.to(),
                    message.text(),
                    mediaOverride,  // media ID.
                    "",  // Application attachment fallback ID.
                    "",  // Application attachment shippet.
                    "",  // Appliaction payload.
                    message.channel(),
                    message.storyPrivacy(),
                    SyncMessageEncoder.getThumbnailBytes(message),
                    message.photoDurationS(),
                    message.mediaUploadQueueNumber(),
                    new int[] {},
                    /* failed */ 0,  // Failed.
                    message.uploadingTs(),  // Uploading.
                    Clock.now(),  // Sending.
                    0,  // Sent.
                    0,  // Received.
                    0,  // Opened.
                    0,  // Deleted.
                    0,  // View count.
                    /* hasAttachment= */ false)));

    Message newMessage = messageObject.object(new Message());
    String identifier = newMessage.to();
    identifier = newMessage.id();
    // The index comes from a second Clock.now() call, so it can differ slightly from the sending
    // time encoded above.
    getCollection().saveObject(
        newMessage.id(),
        Long.toString(Clock.now()),  // Index on the updated timestamp.
        newMessage.getByteBuffer().array());  // Serialized message.
    return newMessage;
  }

  public final void deleteMessage(String id) {
    // Removes the entry keyed by id. Messages created here use their generated id as that key.
    getCollection().deleteObject(id);
  }

  public final void saveMessageAsync(final Message m) {
    // Runs later on the background executor, so the caller returns before the write happens, and
    // any exception stays on the executor thread.
    executor.execute(new Runnable() {
      @Override
      public void run() {
        String applicationAttachmentId = "";
        String applicationAttachmentSnippet = "";
        String applicationPayload = "";
        // With no attachment, the hashtag slot gets a one-element array holding 0 and the three
        // attachment strings stay empty. With an attachment, all four come from m's attachment and
        // its styles.
        int[] hashtagIndices = new int[1];
        if (m.attachment() != null) {
          applicationAttachmentId = m.attachment().fallbackMediaId();
          applicationAttachmentSnippet = m.attachment().snippet();
          applicationPayload = m.attachment().payload();
          hashtagIndices = SyncMessageEncoder.getStyles(m);
        }

        // Every field is copied from m, except that the timestamp passed after openedTs is
        // replaced by the current time. hasAttachment mirrors whether m has an attachment.
        byte[] protobuf = SyncMessageEncoder.encodeMessage(m.type(), m.mediaSource(), m.id(),
            m.from(), m.to(), m.text(), m.media(), applicationAttachmentId,
            applicationAttachmentSnippet, applicationPayload, m.channel(),
            m.storyPrivacy(), SyncMessageEncoder.getThumbnailBytes(m), m.photoDurationS(), m.mediaUploadQueueNumber(),
            hashtagIndices, m.failedTs(), m.uploadingTs(), m.sendingTs(),
            m.sentTs(), m.receivedTs(), m.openedTs(), Clock.now(),
            m.viewCount(), (m.attachment() == null) ? false : true);
        getCollection().saveObject(m.id(),
            // Set index to updated timestamp.
            Long.toString(Clock.now()), protobuf);
      }
    });
  }

  public final void markDeletedAsync(final Message m) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        String applicationAttachmentId = "";
        String applicationAttachmentSnippet = "";
        String applicationPayload = "";
        // Same defaults as in saveMessageAsync: a one-element zero array and empty strings when m
        // has no attachment.
        int[] hashtagIndices = new int[1];
        if (m.attachment() != null) {
          applicationAttachmentId = m.attachment().fallbackMediaId();
          applicationAttachmentSnippet = m.attachment().snippet();
          applicationPayload = m.attachment().payload();
          hashtagIndices = SyncMessageEncoder.getStyles(m);
        }

        // Fields come from m, except that openedTs is replaced by the current time. deletedTs is
        // passed on as m holds it.
        byte[] protobuf = SyncMessageEncoder.encodeMessage(m.type(), m.mediaSource(), m.id(),
            m.from(), m.to(), m.text(), m.media(), applicationAttachmentId,
            applicationAttachmentSnippet, applicationPayload, m.channel(),
            m.storyPrivacy(), SyncMessageEncoder.getThumbnailBytes(m), m.photoDurationS(), m.mediaUploadQueueNumber(),
            hashtagIndices, m.failedTs(), m.uploadingTs(),
            m.sendingTs(), m.sentTs(), m.receivedTs(), Clock.now(),
            m.deletedTs(), m.viewCount(), (m.attachment() == null) ? false : true);
        // Keeping m.uploadingTs() as the index leaves the entry under the same value the create
        // methods first used as its index.
        getCollection().saveObject(m.id(),
            // Set index to same uploading timestamp.
            Long.toString(m.uploadingTs()), protobuf);
      }
    });
  }

  public final void saveContact(Contact contact) {
    // Writes a type 2 message from the current user addressed to the given contact.
    String message = RequestIdGenerator.generate().toString();
    // The generated request id serves as both the record's id and its key. The index is the string
    // "0" rather than a timestamp.
    String deletedTimestamp = Long.toString(0);
    // Failed, uploading and sending each take a separate Clock.now() call. Video length and the
    // queue number are both 1 here.
    byte[] data = SyncMessageEncoder.encodeMessage((byte) 2,  // Type.
        (byte) 0,
        message,  // ID.
        session2.getUserId(),  // From.
        contact.id(),  // To.
        "",  // Text.
        "",  // Media.
        "",  // Application attachment.
        "",  // Application attachment snippet.
        "",  // Application payload.
        (byte) 0,  // Channel.
        (byte) 0,  // Story privacy.
        new byte[] {},  // JPEG bytes.
        /* video length= */ 1,  // Video length.
        /* media upload queue number */ 1,
        new int[] {},  // Hashtags.
        /* failed= */ Clock.now(),  // Failed.
        /* uploading */ Clock.now(),  // Uploading.
        /* sending= */ Clock.now(),  // Sending.
        /* sent= */ 0,  // Sent.
        /* received= */ 0,  // Received.
        /* opened= */ 0,  // Opened.
        /* deleted= */ 0,  // Deleted.
        /* viewCount= */ 0,  // View Count.
        /* hasAttachment= */ false);
    getCollection().saveObject(message,  // Key ID.
        /* index= */ deletedTimestamp,
        data);
  }

  /**
   * Writes a type 4 record. The message argument becomes the recipient and ourUserId becomes the
   * text, while the sender is still the session user id.
   */
  public final void saveSyncMarker(String message, String ourUserId) {
    String object = RequestIdGenerator.generate().toString();
    // One timestamp fills uploading, sending, sent and received and also serves as the index, so
    // all five match exactly.
    long sentTs = Clock.now();
    byte[] data = SyncMessageEncoder.encodeMessage((byte) 4,  // Type.
        (byte) 0,
        object,  // ID.
        session2.getUserId(),  // From.
        message,  // To.
        ourUserId,  // Text.
        "",  // Media.
        "",  // Application attachment.
        "",  // Application attachment snippet.
        "",  // Application payload.
        (byte) 0,  // Channel.
        (byte) 0,  // Story privacy.
        new byte[] {},  // JPEG bytes.
        /* video length= */ 1,  // Video length.
        /* media upload queue number */ -1,
        new int[] {},  // Hashtags.
        /* failed= */ 0,  // Failed.
        /* uploading= */ sentTs,  // Uploading.
        /* sending= */ sentTs,  // Sending.
        /* sent= */ sentTs,  // Sent.
        /* received= */ sentTs,  // Received.
        /* opened= */ 0,  // Opened.
        /* deleted= */ 0,  // Deleted.
        /* viewCount= */ 0,  // View Count.
        /* hasAttachment= */ false);
    getCollection().saveObject(object,  // Key ID.
        /* index= */ Long.toString(sentTs),
        data);
  }

  /**
   * The upload coordinator's names for the media messages written before their upload, for the
   * stored messages and for a message saved again with its uploaded media id.
   */
  public final List<Message> createUploadingMessages(byte type, byte subtype, byte[] jpegBytes,
      int videoLength, Set<String> destinationIds) {
    // Delegates unchanged, returning one Message per destination in the set's iteration order.
    return saveToRecipients(type, subtype, jpegBytes, videoLength, destinationIds);
  }

  public final List<Message> getMessages() {
    // Returns the same list that getUserId builds.
    return getUserId();
  }

  public final Message updateMediaId(Message message, String mediaId) {
    // Same as copyMessage: the copy is saved under message's id with a fresh index.
    return copyMessage(message, mediaId);
  }

  public static final MessageCache create(Injector2 injector) {
    // Returns the shared instance from getInstance rather than a new object.
    return getInstance(injector);
  }
}
