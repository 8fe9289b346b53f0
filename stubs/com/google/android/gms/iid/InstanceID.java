package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * A plain stand-in for the outside push instance id. It keeps one random id per install (in the
 * app's private preferences) and hands out a token for a sender and scope derived from it; the
 * stand-in server delivers its pushes to whoever registered that token.
 */
public class InstanceID {
  private static final String PREFS = "stand_in_instance_id";
  private final Context context;

  private InstanceID(Context context) {
    this.context = context.getApplicationContext() == null
        ? context : context.getApplicationContext();
  }

  public static InstanceID getInstance(Context context) {
    return new InstanceID(context);
  }

  public synchronized String getId() {
    SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    String id = prefs.getString("id", null);
    if (id == null) {
      byte[] bytes = new byte[12];
      new SecureRandom().nextBytes(bytes);
      StringBuilder sb = new StringBuilder();
      for (byte b : bytes) {
        sb.append(String.format("%02x", b & 0xff));
      }
      id = sb.toString();
      prefs.edit().putString("id", id).commit();
    }
    return id;
  }

  /** Returns the push token of this install for the given sender and scope. */
  public String getToken(String senderId, String scope) {
    // Built locally, with no network call and no IOException, unlike Play services, whose getToken
    // asks the server, blocks and can throw.
    return scope + ":" + senderId + ":" + getId();
  }
}
