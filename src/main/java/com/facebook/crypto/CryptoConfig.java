/*
 * One configuration, with sizes in bytes: a 32-byte key, a 12-byte nonce and a 16-byte tag, which
 * Crypto turns into 128 bits.
 */
package com.facebook.crypto;

/**
 * Key and nonce sizes of the cipher (AES in GCM mode).
 */
public enum CryptoConfig {
  KEY_256(32, 12, 16);

  public final int keyLength;
  public final int ivLength;
  public final int tagLength;

  CryptoConfig(int keyLength, int ivLength, int tagLength) {
    this.keyLength = keyLength;
    this.ivLength = ivLength;
    this.tagLength = tagLength;
  }
}
