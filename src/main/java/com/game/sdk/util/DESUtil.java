/*
 * Encrypts a string with DES and returns it as uppercase hex, and decrypts such hex back to text.
 * encode and decode both hand off to cipher, which builds the key from the key string's UTF-8
 * bytes, runs a single doFinal, and converts the result through bytesToHex or hexToBytes. Any
 * exception is printed and makes the result null. One lazily built instance is reached through
 * getInstance.
 */
package com.game.sdk.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil {
	public static final String DES = "DES";

	public static final String charset = "UTF-8";
	private static DESUtil instance;
	public static final int keysizeDES = 0;

	private DESUtil() {

	}

	public static DESUtil getInstance() {
		if (instance == null) {
			synchronized (DESUtil.class) {
				if (instance == null) {
					instance = new DESUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * DES加密
	 */
	public String encode(String str, String key) {
		return cipher(str, DES, key, keysizeDES, true);
	}

	/**
	 * DES解密
	 */
	public String decode(String str, String key) {
		return cipher(str, DES, key, keysizeDES, false);
	}

	private String cipher(String input, String algorithmName, String cipherKey,
			int cipherKeysize, boolean encryptMode) {
		String output = "";
		try {
			byte[] b = cipherKey.getBytes(charset);
			// copyOf pads a short key with zero bytes and cuts a long one to 8 bytes, so
			// "abcdefgh1" and "abcdefgh2" give the same key.
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(b, 8),
					algorithmName);
			Cipher cipher;
			cipher = Cipher.getInstance(algorithmName);

			if (encryptMode) {
				cipher.init(Cipher.ENCRYPT_MODE, key);
				byte[] bs = cipher.doFinal(input.getBytes(charset));
				output = bytesToHex(bs);
			} else {
				cipher.init(Cipher.DECRYPT_MODE, key);
				byte[] bs = cipher.doFinal(hexToBytes(input));
				output = new String(bs);
			}

		} catch (Exception e) {
			e.printStackTrace();
			output = null;
		}
		return output;
	}

	private static String bytesToHex(byte[] bs) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bs.length; i++) {
			// Masking with 0xFF turns byte -1 into 255, printed as "FF"; a single digit such as
			// "a" gets a leading zero, keeping two characters per byte.
			String s = Integer.toHexString(bs[i] & 0xFF);
			if (s.length() == 1) {
				s = "0" + s;
			}
			sb.append(s.toUpperCase());
		}
		return sb.toString();
	}

	private static byte[] hexToBytes(String hexBytes) {
		if (hexBytes.length() <= 0) {
			return null;
		}
		// Each pair of hex digits becomes one byte, and an odd last digit is dropped; an empty
		// string returns null instead of an array.
		byte[] result = new byte[hexBytes.length() / 2];
		for (int i = 0; i < hexBytes.length() / 2; i++) {
			int high = Integer.parseInt(
					hexBytes.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(
					hexBytes.substring(i * 2 + 1, i * 2 + 2), 16);
			// For "A3" this gives 10*16+3 = 163, stored as the byte -93.
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}
}
