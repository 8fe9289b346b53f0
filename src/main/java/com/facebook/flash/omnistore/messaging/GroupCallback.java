/*
 * Receives the outcome of a group request that createGroup sends.
 */
package com.facebook.flash.omnistore.messaging;

import org.json.JSONObject;

public interface GroupCallback {

  void onError();

  void onResult(JSONObject obj);
}
