/*
 * Encodes and decodes strings as standard Base64 text by way of binary digit strings. UTF-8 bytes
 * become 8-bit groups, which are cut into 6-bit alphabet indices, and decoding reverses these
 * steps. Access goes through a lazily created singleton whose constructor fills the shared
 * index-to-character map that encode uses.
 */
package com.game.sdk.util;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BASE64Util {
	private final static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private static final Map<Integer, Character> charByIndex = new HashMap<Integer, Character>();
	private static BASE64Util instance;

	private BASE64Util() {
		for (int i = 0; i < 64; i++) {
			char alphabetChar = ALPHABET.charAt(i);
			Integer index = new Integer(i);
			charByIndex.put(index, new Character(alphabetChar));
		}
	}

	/**
	 * 返回BASE64Util的单例
	 * 
	 * @return BASE64Util
	 */
	public static BASE64Util getInstance() {
		// Double-checked creation, so concurrent first calls still build only one instance.
		if (instance == null) {
			synchronized (BASE64Util.class) {
				if (instance == null) {
					instance = new BASE64Util();
				}
			}
		}
		return instance;
	}

	public String encode(String str) {
		if (str == null) {
			return null;
		} else if (str.length() == 0) {
			return "";
		}
		// Reading the UTF-8 bytes back as ISO-8859-1 makes each char one byte in the range 0 to
		// 255, so strLen below counts bytes, not characters.
		str = new String(str.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		int strLen = str.length();
		String asciiCharSeries = "";
		// 把UTF-8字节转变为二进化字符串，每个字节保证8位
		for (int i = 0; i < strLen; i++) {
			String asciiCharBin = Integer.toBinaryString(str.charAt(i));
			while (asciiCharBin.length() < 8) {
				asciiCharBin = "0" + asciiCharBin;
			}
			asciiCharSeries += asciiCharBin;
		}

		int start = 0;
		int end = 6;
		String tempStr = "";
		String base4CharSeries = "";
		while (true) {
			// Example "Ma": the bits 01001101 01100001 give chunks 010011, 010110 and a short
			// 0001, which is zero-filled to 000100, so the output is "TWE" before padding.
			tempStr = asciiCharSeries.substring(start, end);
			if (tempStr.length() <= 0) {
				break;
			}
			while (tempStr.length() < 6) {
				tempStr += "0";
			}

			int base4CharIndex = Integer.parseInt(tempStr, 2);
			char base4CharSeriesChar = charByIndex.get(base4CharIndex).charValue();
			base4CharSeries += base4CharSeriesChar;

			start += 6;
			end += 6;

			// Clamping end keeps substring in range; once end falls below start, or the slice is
			// empty, all bits have been used.
			if (end >= asciiCharSeries.length()) {
				end = asciiCharSeries.length();
			}

			if (end < start) {
				break;
			}
		}

		// Two leftover bytes get one '=' and one leftover byte gets two, so "Ma" becomes "TWE=".
		if (strLen % 3 == 2) {
			base4CharSeries += "=";
		}
		if (strLen % 3 == 1) {
			base4CharSeries += "==";
		}
		return base4CharSeries;
	}

	public String decode(String base64Str) {
		if (base64Str == null) {
			return null;
		} else if (base64Str.length() == 0) {
			return "";
		}
		// 没有=时整个字符串都是数据
		int padIndex = base64Str.indexOf("=");
		if (padIndex < 0) {
			padIndex = base64Str.length();
		}
		String strSeries = base64Str.substring(0, padIndex);
		// Everything from the first '=' on is treated as padding, and only its length is used.
		String lastFlagSeries = base64Str.substring(padIndex);
		String asciiCharSeries = "";
		// 把BASE64字符转变为二进制字符串，每个字符保证6位
		for (int i = 0; i < strSeries.length(); i++) {
			char strChar = strSeries.charAt(i);
			int strCharIndex = ALPHABET.indexOf(strChar);
			if (strCharIndex < 0) {
				continue;
			}
			String strCharBin = Integer.toBinaryString(strCharIndex);
			while (strCharBin.length() < 6) {
				strCharBin = "0" + strCharBin;
			}
			asciiCharSeries += strCharBin;
		}

		// One '=' drops the 2 zero bits added during encoding and two drop 4; "TWE=" gives 18
		// bits, and dropping 2 leaves 16, which decode to "Ma".
		if (lastFlagSeries.length() == 1) {
			// 除去=位
			asciiCharSeries = asciiCharSeries.substring(0, asciiCharSeries.length() - 2);
		}

		if (lastFlagSeries.length() == 2) {
			// 除去=位
			asciiCharSeries = asciiCharSeries.substring(0, asciiCharSeries.length() - 4);
		}

		int start = 0;
		int end = 8;
		String tempStr = "";
		String asciiChar = "";
		String res = "";
		while (true) {
			tempStr = asciiCharSeries.substring(start, end);
			if (tempStr.length() != 8) {
				break;
			}
			asciiChar = (char) Integer.parseInt(tempStr, 2) + "";
			res += asciiChar;
			start += 8;
			end += 8;
			if (end > asciiCharSeries.length()) {
				break;
			}
		}
		// Each 8-bit chunk became a char from 0 to 255; turning these back into bytes and reading
		// them as UTF-8 restores multi-byte characters.
		return new String(res.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
