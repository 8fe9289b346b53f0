/*
 * Holds the client settings for an MQTT connect and converts them to and from JSON, using one
 * ConnectionSettingKey per field. fromJson parses a string into a new instance and returns null on
 * any JSONException. toJson writes the non-null fields back and returns null on failure; toString
 * turns that null into an empty string. Most fields are boxed, so an absent key reads as null and
 * is left out on write, and a round trip keeps it absent. The exceptions are the network type, the
 * topic list and the app info map, which fromJson always fills.
 */
package com.facebook.rti.mqtt.connection.packet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionSettings {

  private static final String TAG;

  public final Boolean makeUserAvailableInForeground;
  public final Boolean noAutomaticForeground;

  public final Long userId;
  public final String agent;
  public final Long capabilities;
  public final Long clientMqttSessionId;
  public final Integer networkType;
  public final Integer networkSubtype;
  public final String deviceId;
  public final String deviceSecret;
  /**
   * A primitive int code from PublishFormat: 1, 2 or 0, where 0 covers both a missing and an
   * unrecognised format name.
   */
  public final int publishFormat;
  public final String clientType;
  public final String appId;
  /**
   * fromJson always supplies a non-null list, which is empty when the key is missing or is not an
   * array.
   */
  public final List<String> subscribeTopics;
  public final String connectHash;
  public final String datacenterPreference;
  public final Byte clientStack;
  public final Boolean initialForegroundState;
  public final Long endpointCapabilities;
  /**
   * Written as a nested JSON object; fromJson always supplies a map, which may be empty.
   */
  public final Map<String, String> appSpecificInfo;

  public ConnectionSettings(Long userid, String agentValue, Long capabilitiesValue, Long sessionId, Integer networktype,
      Integer networkSubType, Boolean makeUserAvailableInForeground, Boolean noAutomaticForeground,
      String deviceIdValue, String deviceSecretValue, Boolean initialforegroundstate,
      Long endpointcapabilities, int k, String clientTypeValue, String appIdValue,
      List<String> list, String connectHashValue, String datacenterPreferenceValue, Byte clientStack,
      Map<String, String> map) {
    this.userId = userid;
    this.agent = agentValue;
    this.capabilities = capabilitiesValue;
    this.clientMqttSessionId = sessionId;
    this.networkType = networktype;
    this.networkSubtype = networkSubType;
    this.makeUserAvailableInForeground = makeUserAvailableInForeground;
    this.noAutomaticForeground = noAutomaticForeground;
    this.deviceId = deviceIdValue;
    this.deviceSecret = deviceSecretValue;
    this.initialForegroundState = initialforegroundstate;
    this.endpointCapabilities = endpointcapabilities;
    this.publishFormat = k;
    this.clientType = clientTypeValue;
    this.appId = appIdValue;
    this.subscribeTopics = list;
    this.connectHash = connectHashValue;
    this.datacenterPreference = datacenterPreferenceValue;
    this.clientStack = clientStack;
    this.appSpecificInfo = map;
  }

  private static Long readLong(
      JSONObject jsonobject,
      ConnectionSettingKey connectionsettingkey) {
    // Null when the key is absent, so callers can tell a missing value from zero; a present
    // non-numeric value becomes 0 through optLong rather than failing.
    Long value = null;
    if (jsonobject.has(connectionsettingkey.getKey()))
      value = Long.valueOf(jsonobject.optLong(connectionsettingkey.getKey()));
    return value;
  }

  private static String readString(
      JSONObject jsonobject,
      ConnectionSettingKey connectionsettingkey) {
    String s = null;
    if (jsonobject.has(connectionsettingkey.getKey()))
      s = jsonobject.optString(connectionsettingkey.getKey());
    return s;
  }

  private static Boolean readBoolean(
      JSONObject jsonobject,
      ConnectionSettingKey connectionsettingkey) {
    Boolean value = null;
    // Null when the key is absent; a present value that is not a boolean becomes false through
    // optBoolean.
    if (jsonobject.has(connectionsettingkey.getKey()))
      value = jsonobject.optBoolean(connectionsettingkey.getKey());
    return value;
  }

  private static Integer readInteger(
      JSONObject jsonobject,
      ConnectionSettingKey connectionsettingkey) {
    Integer integer = null;
    if (jsonobject.has(connectionsettingkey.getKey()))
      integer = Integer.valueOf(jsonobject.optInt(connectionsettingkey.getKey()));
    return integer;
  }

  private static Byte readByte(
      JSONObject jsonobject,
      ConnectionSettingKey connectionsettingkey) {
    Byte value = null;
    try {
      // Unlike the other readers there is no has check. optString returns an empty string for a
      // missing key, which parseByte rejects, so missing, non-numeric and out-of-range values such
      // as 200 all end as null.
      value = Byte.parseByte(jsonobject.optString(connectionsettingkey.getKey()));
    } catch (Exception e) {
      value = null;
    }

    return value;
  }

  public static ConnectionSettings fromJson(String s) {
    ConnectionSettings result = null;

    try {
      JSONObject jsonobject = new JSONObject(s);
      List<String> topics = new ArrayList<String>();

      JSONArray topicArray =
        jsonobject.optJSONArray(ConnectionSettingKey.SUBSCRIBE_TOPICS.getKey());
      // The null check in the loop condition covers a missing or non-array value, leaving topics
      // empty.
      for (int i = 0; topicArray != null && i < topicArray.length(); i++) {
        topics.add(topicArray.getString(i));
      }

      Map<String, String> map = new HashMap<String, String>();
      JSONObject appInfo = null;

      // optJSONObject yields null for a missing or non-object value, and the map then stays empty.
      appInfo = 
        jsonobject.optJSONObject(ConnectionSettingKey.APP_SPECIFIC_INFO.getKey());
      if (appInfo != null) {
        Iterator<String> keys = appInfo.keys();

        while (keys.hasNext()) {
          String key = keys.next();
          String value = appInfo.getString(key);
          map.put(key, value);
        }
      }

      // Network type is the one field read with a fallback instead of null: a missing key gives
      // -1, so {} produces networkType -1, which toJson then writes back. Publish format is
      // decoded from its name, for example "jzo" to 2.
      result = new ConnectionSettings(
          readLong(jsonobject, ConnectionSettingKey.USER_ID),
          readString(jsonobject, ConnectionSettingKey.AGENT),
          readLong(jsonobject, ConnectionSettingKey.CAPABILITIES),
          readLong(jsonobject, ConnectionSettingKey.CLIENT_MQTT_SESSION_ID),
          Integer.valueOf(jsonobject.optInt(ConnectionSettingKey.NETWORK_TYPE.getKey(), -1)),
          readInteger(jsonobject, ConnectionSettingKey.NETWORK_SUBTYPE),
          readBoolean(jsonobject, ConnectionSettingKey.MAKE_USER_AVAILABLE_IN_FOREGROUND),
          readBoolean(jsonobject, ConnectionSettingKey.NO_AUTOMATIC_FOREGROUND),
          readString(jsonobject, ConnectionSettingKey.DEVICE_ID),
          readString(jsonobject, ConnectionSettingKey.DEVICE_SECRET),
          readBoolean(jsonobject, ConnectionSettingKey.INITIAL_FOREGROUND_STATE),
          readLong(jsonobject, ConnectionSettingKey.ENDPOINT_CAPABILITIES),
          PublishFormat.parseFormat(readString(jsonobject, ConnectionSettingKey.PUBLISH_FORMAT)),
          readString(jsonobject, ConnectionSettingKey.CLIENT_TYPE),
          readString(jsonobject, ConnectionSettingKey.APP_ID),
          topics,
          readString(jsonobject, ConnectionSettingKey.CONNECT_HASH),
          readString(jsonobject, ConnectionSettingKey.DATACENTER_PREFERENCE),
          readByte(jsonobject, ConnectionSettingKey.CLIENT_STACK),
          map);
    } catch (JSONException e) {
      // Any malformed input or failed getter discards the partial parse and yields null, so
      // callers must check for null.
      result = null;
    }

    return result;
  }

  public final String toJson() {
    JSONObject jsonobject = null;
    String result = null;

    try {
      jsonobject = new JSONObject();
      // putOpt skips null values, so boxed fields that are absent produce no key at all.
      jsonobject.putOpt(ConnectionSettingKey.USER_ID.getKey(), userId);
      jsonobject.putOpt(ConnectionSettingKey.AGENT.getKey(), agent);
      jsonobject.putOpt(ConnectionSettingKey.CAPABILITIES.getKey(), capabilities);
      jsonobject.putOpt(ConnectionSettingKey.CLIENT_MQTT_SESSION_ID.getKey(), clientMqttSessionId);
      jsonobject.putOpt(ConnectionSettingKey.NETWORK_TYPE.getKey(), networkType);
      jsonobject.putOpt(ConnectionSettingKey.NETWORK_SUBTYPE.getKey(), networkSubtype);
      jsonobject.putOpt(ConnectionSettingKey.MAKE_USER_AVAILABLE_IN_FOREGROUND.getKey(), makeUserAvailableInForeground);
      jsonobject.putOpt(ConnectionSettingKey.NO_AUTOMATIC_FOREGROUND.getKey(), noAutomaticForeground);
      jsonobject.putOpt(ConnectionSettingKey.DEVICE_ID.getKey(), deviceId);
      jsonobject.putOpt(ConnectionSettingKey.DEVICE_SECRET.getKey(), deviceSecret);
      jsonobject.putOpt(ConnectionSettingKey.INITIAL_FOREGROUND_STATE.getKey(), initialForegroundState);
      jsonobject.putOpt(ConnectionSettingKey.ENDPOINT_CAPABILITIES.getKey(), endpointCapabilities);
      // formatName returns null for 0 or an unknown code, so the key is omitted and fromJson reads
      // it back as 0.
      jsonobject.putOpt(ConnectionSettingKey.PUBLISH_FORMAT.getKey(), PublishFormat.formatName(publishFormat));
      jsonobject.putOpt(ConnectionSettingKey.CLIENT_TYPE.getKey(), clientType);
      jsonobject.putOpt(ConnectionSettingKey.APP_ID.getKey(), appId);

      // Only a null list is omitted; an empty list is written as an empty array.
      if (subscribeTopics != null) {
        JSONArray jsonarray =  new JSONArray();
        Iterator<String> iterator = subscribeTopics.iterator();

        while (iterator.hasNext()) {
          jsonarray.put(iterator.next());
        }

        jsonobject.put(ConnectionSettingKey.SUBSCRIBE_TOPICS.getKey(), jsonarray);
      }

      // Uses put rather than putOpt, but org.json removes the key when put gets a null value, so a
      // null hash is also left out.
      jsonobject.put(ConnectionSettingKey.CONNECT_HASH.getKey(), connectHash);
      jsonobject.putOpt(ConnectionSettingKey.DATACENTER_PREFERENCE.getKey(), datacenterPreference);
      jsonobject.putOpt(ConnectionSettingKey.CLIENT_STACK.getKey(), clientStack);

      // As with topics, an empty map is still written as an empty object, which fromJson reads
      // back as an empty map.
      if (appSpecificInfo != null) {
        JSONObject appInfo = new JSONObject();
        Iterator<Map.Entry<String, String>> entries = appSpecificInfo.entrySet().iterator();

        while (entries.hasNext()) {
          Map.Entry<String, String> entry = entries.next();
          String key = entry.getKey();
          Object value = entry.getValue();
          // putOpt drops entries whose value is null.
          appInfo.putOpt(key, value);
        }

        jsonobject.putOpt(ConnectionSettingKey.APP_SPECIFIC_INFO.getKey(), appInfo);
      }

      result = jsonobject.toString();
    } catch (JSONException e) {
      result = null;
    }

    return result;
  }

  @Override
  public String toString() {
    String result = toJson();
    // Turns a null toJson result into an empty string, so printing never yields the text null.
    if (result == null)
      result = "";
    return result;
  }

  static {
    TAG = ConnectionSettings.class.getSimpleName();
  }
}
