/*
 * Crypto takes one key for every stream and a new nonce for each stream it writes.
 */
package com.facebook.crypto.keychain;

import com.facebook.crypto.exception.CryptoSetupException;

/**
 * Gives the cipher key and fresh nonces.
 */
public interface KeyChain {

  byte[] getCipherKey() throws CryptoSetupException;

  byte[] getNewIV() throws CryptoSetupException;
}
