/*
 * Wraps caller streams for encryption or decryption. The writer emits the version byte and a fresh
 * nonce from the key chain, then returns the cipher stream. The reader checks that byte, reads
 * back a nonce of the configured length, then wraps the rest. Both sides build their cipher in
 * newCipher with the same key and with the entity name as additional authenticated data, so a
 * reader must use the writer's name and config.
 */
package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoException;
import com.facebook.crypto.exception.CryptoSetupException;
import com.facebook.crypto.keychain.KeyChain;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts streams with AES-GCM under a key from a {@link KeyChain}. The entity name
 * is authenticated with the data. An encrypted stream is a version byte, the nonce, then the
 * cipher text with its tag.
 */
public class Crypto {

  private static final String TRANSFORMATION = "AES/GCM/NoPadding";
  private static final byte VERSION = 1;

  private final KeyChain keyChain;
  private final CryptoConfig config;

  public Crypto(KeyChain keyChain) {
    this(keyChain, CryptoConfig.KEY_256);
  }

  public Crypto(KeyChain keyChain, CryptoConfig config) {
    this.keyChain = keyChain;
    this.config = config;
  }

  /** True when this platform has the cipher. */
  public boolean isAvailable() {
    try {
      Cipher.getInstance(TRANSFORMATION);
      return true;
    } catch (GeneralSecurityException e) {
      return false;
    }
  }

  public OutputStream getCipherOutputStream(OutputStream out, Entity entity)
      throws CryptoSetupException, IOException {
    // The reader reads back config.ivLength bytes, so the key chain's nonces must be that long: 12
    // for KEY_256.
    byte[] iv = keyChain.getNewIV();
    Cipher cipher = newCipher(Cipher.ENCRYPT_MODE, iv, entity);
    out.write(VERSION);
    out.write(iv);
    return new CipherOutputStream(out, cipher);
  }

  public InputStream getCipherInputStream(InputStream in, Entity entity)
      throws CryptoException, CryptoSetupException, IOException {
    DataInputStream data = new DataInputStream(in);
    // An empty stream gives -1 here and fails the check. DataInputStream keeps no buffer, so the
    // bytes it reads are consumed from in, and the cipher stream below starts at the cipher text.
    int version = data.read();
    if (version != VERSION) {
      throw new CryptoException("Unexpected encrypted stream version " + version);
    }
    byte[] iv = new byte[config.ivLength];
    data.readFully(iv);
    return new CipherInputStream(in, newCipher(Cipher.DECRYPT_MODE, iv, entity));
  }

  private Cipher newCipher(int mode, byte[] iv, Entity entity) throws CryptoSetupException {
    try {
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(mode, new SecretKeySpec(keyChain.getCipherKey(), "AES"),
          new GCMParameterSpec(config.tagLength * 8, iv));
      cipher.updateAAD(entity.getBytes());
      return cipher;
    } catch (GeneralSecurityException e) {
      throw new CryptoSetupException("Cannot set up the cipher", e);
    }
  }
}
