/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. The one-argument
 * forms turn the built-in key and IV strings into UTF-8 bytes and pass them to the three-argument
 * forms, which build a new Cipher on each call.
 */
package com.midadex.androidcommonlib.util;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	/**
	 * These 32 characters become a 32-byte key after UTF-8 encoding, which selects AES-256.
	 */
	public static final String KeyAES = "12345678901234567890123456789012";
	/**
	 * Sixteen characters give a 16-byte IV, which matches the AES block size that CBC requires.
	 */
	public static final String IvAES = "1234567890abcdef";

	public static byte[] EncryptAES(byte[] text) throws Exception {
		return EncryptAES(IvAES.getBytes("UTF-8"), KeyAES.getBytes("UTF-8"),
				text);
	}

	public static byte[] DecryptAES(byte[] text) throws Exception {
		return DecryptAES(IvAES.getBytes("UTF-8"), KeyAES.getBytes("UTF-8"),
				text);
	}

	public static byte[] EncryptAES(byte[] iv, byte[] key, byte[] text)
			throws Exception {
		byte[] mByteEncrypt = null;
		try {
			AlgorithmParameterSpec mAlgorithmParameterSpec = new IvParameterSpec(
					iv);
			SecretKeySpec mSecretKeySpec = new SecretKeySpec(key, "AES");
			Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			mCipher.init(Cipher.ENCRYPT_MODE, mSecretKeySpec,
					mAlgorithmParameterSpec);
			// Padding rounds the output up to the next multiple of 16 bytes: 20 input bytes give
			// 32, and exactly 16 also gives 32, since a full padding block is added.
			mByteEncrypt = mCipher.doFinal(text);
		} catch (Exception ex) {
			// The exception is rethrown unchanged, so a bad key length, IV size or input reaches
			// the caller.
			throw ex;
		}
		return mByteEncrypt;
	}

	public static byte[] DecryptAES(byte[] iv, byte[] key, byte[] text)
			throws Exception {
		byte[] mByteDecrypt = null;
		try {
			AlgorithmParameterSpec mAlgorithmParameterSpec = new IvParameterSpec(
					iv);
			SecretKeySpec mSecretKeySpec = new SecretKeySpec(key, "AES");
			Cipher mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec,
					mAlgorithmParameterSpec);
			// The input must be a multiple of 16 bytes and end in valid padding; otherwise doFinal
			// throws.
			mByteDecrypt = mCipher.doFinal(text);
		} catch (Exception ex) {
			throw ex;
		}
		return mByteDecrypt;
	}

}
