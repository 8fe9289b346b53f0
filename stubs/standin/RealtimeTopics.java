package standin;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryInputTransport;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the MQTT topics of typing and thread presence, in Thrift's compact
 * protocol. A client's publish starts with an i64 header; what the server sends to the others
 * has none. A direct thread is named by the other user's id, so each recipient gets the thread
 * under the id it knows it by: the group id, or the sender's id.
 * <pre>
 * 144 typing, both ways:   FlashThreadTypingNotification{1: threadId i64, 2: senderId i64}
 * 143 presence from a client:  FlashThreadPresenceFromClient{1: threadId i64, 2: state i32}
 * 142 presence to the others:  FlashThreadPresenceNotifFromServer{1: threadId i64, 2: state i32,
 *                                                                  3: participantIds list&lt;i64&gt;}
 * </pre>
 * Typing goes to the thread's other participants. A presence goes to them on 142, comes back to
 * the sending client on 143 with the header, and, when the sender entered the thread, the sender
 * also gets on 142 the others who are in it already.
 */
final class RealtimeTopics {
  static final String PRESENCE_FROM_SERVER = "142";
  static final String PRESENCE_FROM_CLIENT = "143";
  static final String TYPING = "144";

  private final MqttBroker broker;
  private final Threads threads;
  private final SyncRules rules;

  private RealtimeTopics(MqttBroker broker, Threads threads, SyncRules rules) {
    this.broker = broker;
    this.threads = threads;
    this.rules = rules;
  }

  static void register(MqttBroker broker, Threads threads, SyncRules rules) {
    RealtimeTopics topics = new RealtimeTopics(broker, threads, rules);
    broker.route(TYPING, topics::onTyping);
    broker.route(PRESENCE_FROM_CLIENT, topics::onPresence);
  }

  private void onTyping(MqttBroker.Client from, byte[] payload) throws TException {
    Map<Short, Object> fields = read(payload);
    Object threadId = fields.get((short) 1);
    Object senderId = fields.get((short) 2);
    if (!(threadId instanceof Long) || !(senderId instanceof Long)
        || !senderId.toString().equals(from.userId)) {
      return;
    }
    String thread = threadId.toString();
    long seenAs = Long.parseLong(rules.threadIdFor(thread, from.userId));
    byte[] notification = typing(seenAs, (Long) senderId);
    for (String other : rules.otherParticipants(thread, from.userId)) {
      sendToUser(other, TYPING, notification);
    }
  }

  private void onPresence(MqttBroker.Client from, byte[] payload) throws TException {
    Map<Short, Object> fields = read(payload);
    Object threadId = fields.get((short) 1);
    Object state = fields.get((short) 2);
    if (!(threadId instanceof Long) || !(state instanceof Integer)) {
      return;
    }
    String thread = threadId.toString();
    List<String> others = rules.otherParticipants(thread, from.userId);
    if (others.isEmpty()) {
      return;
    }
    int presence = (Integer) state;
    long sender = Long.parseLong(from.userId);
    List<String> inThread = threads.setPresence(
        Threads.threadKey(thread, from.userId, threads.isGroup(thread)), from.userId, presence);
    long seenAs = Long.parseLong(rules.threadIdFor(thread, from.userId));
    byte[] notification = presence(null, seenAs, presence, Collections.singletonList(sender));
    for (String other : others) {
      sendToUser(other, PRESENCE_FROM_SERVER, notification);
    }
    broker.send(from.clientId, PRESENCE_FROM_CLIENT,
        presence(0L, (Long) threadId, presence, Collections.singletonList(sender)));
    if (presence == Threads.IN_THREAD) {
      List<Long> present = new ArrayList<>();
      for (String user : inThread) {
        if (others.contains(user)) {
          present.add(Long.parseLong(user));
        }
      }
      if (!present.isEmpty()) {
        broker.send(from.clientId, PRESENCE_FROM_SERVER,
            presence(null, (Long) threadId, Threads.IN_THREAD, present));
      }
    }
  }

  private void sendToUser(String userId, String topic, byte[] payload) {
    for (String clientId : broker.clientsOf(userId)) {
      broker.send(clientId, topic, payload);
    }
  }

  /** A client's publish: the header, then the struct's i64 and i32 fields by id. */
  private static Map<Short, Object> read(byte[] payload) throws TException {
    TProtocol in = new TCompactProtocol(new TMemoryInputTransport(payload));
    in.readI64();
    Map<Short, Object> fields = new HashMap<>();
    in.readStructBegin();
    for (TField field = in.readFieldBegin(); field.type != TType.STOP;
        field = in.readFieldBegin()) {
      if (field.type == TType.I64) {
        fields.put(field.id, in.readI64());
      } else if (field.type == TType.I32) {
        fields.put(field.id, in.readI32());
      } else {
        TProtocolUtil.skip(in, field.type);
      }
      in.readFieldEnd();
    }
    in.readStructEnd();
    return fields;
  }

  /** A typing notification, with no header. */
  static byte[] typing(long threadId, long senderId) throws TException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    TProtocol out = new TCompactProtocol(new TIOStreamTransport(bytes));
    out.writeStructBegin(new TStruct("FlashThreadTypingNotification"));
    out.writeFieldBegin(new TField("threadId", TType.I64, (short) 1));
    out.writeI64(threadId);
    out.writeFieldEnd();
    out.writeFieldBegin(new TField("senderId", TType.I64, (short) 2));
    out.writeI64(senderId);
    out.writeFieldEnd();
    out.writeFieldStop();
    out.writeStructEnd();
    return bytes.toByteArray();
  }

  /** A presence notification, after the header when there is one. */
  private static byte[] presence(Long header, long threadId, int state, List<Long> userIds)
      throws TException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    TProtocol out = new TCompactProtocol(new TIOStreamTransport(bytes));
    if (header != null) {
      out.writeI64(header);
    }
    out.writeStructBegin(new TStruct("FlashThreadPresenceNotifFromServer"));
    out.writeFieldBegin(new TField("threadId", TType.I64, (short) 1));
    out.writeI64(threadId);
    out.writeFieldEnd();
    out.writeFieldBegin(new TField("state", TType.I32, (short) 2));
    out.writeI32(state);
    out.writeFieldEnd();
    out.writeFieldBegin(new TField("participantIds", TType.LIST, (short) 3));
    out.writeListBegin(new TList(TType.I64, userIds.size()));
    for (long userId : userIds) {
      out.writeI64(userId);
    }
    out.writeListEnd();
    out.writeFieldEnd();
    out.writeFieldStop();
    out.writeStructEnd();
    return bytes.toByteArray();
  }
}
