/*
 * Holds the settings for one MQTT connection, set once in the constructor and then read through
 * getters by the connection code. Most getters return a field as passed in. The keep-alive,
 * ping-timeout and reconnect-delay getters multiply their stored values by 1000. getAttemptCount
 * and getTimeMs read live shared objects on each call. Username and password come from a
 * Credentials object built in the constructor. Also in the constructor, the clock id, identity
 * name and username are hashed with MD5 into a hex string, which is null if hashing fails.
 */
package com.facebook.rti.mqtt.connection;

import com.facebook.rti.common.util.ClockProvider;
import com.facebook.rti.common.supplier.Supplier;
import com.facebook.rti.mqtt.auth.Credentials;
import com.facebook.rti.mqtt.auth.Identity;
import com.facebook.rti.mqtt.connection.packet.TopicSubscription;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConnectionConfig {
  /**
   * Sixteen-entry lookup table indexed by a 4-bit value in toHex, so every index from 0 to 15
   * falls inside it.
   */
  static final byte[] HEX_DIGITS = {
      48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
      97, 98, 99, 100, 101, 102
  };

  private final boolean secure;
  private final Identity identity;
  private final Credentials credentials;
  private final ClockProvider clock;
  /**
   * The counter is owned by the caller and shared, so getAttemptCount sees increments made
   * elsewhere after construction.
   */
  private final AtomicInteger attemptCount;
  private final int reconnectDelay;
  private final List<TopicSubscription> subscriptions;
  private final String clientId;
  private final String clientIdHash;
  private final int keepAlive;
  private final int pingTimeout;
  private final int initialBackoff;
  private final int maxBackoff;
  private final int timeout;
  private final int port;
  private final int maxInFlight;
  private final Supplier<Long> timeSource;
  private final boolean cleanSession;
  private final boolean resumeSession;
  private final boolean autoReconnect;
  private final boolean secureTransport;
  private final boolean retainMessages;
  private final boolean verbose;
  private String host;
  private final Map<String, String> headers;

  public ConnectionConfig(String s, int i, int j, boolean flag, Identity identity1,
      String username, String clientIdValue, ClockProvider clockprovider,
      AtomicInteger atomicinteger, int k, int l, int i1, int i2, int j1,
      int k1, Supplier<Long> supplier, List<TopicSubscription> list,
      boolean cleanSessionFlag, boolean resumeSessionFlag, boolean autoReconnectFlag,
      boolean retainMessagesFlag, boolean secureTransportFlag, boolean verboseFlag,
      Map<String, String> map) {
    host = s;
    port = i;
    timeout = j;
    secure = flag;
    identity = identity1;
    autoReconnect = autoReconnectFlag;
    retainMessages = retainMessagesFlag;
    // Only the username is supplied here; the password argument is null and the third argument is
    // Long.MAX_VALUE.
    credentials = new Credentials(username, null, Long.MAX_VALUE);
    clientId = clientIdValue;
    clock = clockprovider;
    attemptCount = atomicinteger;
    keepAlive = k;
    pingTimeout = l;
    reconnectDelay = i1;
    maxInFlight = i2;
    initialBackoff = j1;
    maxBackoff = k1;
    timeSource = supplier;
    subscriptions = list;
    cleanSession = cleanSessionFlag;
    resumeSession = resumeSessionFlag;
    String hash = null;

    try {
      // The input is the clock id, identity name and username, each followed by one space; for
      // example, id 7, name n and user u give "7 n u " before hashing. A null clock or identity
      // throws NullPointerException here, and that exception is not caught.
      hash = hashString(new StringBuilder().append(clock.getId()).append(" ").append(identity.getName()).append(" ").append(username).append(" ").toString());
    } catch (HashException e) {
      // A hash failure is not fatal: construction continues and getClientIdHash returns null, so
      // callers must handle a null hash.
      hash = null;
    }

    clientIdHash = hash;
    secureTransport = secureTransportFlag;
    verbose = verboseFlag;
    headers = map;
  }

  public final String getHost() {
    return host;
  }

  public final int getPort() {
    return port;
  }

  public final int getTimeout() {
    return timeout;
  }

  public final boolean isSecure() {
    return secure;
  }

  public final Identity getIdentity() {
    return identity;
  }

  public final String getUsername() {
    return credentials.getUsername();
  }

  public final String getPassword() {
    return credentials.getPassword();
  }

  public final String getClientId() {
    return clientId;
  }

  public final ClockProvider getClock() {
    return clock;
  }

  public final int getAttemptCount() {
    // Reads the shared counter at call time, not a snapshot taken at construction.
    return attemptCount.get();
  }

  public final int getKeepAliveMs() {
    // Uses int arithmetic: for example, 60 gives 60000, and any value above 2147483 overflows int.
    return keepAlive * 1000;
  }

  public final int getPingTimeoutMs() {
    return pingTimeout * 1000;
  }

  public final long getReconnectDelayMs() {
    // The value is widened to long before multiplying, so unlike the two getters above it cannot
    // overflow for any int input.
    return 1000L * (long) reconnectDelay;
  }

  public final int getMaxInFlight() {
    return maxInFlight;
  }

  public final int getInitialBackoff() {
    return initialBackoff;
  }

  public final int getMaxBackoff() {
    return maxBackoff;
  }

  public final long getTimeMs() {
    // Queries the supplier on every call; a supplier that returns null makes this throw
    // NullPointerException on unboxing.
    return timeSource.get().longValue();
  }

  public final List<TopicSubscription> getSubscriptions() {
    return subscriptions;
  }

  public final boolean isCleanSession() {
    return cleanSession;
  }

  public final boolean isResumeSession() {
    return resumeSession;
  }

  public final String getClientIdHash() {
    return clientIdHash;
  }

  public final boolean isSecureTransport() {
    return secureTransport;
  }

  public final boolean isAutoReconnect() {
    return autoReconnect;
  }

  private static String hashString(String s) throws HashException {
    try {
      // Every JVM must support UTF-8, so this catch exists only because the checked exception has
      // to be handled.
      return md5(s.getBytes("utf-8"));
    } catch (UnsupportedEncodingException e) {
      throw new HashException((byte) 0);
    }
  }

  private static String md5(byte[] bytes) throws HashException {
    try {
      // MD5 yields a 16-byte digest, and toHex writes two characters per byte, so the result is 32
      // characters long.
      MessageDigest messagedigest = MessageDigest.getInstance("MD5");
      messagedigest.update(bytes, 0, bytes.length);
      byte[] digest = messagedigest.digest();
      return toHex(digest);
    } catch (NoSuchAlgorithmException e) {
      throw new HashException((byte) 0);
    }
  }

  private static String toHex(byte[] bytes) {
    StringBuilder stringbuilder = new StringBuilder(bytes.length);
    int j = bytes.length;

    for (int k = 0; k < j; k++) {
      // Masking to 0..255 stops negative bytes from sign-extending; the high nibble is looked up
      // first. For example, byte -1 becomes 255, giving indices 15 and 15.
      int l = bytes[k] & 255;
      stringbuilder.append((char) HEX_DIGITS[l >>> 4]);
      stringbuilder.append((char) HEX_DIGITS[l & 15]);
    }

    return stringbuilder.toString();
  }

  public final Map<String, String> getHeaders() {
    return headers;
  }
}
