package com.facebook.flash.service.crypto;

import com.facebook.ab.a.a.e;
import com.facebook.ab.a.a.f;
import com.facebook.ac.c_2;
import com.facebook.ac.d_2;
import com.facebook.ac.e_2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps streams so that data is encrypted on write and decrypted on read.
 */
public final class EncryptedStreamProvider {
	/**
	 * Created lazily on first getInstance; the check is unsynchronized, so two threads racing on
	 * first use can each build a provider.
	 */
	private static EncryptedStreamProvider instance;
	private c_2 cipher;
	public static EncryptedStreamProvider getInstance() {
		if (instance == null) {
			instance = new EncryptedStreamProvider();
		}
		return instance;
	}
	private EncryptedStreamProvider() {
		// Key parameters use the application context from ApplicationHolder, so construction must
		// happen after the application is registered there.
		f keyParams = new f(com.facebook.base.app.ApplicationHolder.get(), d_2.KEY_256);
		cipher = e.a().a(keyParams);
	}

	public final OutputStream encryptStream(OutputStream outputStream) throws com.facebook.ac.a.a_2, IOException {
		ensureAvailable();
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
		// The caller's stream is buffered before the cipher wraps it; closing the returned stream
		// is what flushes the buffer through.
		return cipher.a(bufferedOutputStream, e_2.a("entity_id"));
	}
	public final InputStream decryptStream(InputStream inputStream) throws com.facebook.ac.a.a_2, IOException {
		ensureAvailable();
		// Decryption must use the same "entity_id" entity as encryption, or data written by
		// encryptStream cannot be read back.
		return cipher.a(inputStream, e_2.a("entity_id"));
	}
	/**
	 * This methods ensures that support for encryption is available
	 * @throws IOException It will only throw an exception if encryption is not available.
	 */
	private void ensureAvailable() throws IOException {
		// Checked on every call rather than once, so availability is re-evaluated each time a
		// stream is wrapped.
		if (!cipher.a()) {
			throw new IOException("Encrypted stream not available");
		}
	}
}
