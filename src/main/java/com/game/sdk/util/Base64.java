/*
 * Converts between byte arrays and standard Base64 text with '=' padding and no line breaks. It
 * uses a 64-entry encode table and a 128-entry decode table, both built once in the static block.
 * encode handles whole 3-byte groups in a loop, then a 1- or 2-byte tail with padding. decode
 * strips whitespace, checks the length and each character, and returns null for any malformed
 * input instead of throwing.
 */
package com.game.sdk.util;

public final class Base64 {
	private final static int DECODE_TABLE_SIZE = 128;
	private final static int ENCODE_CHAR_COUNT = 64;
	private static final int BITS_PER_GROUP = 24;
	private static final int BITS_PER_BYTE = 8;
	private static final int BITS_TWO_BYTES = 16;
	private static final int QUAD_SIZE = 4;
	/**
	 * A byte ANDed with this mask gives zero only when the byte is non-negative.
	 */
	private static final int BYTE_SIGN_MASK = 0xFFFFFF80;
	private static final boolean WRAP_LINES = false;
	private final static char PAD_CHAR = '=';
	private static final byte[] DECODE_TABLE;
	private static final char[] ENCODE_TABLE;
	static {
		int i, j;
		DECODE_TABLE = new byte[DECODE_TABLE_SIZE];
		ENCODE_TABLE = new char[ENCODE_CHAR_COUNT];
		for (i = 0; i < DECODE_TABLE_SIZE; i++) {
			// Every code point outside the alphabet, '=' included, decodes to -1, which
			// isValidBase64Char treats as invalid.
			DECODE_TABLE[i] = (byte) -1;
		}
		for (i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;
		for (i = 0; i <= 25; i++)
			ENCODE_TABLE[i] = (char) ('A' + i);
		for (i = 26, j = 0; i <= 51; i++, j++)
			ENCODE_TABLE[i] = (char) ('a' + j);
		for (i = 52, j = 0; i <= 61; i++, j++)
			ENCODE_TABLE[i] = (char) ('0' + j);
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	private static boolean isWhitespace(char c) {
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	private static boolean isPadding(char c) {
		return c == PAD_CHAR;
	}

	private static boolean isValidBase64Char(char c) {
		// Checking that c is below 128 first keeps the table lookup in bounds for any char.
		return c < DECODE_TABLE_SIZE && DECODE_TABLE[c] != -1;
	}

	/**
	 * Moves the non-whitespace chars to the front of the array in place and returns their count;
	 * chars past that count are leftovers.
	 */
	private static int stripWhitespace(char[] in) {
		if (in == null)
			return 0;
		int strippedLen = 0;
		int length = in.length;
		for (int i = 0; i < length; i++) {
			if (!isWhitespace(in[i]))
				in[strippedLen++] = in[i];
		}
		return strippedLen;
	}

	public static String encode(byte[] data) {
		if (data == null)
			return null;
		int bitsRemaining = data.length * BITS_PER_BYTE;
		if (bitsRemaining == 0)
			return "";
		int rightover = bitsRemaining % BITS_PER_GROUP;
		int groups = bitsRemaining / BITS_PER_GROUP;
		// One 4-char quad for each full group, plus one more for a 1- or 2-byte tail; for example,
		// 4 bytes need 8 chars.
		char[] buf = new char[(rightover != 0 ? groups + 1 : groups) * QUAD_SIZE];
		int bufPos = 0;
		int pos = 0;
		for (int i = 0; i < groups; i++) {
			byte b0 = data[pos++];
			byte b1 = data[pos++];
			byte b2 = data[pos++];
			byte l0 = (byte) (b0 & 3);
			byte l1 = (byte) (b1 & 0xF);
			byte l2 = (byte) (b2 & 0x3F);
			// Right-shifting a negative byte sign-extends, and the XOR clears the extended bits so
			// each h value lies in 0 to 63; for byte 0xFF, (-1 >> 2) ^ 0xC0 has low byte 0x3F,
			// which is 63.
			byte h0 = (b0 & BYTE_SIGN_MASK) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xC0);
			byte h1 = (b1 & BYTE_SIGN_MASK) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xF0);
			byte h2 = (b2 & BYTE_SIGN_MASK) == 0 ? (byte) (b2 >> 6) : (byte) ((b2 >> 6) ^ 0xFC);
			buf[bufPos++] = ENCODE_TABLE[h0];
			buf[bufPos++] = ENCODE_TABLE[h1 | (l0 << 4)];
			buf[bufPos++] = ENCODE_TABLE[h2 | (l1 << 2)];
			buf[bufPos++] = ENCODE_TABLE[l2];
		}
		switch (rightover) {
		// With one leftover byte, its high 6 bits and its low 2 bits shifted left by 4 make two
		// chars, followed by two '='; byte 0xFF encodes as "/w==".
		case BITS_PER_BYTE: {
			byte b0 = data[pos];
			byte l0 = (byte) (b0 & 3);
			byte h0 = (b0 & BYTE_SIGN_MASK) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xC0);
			buf[bufPos++] = ENCODE_TABLE[h0];
			buf[bufPos++] = ENCODE_TABLE[l0 << 4];
			buf[bufPos++] = PAD_CHAR;
			buf[bufPos++] = PAD_CHAR;
			break;
		}
		// Two leftover bytes fill three chars, the last holding b1's low 4 bits shifted left by 2,
		// followed by one '='.
		case BITS_TWO_BYTES: {
			byte b0 = data[pos++];
			byte b1 = data[pos];
			byte l0 = (byte) (b0 & 3);
			byte l1 = (byte) (b1 & 0xF);
			byte h0 = (b0 & BYTE_SIGN_MASK) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xC0);
			byte h1 = (b1 & BYTE_SIGN_MASK) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xF0);
			buf[bufPos++] = ENCODE_TABLE[h0];
			buf[bufPos++] = ENCODE_TABLE[h1 | (l0 << 4)];
			buf[bufPos++] = ENCODE_TABLE[(l1 << 2)];
			buf[bufPos++] = PAD_CHAR;
			break;
		}

		}
		return new String(buf);
	}

	public static byte[] decode(String s) {
		if (s == null)
			return null;
		char[] chars = s.toCharArray();
		int len = stripWhitespace(chars);
		int i;
		// The length left after whitespace removal must be a multiple of 4, or the result is null.
		if (len % QUAD_SIZE != 0)
			return null;
		int quadruplesCount = len / QUAD_SIZE;
		if (quadruplesCount == 0)
			return new byte[0];
		byte[] data = new byte[quadruplesCount * 3];
		char d1, d2, d3, d4;
		int pos = 0;
		int dataPos = 0;
		// Every quad but the last must hold four alphabet chars, so padding in the middle makes
		// the whole decode return null.
		for (i = 0; i < quadruplesCount - 1; i++) {
			d1 = chars[pos++];
			if (!isValidBase64Char(d1))
				return null;
			d2 = chars[pos++];
			if (!isValidBase64Char(d2))
				return null;
			d3 = chars[pos++];
			if (!isValidBase64Char(d3))
				return null;
			d4 = chars[pos++];
			if (!isValidBase64Char(d4))
				return null;
			byte b0 = DECODE_TABLE[d1];
			byte b1 = DECODE_TABLE[d2];
			byte b2 = DECODE_TABLE[d3];
			byte b3 = DECODE_TABLE[d4];
			data[dataPos++] = (byte) ((b0 << 2) | (b1 >> 4));
			data[dataPos++] = (byte) (((b1 & 0xF) << 4) | ((b2 >> 2) & 0xF));
			data[dataPos++] = (byte) (b3 | (b2 << 6));
		}
		d1 = chars[pos++];
		if (!isValidBase64Char(d1))
			return null;
		d2 = chars[pos++];
		if (!isValidBase64Char(d2))
			return null;
		d3 = chars[pos++];
		d4 = chars[pos];
		if (isValidBase64Char(d3) && isValidBase64Char(d4)) {
			byte b0 = DECODE_TABLE[d1];
			byte b1 = DECODE_TABLE[d2];
			byte b2 = DECODE_TABLE[d3];
			byte b3 = DECODE_TABLE[d4];
			data[dataPos++] = (byte) ((b0 << 2) | (b1 >> 4));
			data[dataPos++] = (byte) (((b1 & 0xF) << 4) | ((b2 >> 2) & 0xF));
			data[dataPos++] = (byte) (b3 | (b2 << 6));
			return data;
		} else if (isPadding(d3) && isPadding(d4)) {
			// For "xx==" only one byte is encoded, so the low 4 bits of the second char must be
			// zero; i now equals the number of full quads.
			if ((DECODE_TABLE[d2] & 0xF) != 0)
				return null;
			byte[] tmp = new byte[i * 3 + 1];
			System.arraycopy(data, 0, tmp, 0, i * 3);
			byte b0 = DECODE_TABLE[d1];
			byte b1 = DECODE_TABLE[d2];
			// For "/w==": (63 << 2) | (48 >> 4) is 252 | 3, which gives byte 0xFF.
			tmp[dataPos] = (byte) ((b0 << 2) | (b1 >> 4));
			return tmp;
		} else if (!isPadding(d3) && isPadding(d4)) {
			byte b2 = DECODE_TABLE[d3];
			// For "xxx=" the low 2 bits of the third char must be zero, and two bytes are
			// produced.
			if ((b2 & 3) != 0)
				return null;
			byte[] tmp = new byte[i * 3 + 2];
			System.arraycopy(data, 0, tmp, 0, i * 3);
			byte b0 = DECODE_TABLE[d1];
			byte b1 = DECODE_TABLE[d2];
			tmp[dataPos++] = (byte) ((b0 << 2) | (b1 >> 4));
			tmp[dataPos] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
			return tmp;
		} else {
			return null;
		}
	}
}
