/*
 * Checked failure thrown when ConnectionConfig cannot encode or MD5-hash its input.
 */
package com.facebook.rti.mqtt.connection;

final class HashException
  extends Exception
{
  private HashException()
  {
  }

  HashException(byte byte0)
  {
    this();
  }
}
