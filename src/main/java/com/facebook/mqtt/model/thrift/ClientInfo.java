/*
 * Holds one client's connection details as a Thrift struct with 25 optional fields, and converts
 * it to and from a Thrift protocol stream and readable text. read decodes fields by their numeric
 * id, skips unknown ids and values of the wrong type, builds an instance through the private
 * constructor and then validates it. write validates first, then emits each non-null field with
 * its static descriptor and ends with a stop marker, so read's loop can end. A null field means
 * absent throughout: write omits it, isSameAs treats two nulls as equal, and the text form leaves
 * it out (except userId). The static prettyPrint flag is shared by every instance and picks the
 * toString layout.
 */
package com.facebook.mqtt.model.thrift;

import com.facebook.serialization.StructFormatter;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClientInfo
  implements Serializable, Cloneable
{
  /**
   * Struct name passed to writeStructBegin; read never checks it, so renaming it does not affect
   * decoding.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ClientInfo");
  /**
   * Each descriptor pairs a field name with a Thrift type code (10 = i64, 11 = string or binary, 8
   * = i32, 2 = bool, 15 = list, 3 = byte) and a field id. read's switch matches the same id and
   * type code, so changing either here without changing the matching case makes the reader skip
   * that field.
   */
  private static final TField USER_ID_FIELD_DESC = new TField("userId", (byte)10, (short)1);
  private static final TField USER_AGENT_FIELD_DESC = new TField("userAgent", (byte)11, (short)2);
  private static final TField CLIENT_CAPABILITIES_FIELD_DESC = new TField("clientCapabilities", (byte)10, (short)3);
  private static final TField ENDPOINT_CAPABILITIES_FIELD_DESC = new TField("endpointCapabilities", (byte)10, (short)4);
  private static final TField PUBLISH_FORMAT_FIELD_DESC = new TField("publishFormat", (byte)8, (short)5);
  private static final TField NO_AUTOMATIC_FOREGROUND_FIELD_DESC = new TField("noAutomaticForeground", (byte)2, (short)6);
  private static final TField MAKE_USER_AVAILABLE_IN_FOREGROUND_FIELD_DESC = new TField("makeUserAvailableInForeground", (byte)2, (short)7);
  private static final TField DEVICE_ID_FIELD_DESC = new TField("deviceId", (byte)11, (short)8);
  private static final TField IS_INITIALLY_FOREGROUND_FIELD_DESC = new TField("isInitiallyForeground", (byte)2, (short)9);
  private static final TField NETWORK_TYPE_FIELD_DESC = new TField("networkType", (byte)8, (short)10);
  private static final TField NETWORK_SUBTYPE_FIELD_DESC = new TField("networkSubtype", (byte)8, (short)11);
  private static final TField CLIENT_MQTT_SESSION_ID_FIELD_DESC = new TField("clientMqttSessionId", (byte)10, (short)12);
  private static final TField CLIENT_IP_ADDRESS_FIELD_DESC = new TField("clientIpAddress", (byte)11, (short)13);
  /**
   * Declared as a list (type 15); write gives its elements type 8 (i32), and read reads each
   * element with readI32.
   */
  private static final TField SUBSCRIBE_TOPICS_FIELD_DESC = new TField("subscribeTopics", (byte)15, (short)14);
  private static final TField CLIENT_TYPE_FIELD_DESC = new TField("clientType", (byte)11, (short)15);
  private static final TField APP_ID_FIELD_DESC = new TField("appId", (byte)10, (short)16);
  private static final TField OVERRIDE_NECTAR_LOGGING_FIELD_DESC = new TField("overrideNectarLogging", (byte)2, (short)17);
  /**
   * Type 11 here carries raw bytes: write uses writeBinary and read uses readBinary, unlike the
   * other type-11 fields, which are text.
   */
  private static final TField CONNECT_TOKEN_HASH_FIELD_DESC = new TField("connectTokenHash", (byte)11, (short)18);
  private static final TField REGION_PREFERENCE_FIELD_DESC = new TField("regionPreference", (byte)11, (short)19);
  private static final TField DEVICE_SECRET_FIELD_DESC = new TField("deviceSecret", (byte)11, (short)20);
  private static final TField CLIENT_STACK_FIELD_DESC = new TField("clientStack", (byte)3, (short)21);
  private static final TField FBNS_CONNECTION_KEY_FIELD_DESC = new TField("fbnsConnectionKey", (byte)10, (short)22);
  private static final TField FBNS_CONNECTION_SECRET_FIELD_DESC = new TField("fbnsConnectionSecret", (byte)11, (short)23);
  private static final TField FBNS_DEVICE_ID_FIELD_DESC = new TField("fbnsDeviceId", (byte)11, (short)24);
  private static final TField FBNS_DEVICE_SECRET_FIELD_DESC = new TField("fbnsDeviceSecret", (byte)11, (short)25);
  /**
   * Public, static and mutable, so a change affects toString on every instance from then on; true
   * gives multi-line indented output, false gives compact single-line output.
   */
  public static boolean prettyPrint = true;
  /**
   * Every field is a boxed type or reference, so null can stand for "not sent"; a primitive could
   * not tell a missing field from a zero value.
   */
  public final Long userId;
  public final String userAgent;
  public final Long clientCapabilities;
  public final Long endpointCapabilities;
  public final Integer publishFormat;
  public final Boolean noAutomaticForeground;
  public final Boolean makeUserAvailableInForeground;
  public final String deviceId;
  public final Boolean isInitiallyForeground;
  public final Integer networkType;
  public final Integer networkSubtype;
  public final Long clientMqttSessionId;
  public final String clientIpAddress;
  /**
   * Stored by reference, so the caller can still change this list and the byte array below even
   * though the fields are final; such changes show up in later write, isSameAs and toString calls.
   */
  public final List<Integer> subscribeTopics;
  public final String clientType;
  public final Long appId;
  public final Boolean overrideNectarLogging;
  public final byte[] connectTokenHash;
  public final String regionPreference;
  public final String deviceSecret;
  public final Byte clientStack;
  public final Long fbnsConnectionKey;
  public final String fbnsConnectionSecret;
  public final String fbnsDeviceId;
  public final String fbnsDeviceSecret;

  /**
   * Stores every argument as given, with no checks and no copies; the only call in this class is
   * from read, which then calls validate, so an invalid publishFormat never leaves read.
   */
  private ClientInfo(Long userId, String userAgent, Long clientCapabilities, Long endpointCapabilities, Integer publishFormat, Boolean noAutomaticForeground, Boolean makeUserAvailableInForeground, String deviceId, Boolean isInitiallyForeground, Integer networkType, Integer networkSubtype, Long clientMqttSessionId, String clientIpAddress, List<Integer> subscribeTopics, String clientType, Long appId, Boolean overrideNectarLogging, byte[] connectTokenHash, String regionPreference, String deviceSecret, Byte clientStack, Long fbnsConnectionKey, String fbnsConnectionSecret, String fbnsDeviceId, String fbnsDeviceSecret)
  {
    this.userId = userId;
    this.userAgent = userAgent;
    this.clientCapabilities = clientCapabilities;
    this.endpointCapabilities = endpointCapabilities;
    this.publishFormat = publishFormat;
    this.noAutomaticForeground = noAutomaticForeground;
    this.makeUserAvailableInForeground = makeUserAvailableInForeground;
    this.deviceId = deviceId;
    this.isInitiallyForeground = isInitiallyForeground;
    this.networkType = networkType;
    this.networkSubtype = networkSubtype;
    this.clientMqttSessionId = clientMqttSessionId;
    this.clientIpAddress = clientIpAddress;
    this.subscribeTopics = subscribeTopics;
    this.clientType = clientType;
    this.appId = appId;
    this.overrideNectarLogging = overrideNectarLogging;
    this.connectTokenHash = connectTokenHash;
    this.regionPreference = regionPreference;
    this.deviceSecret = deviceSecret;
    this.clientStack = clientStack;
    this.fbnsConnectionKey = fbnsConnectionKey;
    this.fbnsConnectionSecret = fbnsConnectionSecret;
    this.fbnsDeviceId = fbnsDeviceId;
    this.fbnsDeviceSecret = fbnsDeviceSecret;
  }

  /**
   * Accepts only ClientInfo instances; null or any other type gives false before any field is
   * compared.
   */
  @Override
  public boolean equals(Object other)
  {
    return other != null && other instanceof ClientInfo ? isSameAs((ClientInfo)other) : false;
  }

  // Each field matches when both are unset, or both are set and equal.
  public final boolean isSameAs(ClientInfo other)
  {
    // A null argument is never equal; without this check the field comparisons below would throw
    // NullPointerException.
    if (other == null)
      return false;
    // Each field uses the same test: it fails when exactly one side is null, or when both are set
    // and differ. Example: userId null on both sides passes; 5 against null fails; 5 against 5
    // passes.
    boolean thisHas = this.userId != null;
    boolean otherHas = other.userId != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.userId.equals(other.userId)))
      return false;
    thisHas = this.userAgent != null;
    otherHas = other.userAgent != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.userAgent.equals(other.userAgent)))
      return false;
    thisHas = this.clientCapabilities != null;
    otherHas = other.clientCapabilities != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.clientCapabilities.equals(other.clientCapabilities)))
      return false;
    thisHas = this.endpointCapabilities != null;
    otherHas = other.endpointCapabilities != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.endpointCapabilities.equals(other.endpointCapabilities)))
      return false;
    thisHas = this.publishFormat != null;
    otherHas = other.publishFormat != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.publishFormat.equals(other.publishFormat)))
      return false;
    thisHas = this.noAutomaticForeground != null;
    otherHas = other.noAutomaticForeground != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.noAutomaticForeground.equals(other.noAutomaticForeground)))
      return false;
    thisHas = this.makeUserAvailableInForeground != null;
    otherHas = other.makeUserAvailableInForeground != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.makeUserAvailableInForeground.equals(other.makeUserAvailableInForeground)))
      return false;
    thisHas = this.deviceId != null;
    otherHas = other.deviceId != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.deviceId.equals(other.deviceId)))
      return false;
    thisHas = this.isInitiallyForeground != null;
    otherHas = other.isInitiallyForeground != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.isInitiallyForeground.equals(other.isInitiallyForeground)))
      return false;
    thisHas = this.networkType != null;
    otherHas = other.networkType != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.networkType.equals(other.networkType)))
      return false;
    thisHas = this.networkSubtype != null;
    otherHas = other.networkSubtype != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.networkSubtype.equals(other.networkSubtype)))
      return false;
    thisHas = this.clientMqttSessionId != null;
    otherHas = other.clientMqttSessionId != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.clientMqttSessionId.equals(other.clientMqttSessionId)))
      return false;
    thisHas = this.clientIpAddress != null;
    otherHas = other.clientIpAddress != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.clientIpAddress.equals(other.clientIpAddress)))
      return false;
    // List.equals compares size and elements in order, so topics [1, 2] and [2, 1] are not the
    // same.
    thisHas = this.subscribeTopics != null;
    otherHas = other.subscribeTopics != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.subscribeTopics.equals(other.subscribeTopics)))
      return false;
    thisHas = this.clientType != null;
    otherHas = other.clientType != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.clientType.equals(other.clientType)))
      return false;
    thisHas = this.appId != null;
    otherHas = other.appId != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.appId.equals(other.appId)))
      return false;
    thisHas = this.overrideNectarLogging != null;
    otherHas = other.overrideNectarLogging != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.overrideNectarLogging.equals(other.overrideNectarLogging)))
      return false;
    // Arrays.equals compares the array contents; plain equals on arrays would compare identity, so
    // two equal hashes read from separate streams would never match.
    thisHas = this.connectTokenHash != null;
    otherHas = other.connectTokenHash != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && Arrays.equals(this.connectTokenHash, other.connectTokenHash)))
      return false;
    thisHas = this.regionPreference != null;
    otherHas = other.regionPreference != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.regionPreference.equals(other.regionPreference)))
      return false;
    thisHas = this.deviceSecret != null;
    otherHas = other.deviceSecret != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.deviceSecret.equals(other.deviceSecret)))
      return false;
    thisHas = this.clientStack != null;
    otherHas = other.clientStack != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.clientStack.equals(other.clientStack)))
      return false;
    thisHas = this.fbnsConnectionKey != null;
    otherHas = other.fbnsConnectionKey != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.fbnsConnectionKey.equals(other.fbnsConnectionKey)))
      return false;
    thisHas = this.fbnsConnectionSecret != null;
    otherHas = other.fbnsConnectionSecret != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.fbnsConnectionSecret.equals(other.fbnsConnectionSecret)))
      return false;
    thisHas = this.fbnsDeviceId != null;
    otherHas = other.fbnsDeviceId != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.fbnsDeviceId.equals(other.fbnsDeviceId)))
      return false;
    thisHas = this.fbnsDeviceSecret != null;
    otherHas = other.fbnsDeviceSecret != null;
    if ((thisHas || otherHas) && !(thisHas && otherHas && this.fbnsDeviceSecret.equals(other.fbnsDeviceSecret)))
      return false;
    // Reached only when all 25 fields pass the null and value test.
    return true;
  }

  /**
   * Returns the same value for every instance, which stays consistent with equals: any two equal
   * objects get equal hash codes. Hash-based collections then fall back on equals to tell
   * instances apart.
   */
  @Override
  public int hashCode()
  {
    return 0;
  }

  /**
   * Reads one struct from the stream, field by field, until the stop marker. A field that is
   * absent, or that arrives with a type code other than the expected one, stays null. If an id
   * occurs twice, the later value replaces the earlier one. Errors from the protocol propagate as
   * TException, and a publishFormat that fails validation also throws after every field has been
   * read.
   */
  public static ClientInfo read(TProtocol protocol)
    throws TException
  {
    Long userId = null;
    String userAgent = null;
    Long clientCapabilities = null;
    Long endpointCapabilities = null;
    Integer publishFormat = null;
    Boolean noAutomaticForeground = null;
    Boolean makeUserAvailableInForeground = null;
    String deviceId = null;
    Boolean isInitiallyForeground = null;
    Integer networkType = null;
    Integer networkSubtype = null;
    Long clientMqttSessionId = null;
    String clientIpAddress = null;
    List<Integer> subscribeTopics = null;
    String clientType = null;
    Long appId = null;
    Boolean overrideNectarLogging = null;
    byte[] connectTokenHash = null;
    String regionPreference = null;
    String deviceSecret = null;
    Byte clientStack = null;
    Long fbnsConnectionKey = null;
    String fbnsConnectionSecret = null;
    String fbnsDeviceId = null;
    String fbnsDeviceSecret = null;
    // Must come before the first readFieldBegin so the protocol is positioned at the struct's
    // fields; the matching readStructEnd follows the loop.
    protocol.readStructBegin();
    while (true)
    {
      TField field = protocol.readFieldBegin();
      // Type code 0 is the Thrift stop marker that write emits last; it ends the loop, and a
      // stream missing it keeps the loop reading until the protocol fails.
      if (field.type == 0)
        break;
      switch (field.id)
      {
      // Unknown field ids are read and discarded by TProtocolUtil.skip, so a stream with extra
      // fields still decodes; without the skip, the unread value would be misread as the next
      // field header.
      default:
        TProtocolUtil.skip(protocol, field.type);
        break;
      // Each case reads only when the type code matches the descriptor; otherwise it skips the
      // value, which keeps the stream aligned and leaves the field null.
      case 1:
        if (field.type == 10)
          userId = Long.valueOf(protocol.readI64());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 2:
        if (field.type == 11)
          userAgent = protocol.readString();
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 3:
        if (field.type == 10)
          clientCapabilities = Long.valueOf(protocol.readI64());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 4:
        if (field.type == 10)
          endpointCapabilities = Long.valueOf(protocol.readI64());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 5:
        if (field.type == 8)
          publishFormat = Integer.valueOf(protocol.readI32());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 6:
        if (field.type == 2)
          noAutomaticForeground = Boolean.valueOf(protocol.readBool());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 7:
        if (field.type == 2)
          makeUserAvailableInForeground = Boolean.valueOf(protocol.readBool());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 8:
        if (field.type == 11)
          deviceId = protocol.readString();
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 9:
        if (field.type == 2)
          isInitiallyForeground = Boolean.valueOf(protocol.readBool());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 10:
        if (field.type == 8)
          networkType = Integer.valueOf(protocol.readI32());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 11:
        if (field.type == 8)
          networkSubtype = Integer.valueOf(protocol.readI32());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 12:
        if (field.type == 10)
          clientMqttSessionId = Long.valueOf(protocol.readI64());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 13:
        if (field.type == 11)
          clientIpAddress = protocol.readString();
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 14:
        if (field.type == 15)
        {
          // The list header gives the element type and count; the element type is not checked, and
          // each element is read as an i32.
          TList listHeader = protocol.readListBegin();
          subscribeTopics = new ArrayList<Integer>(Math.max(0, listHeader.size));
          // A negative size means the element count is not known in advance.
          for (int i = 0; i < listHeader.size; i++)
            subscribeTopics.add(Integer.valueOf(protocol.readI32()));
        }
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 15:
        if (field.type == 11)
          clientType = protocol.readString();
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 16:
        if (field.type == 10)
          appId = Long.valueOf(protocol.readI64());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 17:
        if (field.type == 2)
          overrideNectarLogging = Boolean.valueOf(protocol.readBool());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 18:
        // readBinary returns a ByteBuffer; it is turned into a byte array so the field compares
        // and prints the same way as a hash built in code.
        if (field.type == 11)
          connectTokenHash = TBaseHelper.byteBufferToByteArray(protocol.readBinary());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 19:
        if (field.type == 11)
          regionPreference = protocol.readString();
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 20:
        if (field.type == 11)
          deviceSecret = protocol.readString();
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 21:
        if (field.type == 3)
          clientStack = Byte.valueOf(protocol.readByte());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 22:
        if (field.type == 10)
          fbnsConnectionKey = Long.valueOf(protocol.readI64());
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 23:
        if (field.type == 11)
          fbnsConnectionSecret = protocol.readString();
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 24:
        if (field.type == 11)
          fbnsDeviceId = protocol.readString();
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      case 25:
        if (field.type == 11)
          fbnsDeviceSecret = protocol.readString();
        else
          TProtocolUtil.skip(protocol, field.type);
        break;
      }
    }
    // Closes the struct read begun before the loop; it must run before the instance is built so
    // the caller finds the stream after this struct.
    protocol.readStructEnd();
    // Arguments follow the constructor's parameter order exactly; since many of them share a type,
    // swapping two would still compile but put values in the wrong fields.
    ClientInfo clientInfo = new ClientInfo(userId, userAgent, clientCapabilities, endpointCapabilities, publishFormat, noAutomaticForeground, makeUserAvailableInForeground, deviceId, isInitiallyForeground, networkType, networkSubtype, clientMqttSessionId, clientIpAddress, subscribeTopics, clientType, appId, overrideNectarLogging, connectTokenHash, regionPreference, deviceSecret, clientStack, fbnsConnectionKey, fbnsConnectionSecret, fbnsDeviceId, fbnsDeviceSecret);
    // Decoding fails with TProtocolException when publishFormat is outside
    // PublishFormat.VALID_VALUES, even though every other field decoded.
    clientInfo.validate();
    return clientInfo;
  }

  /**
   * Writes only non-null fields, in field-id order, each preceded by its descriptor, then a stop
   * marker. Field order does not matter to read, which matches by id. A TException from the
   * protocol propagates, and the stream may then hold part of a struct.
   */
  public final void write(TProtocol protocol)
    throws TException
  {
    // Validation runs before writeStructBegin, so a bad publishFormat throws before anything
    // reaches the stream.
    validate();
    protocol.writeStructBegin(STRUCT_DESC);
    // Each field is written only when set; a null field produces no bytes at all, and read then
    // leaves it null.
    if (this.userId != null)
    {
      protocol.writeFieldBegin(USER_ID_FIELD_DESC);
      protocol.writeI64(this.userId.longValue());
    }
    if ((this.userAgent != null) && (this.userAgent != null))
    {
      protocol.writeFieldBegin(USER_AGENT_FIELD_DESC);
      protocol.writeString(this.userAgent);
    }
    if ((this.clientCapabilities != null) && (this.clientCapabilities != null))
    {
      protocol.writeFieldBegin(CLIENT_CAPABILITIES_FIELD_DESC);
      protocol.writeI64(this.clientCapabilities.longValue());
    }
    if ((this.endpointCapabilities != null) && (this.endpointCapabilities != null))
    {
      protocol.writeFieldBegin(ENDPOINT_CAPABILITIES_FIELD_DESC);
      protocol.writeI64(this.endpointCapabilities.longValue());
    }
    if ((this.publishFormat != null) && (this.publishFormat != null))
    {
      protocol.writeFieldBegin(PUBLISH_FORMAT_FIELD_DESC);
      protocol.writeI32(this.publishFormat.intValue());
    }
    if ((this.noAutomaticForeground != null) && (this.noAutomaticForeground != null))
    {
      protocol.writeFieldBegin(NO_AUTOMATIC_FOREGROUND_FIELD_DESC);
      protocol.writeBool(this.noAutomaticForeground.booleanValue());
    }
    if ((this.makeUserAvailableInForeground != null) && (this.makeUserAvailableInForeground != null))
    {
      protocol.writeFieldBegin(MAKE_USER_AVAILABLE_IN_FOREGROUND_FIELD_DESC);
      protocol.writeBool(this.makeUserAvailableInForeground.booleanValue());
    }
    if ((this.deviceId != null) && (this.deviceId != null))
    {
      protocol.writeFieldBegin(DEVICE_ID_FIELD_DESC);
      protocol.writeString(this.deviceId);
    }
    if ((this.isInitiallyForeground != null) && (this.isInitiallyForeground != null))
    {
      protocol.writeFieldBegin(IS_INITIALLY_FOREGROUND_FIELD_DESC);
      protocol.writeBool(this.isInitiallyForeground.booleanValue());
    }
    if ((this.networkType != null) && (this.networkType != null))
    {
      protocol.writeFieldBegin(NETWORK_TYPE_FIELD_DESC);
      protocol.writeI32(this.networkType.intValue());
    }
    if ((this.networkSubtype != null) && (this.networkSubtype != null))
    {
      protocol.writeFieldBegin(NETWORK_SUBTYPE_FIELD_DESC);
      protocol.writeI32(this.networkSubtype.intValue());
    }
    if ((this.clientMqttSessionId != null) && (this.clientMqttSessionId != null))
    {
      protocol.writeFieldBegin(CLIENT_MQTT_SESSION_ID_FIELD_DESC);
      protocol.writeI64(this.clientMqttSessionId.longValue());
    }
    if ((this.clientIpAddress != null) && (this.clientIpAddress != null))
    {
      protocol.writeFieldBegin(CLIENT_IP_ADDRESS_FIELD_DESC);
      protocol.writeString(this.clientIpAddress);
    }
    if ((this.subscribeTopics != null) && (this.subscribeTopics != null))
    {
      protocol.writeFieldBegin(SUBSCRIBE_TOPICS_FIELD_DESC);
      // Writes element type 8 and the current list size; the elements that follow must match that
      // count. A null element would throw NullPointerException when it is unboxed in the loop.
      protocol.writeListBegin(new TList((byte)8, this.subscribeTopics.size()));
      for (Integer topic : this.subscribeTopics)
        protocol.writeI32(topic.intValue());
    }
    if ((this.clientType != null) && (this.clientType != null))
    {
      protocol.writeFieldBegin(CLIENT_TYPE_FIELD_DESC);
      protocol.writeString(this.clientType);
    }
    if ((this.appId != null) && (this.appId != null))
    {
      protocol.writeFieldBegin(APP_ID_FIELD_DESC);
      protocol.writeI64(this.appId.longValue());
    }
    if ((this.overrideNectarLogging != null) && (this.overrideNectarLogging != null))
    {
      protocol.writeFieldBegin(OVERRIDE_NECTAR_LOGGING_FIELD_DESC);
      protocol.writeBool(this.overrideNectarLogging.booleanValue());
    }
    if ((this.connectTokenHash != null) && (this.connectTokenHash != null))
    {
      protocol.writeFieldBegin(CONNECT_TOKEN_HASH_FIELD_DESC);
      // ByteBuffer.wrap puts no copy between the array and the protocol, so the bytes written are
      // the array's contents at this moment.
      protocol.writeBinary(ByteBuffer.wrap(this.connectTokenHash));
    }
    if ((this.regionPreference != null) && (this.regionPreference != null))
    {
      protocol.writeFieldBegin(REGION_PREFERENCE_FIELD_DESC);
      protocol.writeString(this.regionPreference);
    }
    if ((this.deviceSecret != null) && (this.deviceSecret != null))
    {
      protocol.writeFieldBegin(DEVICE_SECRET_FIELD_DESC);
      protocol.writeString(this.deviceSecret);
    }
    if ((this.clientStack != null) && (this.clientStack != null))
    {
      protocol.writeFieldBegin(CLIENT_STACK_FIELD_DESC);
      protocol.writeByte(this.clientStack.byteValue());
    }
    if ((this.fbnsConnectionKey != null) && (this.fbnsConnectionKey != null))
    {
      protocol.writeFieldBegin(FBNS_CONNECTION_KEY_FIELD_DESC);
      protocol.writeI64(this.fbnsConnectionKey.longValue());
    }
    if ((this.fbnsConnectionSecret != null) && (this.fbnsConnectionSecret != null))
    {
      protocol.writeFieldBegin(FBNS_CONNECTION_SECRET_FIELD_DESC);
      protocol.writeString(this.fbnsConnectionSecret);
    }
    if ((this.fbnsDeviceId != null) && (this.fbnsDeviceId != null))
    {
      protocol.writeFieldBegin(FBNS_DEVICE_ID_FIELD_DESC);
      protocol.writeString(this.fbnsDeviceId);
    }
    if ((this.fbnsDeviceSecret != null) && (this.fbnsDeviceSecret != null))
    {
      protocol.writeFieldBegin(FBNS_DEVICE_SECRET_FIELD_DESC);
      protocol.writeString(this.fbnsDeviceSecret);
    }
    // The stop marker is what read's loop waits for; without it the reader would take whatever
    // follows as more fields.
    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  /**
   * Layout comes from the shared static prettyPrint flag at the time of the call, not from
   * per-instance state.
   */
  @Override
  public String toString()
  {
    return describe(prettyPrint);
  }

  /**
   * Starts at indent level 1, so top-level fields sit one step in and the closing parenthesis goes
   * back one step.
   */
  private String describe(boolean pretty)
  {
    return toIndentedString(1, pretty);
  }

  /**
   * Builds "ClientInfo(" followed by name-colon-value pairs joined by commas. When pretty is
   * false, the spaces, newlines and indent are empty strings, so the pairs run together on one
   * line. Nested values are formatted one level deeper (indent + 1), so a struct or list inside
   * lines up under its field.
   */
  public final String toIndentedString(int indent, boolean pretty)
  {
    // The three separators are chosen once here and reused for every field, so one flag switches
    // the whole layout.
    String indentStr = pretty ? StructFormatter.indent(indent) : "";
    String newLine = pretty ? "\n" : "";
    String space = pretty ? " " : "";
    StringBuilder sb = new StringBuilder("ClientInfo");
    sb.append(space);
    sb.append("(");
    sb.append(newLine);
    sb.append(indentStr);
    sb.append("userId");
    sb.append(space);
    sb.append(":").append(space);
    // userId is always printed, as "null" when unset; this is why every later field can begin with
    // a comma.
    if (this.userId == null)
      sb.append("null");
    else
      sb.append(StructFormatter.format(this.userId, indent + 1, pretty));
    // Every other field appears only when set, so unset fields leave no trace in the text; each
    // one adds a comma and a line break before its name.
    if (this.userAgent != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("userAgent");
      sb.append(space);
      sb.append(":").append(space);
      if (this.userAgent == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.userAgent, indent + 1, pretty));
    }
    if (this.clientCapabilities != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("clientCapabilities");
      sb.append(space);
      sb.append(":").append(space);
      if (this.clientCapabilities == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.clientCapabilities, indent + 1, pretty));
    }
    if (this.endpointCapabilities != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("endpointCapabilities");
      sb.append(space);
      sb.append(":").append(space);
      if (this.endpointCapabilities == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.endpointCapabilities, indent + 1, pretty));
    }
    if (this.publishFormat != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("publishFormat");
      sb.append(space);
      sb.append(":").append(space);
      if (this.publishFormat == null)
        sb.append("null");
      else
      {
        // Looks up a name for the number; a known value prints as the name followed by the number
        // in parentheses, while a number with no name prints on its own.
        String formatName = PublishFormat.VALUES_TO_NAMES.get(this.publishFormat);
        if (formatName != null)
        {
          sb.append(formatName);
          sb.append(" (");
        }
        // The number is printed in both cases, so the raw value stays visible even when a name is
        // found.
        sb.append(this.publishFormat);
        if (formatName != null)
          sb.append(")");
      }
    }
    if (this.noAutomaticForeground != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("noAutomaticForeground");
      sb.append(space);
      sb.append(":").append(space);
      if (this.noAutomaticForeground == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.noAutomaticForeground, indent + 1, pretty));
    }
    if (this.makeUserAvailableInForeground != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("makeUserAvailableInForeground");
      sb.append(space);
      sb.append(":").append(space);
      if (this.makeUserAvailableInForeground == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.makeUserAvailableInForeground, indent + 1, pretty));
    }
    if (this.deviceId != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("deviceId");
      sb.append(space);
      sb.append(":").append(space);
      if (this.deviceId == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.deviceId, indent + 1, pretty));
    }
    if (this.isInitiallyForeground != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("isInitiallyForeground");
      sb.append(space);
      sb.append(":").append(space);
      if (this.isInitiallyForeground == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.isInitiallyForeground, indent + 1, pretty));
    }
    if (this.networkType != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("networkType");
      sb.append(space);
      sb.append(":").append(space);
      if (this.networkType == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.networkType, indent + 1, pretty));
    }
    if (this.networkSubtype != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("networkSubtype");
      sb.append(space);
      sb.append(":").append(space);
      if (this.networkSubtype == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.networkSubtype, indent + 1, pretty));
    }
    if (this.clientMqttSessionId != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("clientMqttSessionId");
      sb.append(space);
      sb.append(":").append(space);
      if (this.clientMqttSessionId == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.clientMqttSessionId, indent + 1, pretty));
    }
    if (this.clientIpAddress != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("clientIpAddress");
      sb.append(space);
      sb.append(":").append(space);
      if (this.clientIpAddress == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.clientIpAddress, indent + 1, pretty));
    }
    if (this.subscribeTopics != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("subscribeTopics");
      sb.append(space);
      sb.append(":").append(space);
      if (this.subscribeTopics == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.subscribeTopics, indent + 1, pretty));
    }
    if (this.clientType != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("clientType");
      sb.append(space);
      sb.append(":").append(space);
      if (this.clientType == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.clientType, indent + 1, pretty));
    }
    if (this.appId != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("appId");
      sb.append(space);
      sb.append(":").append(space);
      if (this.appId == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.appId, indent + 1, pretty));
    }
    if (this.overrideNectarLogging != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("overrideNectarLogging");
      sb.append(space);
      sb.append(":").append(space);
      if (this.overrideNectarLogging == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.overrideNectarLogging, indent + 1, pretty));
    }
    if (this.connectTokenHash != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("connectTokenHash");
      sb.append(space);
      sb.append(":").append(space);
      if (this.connectTokenHash == null)
        sb.append("null");
      else
      {
        // Hex dump of at most the first 128 bytes.
        int count = Math.min(this.connectTokenHash.length, 128);
        // Each byte becomes two uppercase hex digits, separated by single spaces. At most 128
        // bytes are shown, so a 200-byte array prints 128 pairs followed by " ...".
        for (int i = 0; i < count; i++)
        {
          if (i != 0)
            sb.append(" ");
          // toHexString widens the byte to an int with its sign, so keeping the last two digits
          // handles negative bytes, and one digit gets a leading zero. Examples: -1 gives
          // "ffffffff", shown as "FF"; 10 gives "a", shown as "0A"; 127 gives "7f", shown as "7F".
          sb.append(Integer.toHexString(this.connectTokenHash[i]).length() > 1
              ? Integer.toHexString(this.connectTokenHash[i]).substring(Integer.toHexString(this.connectTokenHash[i]).length() - 2).toUpperCase()
              : "0" + Integer.toHexString(this.connectTokenHash[i]).toUpperCase());
        }
        // The marker appears only when bytes were left out, so an array of exactly 128 bytes
        // prints without it.
        if (this.connectTokenHash.length > 128)
          sb.append(" ...");
      }
    }
    if (this.regionPreference != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("regionPreference");
      sb.append(space);
      sb.append(":").append(space);
      if (this.regionPreference == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.regionPreference, indent + 1, pretty));
    }
    if (this.deviceSecret != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("deviceSecret");
      sb.append(space);
      sb.append(":").append(space);
      if (this.deviceSecret == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.deviceSecret, indent + 1, pretty));
    }
    if (this.clientStack != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("clientStack");
      sb.append(space);
      sb.append(":").append(space);
      if (this.clientStack == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.clientStack, indent + 1, pretty));
    }
    if (this.fbnsConnectionKey != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("fbnsConnectionKey");
      sb.append(space);
      sb.append(":").append(space);
      if (this.fbnsConnectionKey == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.fbnsConnectionKey, indent + 1, pretty));
    }
    if (this.fbnsConnectionSecret != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("fbnsConnectionSecret");
      sb.append(space);
      sb.append(":").append(space);
      if (this.fbnsConnectionSecret == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.fbnsConnectionSecret, indent + 1, pretty));
    }
    if (this.fbnsDeviceId != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("fbnsDeviceId");
      sb.append(space);
      sb.append(":").append(space);
      if (this.fbnsDeviceId == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.fbnsDeviceId, indent + 1, pretty));
    }
    if (this.fbnsDeviceSecret != null)
    {
      sb.append("," + newLine);
      sb.append(indentStr);
      sb.append("fbnsDeviceSecret");
      sb.append(space);
      sb.append(":").append(space);
      if (this.fbnsDeviceSecret == null)
        sb.append("null");
      else
        sb.append(StructFormatter.format(this.fbnsDeviceSecret, indent + 1, pretty));
    }
    // Ends with a newline and the indent one level back, so in pretty mode the closing parenthesis
    // lines up with the enclosing level.
    return sb.append(newLine + StructFormatter.unindent(indentStr)).append(")").toString();
  }

  /**
   * Checks only publishFormat: null passes, and a set value must be in PublishFormat.VALID_VALUES.
   * Both read and write call it, so an out-of-range value can neither be decoded nor written.
   */
  private void validate()
    throws TProtocolException
  {
    if ((this.publishFormat != null) && (!PublishFormat.VALID_VALUES.contains(this.publishFormat)))
      throw new TProtocolException((byte)0, "The field 'publishFormat' has been assigned the invalid value " + this.publishFormat);
  }
}
