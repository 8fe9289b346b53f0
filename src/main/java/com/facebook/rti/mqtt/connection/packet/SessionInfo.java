/*
 * Session credentials and identifiers, written to JSON with short keys by toString and parsed back
 * by fromJson. Fields default to empty strings and zero, and both directions fall back to defaults
 * instead of throwing.
 */
package com.facebook.rti.mqtt.connection.packet;

import com.facebook.debug.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInfo {
  public String clientKey = "";
  public String clientSecret = "";
  public String deviceId = "";
  public String deviceSecret = "";
  public int serverRevision;
  public String refCode = "";

  private String toJson() throws JSONException {
    JSONObject jsonobject = new JSONObject();
    // putOpt skips fields that have been set to null, so those keys are missing and optString
    // reads them back as empty strings.
    jsonobject.putOpt("ck", clientKey);
    jsonobject.putOpt("cs", clientSecret);
    jsonobject.putOpt("di", deviceId);
    jsonobject.putOpt("ds", deviceSecret);
    jsonobject.put("sr", serverRevision);
    jsonobject.putOpt("rc", refCode);
    return jsonobject.toString();
  }

  @Override
  public String toString() {
    String s;

    try {
      s = toJson();
    } catch (JSONException e) {
      Logger.error(TAG, e, "failed to serialize");
      s = "";
    }

    return s;
  }

  public static SessionInfo fromJson(String s) {
    SessionInfo sessioninfo = new SessionInfo();
    // Null or empty input returns a default instance without any parsing.
    if (s != null && !s.isEmpty()) {
      try {
        JSONObject jsonobject = new JSONObject(s);
        sessioninfo.clientKey = jsonobject.optString("ck");
        sessioninfo.clientSecret = jsonobject.optString("cs");
        sessioninfo.serverRevision = jsonobject.optInt("sr", 0);
        sessioninfo.deviceId = jsonobject.optString("di");
        sessioninfo.deviceSecret = jsonobject.optString("ds");
        sessioninfo.refCode = jsonobject.optString("rc");
      } catch (JSONException e) {
        // Malformed JSON discards any fields already read and returns a fresh default instance.
        sessioninfo = new SessionInfo();
      }
    }

    return sessioninfo;
  }

  private static final String TAG;

  static {
    TAG = SessionInfo.class.getSimpleName();
  }
}
