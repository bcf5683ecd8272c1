/*
 * Turns strings into a numeric text form and back, and gzips or gunzips byte streams exchanged
 * with a server. encode Base64-encodes the text, adds to each character a key character from
 * YTAppService.desKeyChars chosen at (index + DataSafeUtil.code) mod key length, and writes the
 * sums as decimal numbers between marker letters. decode and decode2 reverse this with the same
 * key and offset, so both sides must share them. readNetStream chains these steps for incoming
 * data and computeData for outgoing data.
 */
package com.game.sdk.util;

import android.util.Log;

import com.game.sdk.YTAppService;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 编解码模块
 */
public class Encrypt {
	/**
	 * The three markers frame encoded text as START_WORD, then the numbers joined by INSERT_WORD,
	 * then END_WORD; decode relies on this exact layout.
	 */
	public static final String INSERT_WORD = "_";
	public static final String START_WORD = "z";
	public static final String END_WORD = "m";

	/**
	 * 对字符串进行加密
	 * 
	 * @param str 要加密的字符串
	 * @return 加密后的字符串
	 */
	public static String encode(String str) {
		char[] randomKey = YTAppService.desKeyChars;
		String encode = "";
		// A null input yields an empty string, not null.
		if (str == null) {
			return encode;
		}
		char[] cs = encodeStr(str).toCharArray();

		StringBuffer sb = new StringBuffer();
		sb.append(START_WORD);
		// char plus char is int addition, so each position appends a decimal sum and then "_":
		// character 'Q' (81) with key character 'a' (97) appends "178". The key index cycles, so
		// with a 4-character key and offset 2, positions 0, 1 and 2 use key indices 2, 3 and 0.
		for (int i = 0; i < cs.length; i++) {
			// 每个字符加上密钥后以数字形式写入
			sb.append(cs[i] + randomKey[(i + DataSafeUtil.code) % randomKey.length]);
			sb.append(INSERT_WORD);
		}
		// Drops the trailing INSERT_WORD left after the last number.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(END_WORD);
		encode = sb.toString();
		return encode;
	}

	/**
	 * 对字符串进行解密
	 * 
	 * @param encrypt 要解密的字符串
	 * @return 解密后的字符串
	 */
	public static String decode(String encrypt) {
		char[] randomKey = YTAppService.desKeyChars;
		String decode = null;
		if (encrypt == null) {
			return null;
		}
		// Input lacking either marker decodes to an empty string rather than null.
		if (encrypt.startsWith(START_WORD) && encrypt.endsWith(END_WORD)) {
			StringBuffer s = new StringBuffer(encrypt);
			s.deleteCharAt(0);// 删除开始
			s.deleteCharAt(s.length() - 1);// 删除结尾
			// Each piece must be a decimal integer; anything else makes Integer.parseInt throw
			// NumberFormatException, which is not caught here.
			String[] codes = s.toString().split(INSERT_WORD);
			StringBuffer tmp = new StringBuffer();
			for (int j = 0; j < codes.length; j++) {
				int k = Integer.parseInt(codes[j]);
				// Uses the same key index formula as encode, so piece j maps back to the character
				// encode wrote at position j: 178 minus 97 gives 81, which is 'Q'.
				tmp.append((char) (k - randomKey[(j + DataSafeUtil.code) % randomKey.length]));
			}
			decode = decodeStr(tmp.toString());
		} else {
			decode = "";
		}
		return decode;
	}

	/**
	 * Works like decode except that the framing letters are "x" and "y" instead of START_WORD and
	 * END_WORD; the separator, key and offset are shared.
	 */
	public static String decode2(String encrypt) {
		char[] randomKey = YTAppService.desKeyChars;
		String decode = null;
		if (encrypt == null) {
			return null;
		}
		if (encrypt.startsWith("x") && encrypt.endsWith("y")) {
			StringBuffer s = new StringBuffer(encrypt);
			s.deleteCharAt(0);// 删除开始
			s.deleteCharAt(s.length() - 1);// 删除结尾
			String[] codes = s.toString().split(INSERT_WORD);
			StringBuffer tmp = new StringBuffer();
			for (int j = 0; j < codes.length; j++) {
				int k = Integer.parseInt(codes[j]);
				tmp.append((char) (k - randomKey[(j + DataSafeUtil.code) % randomKey.length]));
			}
			decode = decodeStr(tmp.toString());
		} else {
			decode = "";
		}
		return decode;
	}

