package com.midavel.ag.common;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the saved data file: AES in CBC mode with a random IV written before the cipher
 * text, all as one line of Base64. Text that is not its own output fails to decode and throws.
 */
class MidavelCipher {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String KEY_SEED = "com.midavel.ag.common.MidavelData";
	private static final int IV_LENGTH = 16;

	/**
	 * The key is the first 16 bytes of the SHA-256 of KEY_SEED, so AES-128. Changing the seed or
	 * the slice leaves every saved file undecodable.
	 */
	private static SecretKeySpec key() throws Exception {
		final byte[] digest = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes("UTF-8"));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	static String encrypt(String plain) throws Exception {
		final byte[] iv = new byte[IV_LENGTH];
		// A fresh IV per call, so the same text encrypts differently each time. decrypt reads it
		// back from the first 16 bytes.
		new SecureRandom().nextBytes(iv);
		final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
		final byte[] body = cipher.doFinal(plain.getBytes("UTF-8"));
		final byte[] out = new byte[IV_LENGTH + body.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(body, 0, out, IV_LENGTH, body.length);
		// NO_WRAP keeps the output on one line, since the reader joins lines and drops newlines.
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	static String decrypt(String stored) throws Exception {
		final byte[] data = Base64.decode(stored, Base64.NO_WRAP);
		// Output of encrypt always has at least one 16-byte padded block after the IV. Damaged
		// text usually fails later, in doFinal.
		if (data.length <= IV_LENGTH) {
			throw new IllegalArgumentException("not a ciphered text");
		}
		final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(data, 0, IV_LENGTH));
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
	}
}
