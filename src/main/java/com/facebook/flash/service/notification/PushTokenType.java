/*
 * Token kinds, sent to the server by name under push_token_type.
 */
package com.facebook.flash.service.notification;

public enum PushTokenType {
  GCM,
  FBNS
}
