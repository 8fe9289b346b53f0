/*
 * Turns the packets a client sends into framed byte arrays and reads the packets a server sends
 * back off a stream. Each encoder writes the variable header and payload into a buffer, and
 * frame() then puts the first byte and the remaining-length digits in front. The first byte holds
 * the packet type in its high four bits and the flags in its low four. decode works the other way:
 * it reads the first byte, then the remaining length, then exactly that many body bytes, and only
 * then parses them by type. Every string goes through writeString and readString as UTF-8 with a
 * two-byte length in front. No field holds per-call state.
 */
package com.facebook.rti.mqtt.connection.handler;

import com.facebook.rti.mqtt.connection.packet.ConnackPacket;
import com.facebook.rti.mqtt.connection.packet.MessageContext;
import com.facebook.rti.mqtt.connection.packet.MessageId;
import com.facebook.rti.mqtt.connection.packet.MessageIdPacket;
import com.facebook.rti.mqtt.connection.packet.MqttMessageType;
import com.facebook.rti.mqtt.connection.packet.MqttPacket;
import com.facebook.rti.mqtt.connection.packet.PublishHeader;
import com.facebook.rti.mqtt.connection.packet.PublishPacket;
import com.facebook.rti.mqtt.connection.packet.ReturnCode;
import com.facebook.rti.mqtt.connection.packet.SessionInfo;
import com.facebook.rti.mqtt.connection.packet.SubscribePacket;
import com.facebook.rti.mqtt.connection.packet.TopicSubscription;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * The MQTT 3.1.1 wire format: encodes the packets the client sends (CONNECT, PUBLISH, PUBACK,
 * PUBREC, PUBREL, PUBCOMP, SUBSCRIBE, UNSUBSCRIBE, PINGREQ, DISCONNECT) and decodes the ones a
 * server sends (CONNACK, PUBLISH, PUBACK, PUBREC, PUBREL, PUBCOMP, SUBACK, UNSUBACK, PINGRESP).
 * Stateless, so one instance serves every connection.
 */
public final class PacketHandler {
  private static final int PROTOCOL_LEVEL_3_1_1 = 4;
  /**
   * The largest value four remaining-length digits can hold: 127 + 127·128 + 127·128² + 127·128³ =
   * 128⁴ − 1. frame() refuses longer bodies, and readRemainingLength refuses a fifth digit.
   */
  private static final int MAX_REMAINING_LENGTH = 268435455;

  /**
   * A CONNECT. The user name and password flags are set for the non-null ones; a password is
   * only sent with a user name, as 3.1.1 requires.
   */
  public byte[] encodeConnect(String clientId, String username, String password,
      int keepAliveSeconds, boolean cleanSession) throws IOException {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(body);
    writeString(out, "MQTT");
    out.writeByte(PROTOCOL_LEVEL_3_1_1);
    boolean hasPassword = username != null && password != null;
    // Connect flags: 0x80 is the user name, 0x40 the password and 0x02 the clean session; the will
    // bits and the reserved bit 0 are always 0.
    int flags = (cleanSession ? 0x02 : 0)
        | (username != null ? 0x80 : 0)
        | (hasPassword ? 0x40 : 0);
    out.writeByte(flags);
    out.writeShort(keepAliveSeconds);
    // The flags fix the payload order: client id, then user name, then password.
    writeString(out, clientId);
    if (username != null) {
      writeString(out, username);
    }
    if (hasPassword) {
      writeString(out, password);
    }
    return frame(MqttMessageType.CONNECT.value << 4, body.toByteArray());
  }

  /**
   * Any packet the client sends but CONNECT. A PUBLISH is marked as a repeat (DUP) when its
   * context counts earlier attempts.
   */
  public byte[] encode(MqttPacket packet) throws IOException {
    MessageContext info = packet.getInfo();
    MqttMessageType type = packet.getListener();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(body);
    int flags = 0;
    switch (type) {
      case PUBLISH: {
        PublishPacket publish = (PublishPacket) packet;
        // Example: a second attempt at QoS 1, not retained, gives 0x08 | 0x02 = 0x0A, so the first
        // byte is 0x30 | 0x0A = 0x3A.
        flags = (info.attempts > 0 ? 0x08 : 0) | (info.qos << 1) | (info.retained ? 0x01 : 0);
        writeString(out, publish.getPublishHeader().topic);
        // A QoS 0 publish carries no message id on the wire, and decode uses the same rule to find
        // where the payload starts.
        if (info.qos > 0) {
          out.writeShort(publish.getPublishHeader().messageId);
        }
        // The payload has no length of its own; it ends where the remaining length ends.
        out.write(publish.getPayloadBytes());
        break;
      }
      case PUBREL:
        // MQTT 3.1.1 requires the flags 0b0010 on PUBREL, SUBSCRIBE and UNSUBSCRIBE.
        flags = 0x02;
        out.writeShort(((MessageIdPacket) packet).getMessageId().messageId);
        break;
      case PUBACK:
      case PUBREC:
      case PUBCOMP:
        out.writeShort(((MessageIdPacket) packet).getMessageId().messageId);
        break;
      case SUBSCRIBE: {
        SubscribePacket subscribe = (SubscribePacket) packet;
        flags = 0x02;
        out.writeShort(subscribe.getSubscribeHeader().messageId);
        // Each entry is written in list order, as the topic followed by one byte for the requested
        // QoS.
        for (TopicSubscription subscription : subscribe.getSubscribePayload().subscriptions) {
          writeString(out, subscription.topic);
          out.writeByte(subscription.qos);
        }
        break;
      }
      case UNSUBSCRIBE: {
        flags = 0x02;
        // UNSUBSCRIBE gets its id from the generic variable header and its topics from a
        // List<String> payload, not from typed accessors.
        out.writeShort(((MessageId) packet.getVariableHeader()).messageId);
        @SuppressWarnings("unchecked")
        List<String> topics = (List<String>) packet.getPayload();
        for (String topic : topics) {
          writeString(out, topic);
        }
        break;
      }
      // With no body these frame to two bytes: PINGREQ is 0xC0 0x00 and DISCONNECT is 0xE0 0x00.
      case PINGREQ:
      case DISCONNECT:
        break;
      default:
        // CONNECT goes through encodeConnect, and the server-only types end up here.
        throw new IllegalArgumentException("A client does not send " + type);
    }
    return frame((type.value << 4) | flags, body.toByteArray());
  }

