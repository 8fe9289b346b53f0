package com.facebook.flash.service.crypto;

import com.facebook.base.app.AppContext;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoException;
import com.facebook.crypto.exception.CryptoSetupException;
import com.facebook.crypto.keychain.SharedPrefsBackedKeyChain;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps streams so that data is encrypted on write and decrypted on read.
 */
public final class EncryptedStreamProvider {
	/**
	 * Created lazily on first getInstance; the check is synchronized, so only one provider is
	 * built even when threads race on first use.
	 */
	private static EncryptedStreamProvider instance;
	private Crypto cipher;
	public static synchronized EncryptedStreamProvider getInstance() {
		if (instance == null) {
			instance = new EncryptedStreamProvider();
		}
		return instance;
	}
	private EncryptedStreamProvider() {
		// Key parameters use the application context from AppContext, so construction must
		// happen after the application is registered there.
		SharedPrefsBackedKeyChain keyParams = new SharedPrefsBackedKeyChain(AppContext.get(), CryptoConfig.KEY_256);
		cipher = new Crypto(keyParams);
	}

	public final OutputStream encryptStream(OutputStream outputStream) throws CryptoException, CryptoSetupException, IOException {
		ensureAvailable();
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
		// The caller's stream is buffered before the cipher wraps it; closing the returned stream
		// is what flushes the buffer through.
		return cipher.getCipherOutputStream(bufferedOutputStream, Entity.create("entity_id"));
	}
	public final InputStream decryptStream(InputStream inputStream) throws CryptoException, CryptoSetupException, IOException {
		ensureAvailable();
		// Decryption must use the same "entity_id" entity as encryption, or data written by
		// encryptStream cannot be read back.
		return cipher.getCipherInputStream(inputStream, Entity.create("entity_id"));
	}
	/**
	 * This methods ensures that support for encryption is available
	 * @throws IOException It will only throw an exception if encryption is not available.
	 */
	private void ensureAvailable() throws IOException {
		// Checked on every call rather than once, so availability is re-evaluated each time a
		// stream is wrapped.
		if (!cipher.isAvailable()) {
			throw new IOException("Encrypted stream not available");
		}
	}
}
