/*
 * Loads the key lazily on the first getCipherKey call. It reads the key from the app-private
 * preferences file, or generates and stores one if none is there, and keeps it in memory
 * afterwards. Nonces come from the same SecureRandom.
 */
package com.facebook.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.exception.CryptoSetupException;

import java.security.SecureRandom;

/**
 * A key chain whose key is made at random on first use and kept in the app's private shared
 * preferences.
 */
public class SharedPrefsBackedKeyChain implements KeyChain {

  private static final String PREFS_NAME = "crypto";
  private static final String CIPHER_KEY_PREF = "cipher_key";

  private final SharedPreferences prefs;
  private final CryptoConfig config;
  private final SecureRandom random = new SecureRandom();
  /**
   * Null until the first getCipherKey call; after that the same array, not a copy, is returned to
   * every caller.
   */
  private byte[] cipherKey;

  public SharedPrefsBackedKeyChain(Context context, CryptoConfig config) {
    this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    this.config = config;
  }

  @Override
  public synchronized byte[] getCipherKey() throws CryptoSetupException {
    if (cipherKey == null) {
      String stored = prefs.getString(CIPHER_KEY_PREF, null);
      if (stored != null) {
        try {
          // Base64 throws IllegalArgumentException on bad input; that is reported as a setup
          // failure rather than replaced by a new key.
          cipherKey = Base64.decode(stored, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
          throw new CryptoSetupException("Stored cipher key is unreadable", e);
        }
      } else {
        cipherKey = new byte[config.keyLength];
        random.nextBytes(cipherKey);
        // commit writes synchronously, so the new key is stored before it encrypts anything.
        prefs.edit().putString(CIPHER_KEY_PREF, Base64.encodeToString(cipherKey, Base64.DEFAULT))
            .commit();
      }
    }
    return cipherKey;
  }

  @Override
  public byte[] getNewIV() {
    // Takes no lock; each call fills a new array of config.ivLength bytes, 12 for KEY_256.
    byte[] iv = new byte[config.ivLength];
    random.nextBytes(iv);
    return iv;
  }
}