	/**
	 * 对字符串解码
	 * 
	 * @param str 编码的字符串
	 * @return 解码后的字符串
	 */
	public static String decodeStr(String str) {
		// Uses the platform default charset; the Base64 decoder skips the line breaks that
		// encodeStr's chunked output contains.
		byte[] bytes = new String(str).getBytes();
		bytes = org.apache.commons.codec.binary.Base64.decodeBase64(bytes);
		return new String(bytes);
	}

	/**
	 * 对字符串进行编码
	 * 
	 * @param str 要编码的字符串
	 * @return 编码后的字符串
	 */
	public static String encodeStr(String str) {

		// Chunked Base64 splits the output into lines separated by CRLF, and encode shifts those
		// line-break characters like any other.
		byte[] bytes = str.getBytes();
		bytes = org.apache.commons.codec.binary.Base64.encodeBase64Chunked(bytes);
		return new String(bytes);
	}

	/**
	 * 压缩数据
	 */
	public static byte[] compress(byte[] data) {
		// Stays null if compression throws, so callers get null rather than an exception.
		byte[] res = null;
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			compress(in, out);
			res = out.toByteArray();
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			Logger.msg("数据压缩异常！");
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * GZIP压缩
	 */
	public static void compress(InputStream input, OutputStream output) throws IOException {
		// Wraps the caller's stream, and closing the GZIP stream also closes output.
		GZIPOutputStream out = new GZIPOutputStream(output);
		byte[] buff = new byte[1024];
		int read;
		while ((read = input.read(buff, 0, buff.length)) != -1) {
			out.write(buff, 0, read);
		}
		// finish writes the remaining compressed data and the gzip trailer before the stream is
		// closed.
		out.finish();
		out.close();
	}

	/**
	 * 从服务器接收数据流，并根据需求解压解码为字符串
	 * 
	 * @param needDecode 是否需要解码
	 * @param isEncode 是否为压缩数据
	 */
	public static String readNetStream(InputStream inStream, boolean needDecode, boolean isEncode) {
		String currentStr = null;

		// isEncode selects gunzipping through unzip, otherwise a plain UTF-8 read; when either
		// returns null, decode passes the null through.
		if (isEncode) {
			currentStr = unzip(inStream);
		} else {
			currentStr = readFromNetStream(inStream);
		}

		if (needDecode) {
			currentStr = decode(currentStr);
		}
		return currentStr;
	}

	/**
	 * 读取InputStream，并将读取的内容作为字符串返回
	 */
	public static String readFromNetStream(InputStream inStream) {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bops = new ByteArrayOutputStream();
		String lastRline = null;
		try {
			while (-1 != (len = inStream.read(buffer))) {
				bops.write(buffer, 0, len);
			}
			// Decodes as UTF-8, unlike unzip, which uses the default charset; returns null if
			// reading throws.
			lastRline = bops.toString("utf-8");// 把读取的内容转化成字符串
			return lastRline;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lastRline;
	}

	/**
	 * 解压GZIP输入流，并将内容作为字符串返回
	 * 
	 * @param inStream 压缩的输入流
	 * @return 解压后的字符串，输入流为空或出错时为null
	 */
	public static String unzip(InputStream inStream) {
		String lastRline = null;
		try {
			// A null stream only logs a message, and null is returned.
			if (inStream != null) {
				// 开始解压
				GZIPInputStream zin = new GZIPInputStream(new BufferedInputStream(inStream));
				Log.i("kd", "文件解压中1。。。");
				ByteArrayOutputStream bops = new ByteArrayOutputStream();
				int len = 0;
				byte[] buffer = new byte[1024];
				while ((len = zin.read(buffer)) > 0) {
					bops.write(buffer, 0, len);
				}
				zin.close();
				bops.close();
				// Builds the string with the platform default charset.
				return new String(bops.toByteArray());
			} else {
				Logger.msg("没有输入流========");
			}
		} catch (IOException e) {
			Logger.msg("解压文件异常:" + e.getMessage());
			e.printStackTrace();
		}
		return lastRline;
	}

	/**
	 * 根据参数处理要发送到服务器的数据
	 * 
	 * @param needEncode 是否需要加密
	 * @param needZip 是否需要压缩
	 * @return 压缩后的数据，不压缩时为null
	 */
	public static byte[] computeData(String data, boolean needEncode, boolean needZip) {
		byte[] bytes = null;
		if (needEncode) {
			data = encode(data);
		}
		// Only this branch fills bytes, so with needZip false the result is null whatever
		// needEncode is.
		if (needZip) {
			bytes = compress(data.getBytes());
		}

		return bytes;
	}
}