  /**
   * Reads the next packet. Throws EOFException when the stream ends between packets, and
   * ProtocolException for a packet a client should not get.
   */
  public MqttPacket decode(DataInputStream in) throws IOException {
    // readUnsignedByte throws EOFException when the stream ends, which is how a closed socket
    // shows up between packets.
    int first = in.readUnsignedByte();
    MqttMessageType type;
    try {
      type = MqttMessageType.fromValue(first >> 4);
    } catch (IllegalArgumentException e) {
      // ProtocolException is an IOException, so callers see a single exception family for every
      // bad packet.
      throw new ProtocolException(e.getMessage());
    }
    int flags = first & 0x0f;
    // The whole body is read before any parsing, so a short read fails here and a parse can never
    // run into the next packet.
    byte[] body = new byte[readRemainingLength(in)];
    in.readFully(body);
    DataInputStream bodyIn = new DataInputStream(new ByteArrayInputStream(body));
    switch (type) {
      case CONNACK:
        // Skips the acknowledge-flags byte; only the return code is kept.
        bodyIn.readUnsignedByte();
        return new ConnackPacket(new MessageContext(type), new ReturnCode(bodyIn.readByte()),
            new SessionInfo());
      case PUBLISH: {
        // QoS sits in bits 1–2 of the flags, DUP in bit 3 and RETAIN in bit 0.
        int qos = (flags >> 1) & 0x03;
        if (qos > 2) {
          throw new ProtocolException("PUBLISH with QoS 3");
        }
        String topic = readString(bodyIn);
        int messageId = qos > 0 ? bodyIn.readUnsignedShort() : 0;
        // Example: topic "a/b" at QoS 1 gives 2 + 3 + 2 = 7, so the payload is body[7..end].
        int headerLength = 2 + topic.getBytes(StandardCharsets.UTF_8).length + (qos > 0 ? 2 : 0);
        byte[] payload = Arrays.copyOfRange(body, headerLength, body.length);
        // A set DUP flag becomes one earlier attempt, the same meaning encode gives it when it
        // sets DUP for attempts above 0.
        return new PublishPacket(
            new MessageContext(type, (flags & 0x01) != 0, qos, false, (flags & 0x08) != 0 ? 1 : 0),
            new PublishHeader(topic, messageId), payload);
      }
      case PUBACK:
      case PUBREC:
      case PUBREL:
      case PUBCOMP:
      case SUBACK:
      case UNSUBACK:
        // Only the two-byte id is read; any further body bytes, such as the SUBACK return codes,
        // are ignored.
        return new MessageIdPacket(new MessageContext(type),
            new MessageId(bodyIn.readUnsignedShort()));
      case PINGRESP:
        return new MqttPacket(new MessageContext(type), null, null);
      default:
        throw new ProtocolException("A server does not send " + type);
    }
  }

  /**
   * Writes the remaining length as base-128 digits, lowest first, with bit 7 set while more digits
   * follow. Example: 321 = 65 + 2·128 is written as 0xC1 0x02. The buffer size allows for the
   * first byte plus at most four length digits.
   */
  private static byte[] frame(int firstByte, byte[] body) throws IOException {
    if (body.length > MAX_REMAINING_LENGTH) {
      throw new ProtocolException("Packet too large: " + body.length);
    }
    ByteArrayOutputStream packet = new ByteArrayOutputStream(body.length + 5);
    packet.write(firstByte);
    int length = body.length;
    // The do-while makes an empty body still write a single 0x00 digit.
    do {
      int digit = length % 128;
      length /= 128;
      packet.write(length > 0 ? digit | 0x80 : digit);
    } while (length > 0);
    packet.write(body);
    return packet.toByteArray();
  }

  /**
   * The multiplier steps through 1, 128, 16384 and 2097152. Example: 0xC1 0x02 gives 65·1 + 2·128
   * = 321.
   */
  private static int readRemainingLength(DataInputStream in) throws IOException {
    int length = 0;
    int multiplier = 1;
    for (int i = 0; i < 4; i++) {
      int digit = in.readUnsignedByte();
      length += (digit & 0x7f) * multiplier;
      if ((digit & 0x80) == 0) {
        return length;
      }
      multiplier *= 128;
    }
    throw new ProtocolException("Malformed remaining length");
  }

  private static void writeString(DataOutputStream out, String value) throws IOException {
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    // The limit follows from the two-byte length prefix, and it counts bytes, not chars: "é" is
    // two bytes.
    if (bytes.length > 0xffff) {
      throw new ProtocolException("String too long: " + bytes.length);
    }
    out.writeShort(bytes.length);
    out.write(bytes);
  }

  private static String readString(DataInputStream in) throws IOException {
    // A stream that ends before the stated length has been read throws EOFException from
    // readFully.
    byte[] bytes = new byte[in.readUnsignedShort()];
    in.readFully(bytes);
    return new String(bytes, StandardCharsets.UTF_8);
  }
}
