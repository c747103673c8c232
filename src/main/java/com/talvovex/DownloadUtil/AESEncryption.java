/*
 * Derives a symmetric key from a passphrase with a password-based key factory, then uses it to
 * encrypt a string to bytes or decrypt bytes back to a UTF-8 string. Both cipher methods first
 * call getSecretKey with the class's fixed secret, so encryption and decryption share the same
 * derived key.
 */
package com.talvovex.DownloadUtil;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryption {
	private static final String KEY_ALGORITHM = "AES";
	private static final String SECRET_KEY_ALGORITHM = "PBCQohuQJA076Ddo992UnhNDE-GGL-SY";
	private static final int PBE_ITERATION_COUNT = 100;
	private static final int PBE_KEY_LENGTH = 256;

	private static final String Salt = "SALT_PLACEHOLDER";
	private static final String SecretKey = "SECRET_KEY_PLACEHOLDER";

	/**
	 * Stretches apiKey with the fixed salt over 100 iterations into 256 bits, then rewraps the raw
	 * bytes as an AES key. Any failure, including an unknown factory algorithm, yields null
	 * instead of throwing.
	 */
	public static SecretKey getSecretKey(String apiKey) {
		SecretKeySpec secret = null;
		try {
			PBEKeySpec pbeKeySpec = new PBEKeySpec(apiKey.toCharArray(),
					Salt.getBytes("UTF-8"), PBE_ITERATION_COUNT, PBE_KEY_LENGTH);
			SecretKeyFactory factory = SecretKeyFactory
					.getInstance(SECRET_KEY_ALGORITHM);
			SecretKey tmp = factory.generateSecret(pbeKeySpec);
			secret = new SecretKeySpec(tmp.getEncoded(), KEY_ALGORITHM);
		} catch (Exception e) {
			secret = null;
		}
		return secret;
	}

	public static byte[] getEncryptionString(String str) throws Exception {
		SecretKey k = getSecretKey(SecretKey);
		Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, k);
		byte[] bytSrc = str.getBytes();
		byte[] bytEncrypt = cipher.doFinal(bytSrc);
		return bytEncrypt;
	}

	public static String getDecryptionString(byte[] str) throws Exception {
		SecretKey k = getSecretKey(SecretKey);
		Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, k);
		byte[] bytDecrypt = cipher.doFinal(str);
		String string = new String(bytDecrypt, "UTF-8");
		return string;
	}
}
