/*
 * Provides static AES helpers: random 128-bit key generation, key derivation from a string seed
 * (optionally prefixed by raw bytes) through SHA-1, and one-shot encryption and decryption with
 * the JCE Cipher. Keys from createKey feed encrypt and decrypt, and decrypt(String, byte[])
 * derives its key itself, so data from encrypt(createKey(seed), bytes) decodes with decrypt(seed,
 * result). Each method catches every exception and returns null instead, so callers must check
 * results for null.
 */
package com.game.sdk.util;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 *AES加解密
 */
@SuppressLint("NewApi")
public class AESUtils {

    // 加解密算法
    private static final String ALGORITHM = "AES";

    private AESUtils() {

    }

    /**
     * 生成密钥
     *
     * @return
     */
    public static SecretKey generateKey() {
        SecretKey secretKey = null;
        try {
            // 加密算法
            KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM);
            // Requests a 128-bit key; if any step throws, the method returns null.
            keyGen.init(128);
            // KEY
            secretKey = keyGen.generateKey();
        } catch (Exception e) {
        }
        return secretKey;
    }

    /**
     * SecretKey创建key
     *
     * @param seed
     * @return
     */
    public static SecretKey createKey(String seed) {
        SecretKeySpec keySpec = null;
        try {
            byte[] sKey = seed.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] key = md.digest(sKey);
            // SHA-1 yields 20 bytes, and keeping the first 16 gives a 128-bit AES key, so the same
            // seed always gives the same key.
            key = Arrays.copyOf(key, 16);
            keySpec = new SecretKeySpec(key, ALGORITHM);
        } catch (Exception e) {

        }
        // 生成密钥
        return keySpec;
    }

    /**
     * SecretKey创建key
     *
     * @param seed
     * @return
     */
    public static SecretKey createKey(byte[] head, String seed) {
        SecretKeySpec keySpec = null;
        try {
            byte[] sKey = seed.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Feeding head before the seed makes the digest that of head followed by the seed's
            // UTF-8 bytes, which is then cut to 16 bytes as in the one-argument version.
            md.update(head);
            byte[] key = md.digest(sKey);
            key = Arrays.copyOf(key, 16);
            keySpec = new SecretKeySpec(key, ALGORITHM);
        } catch (Exception e) {

        }
        // 生成密钥
        return keySpec;
    }

    /**
     * 加密
     *
     * @param key
     * @param plainBytes
     * @return
     */
    public static byte[] encrypt(SecretKey key, byte[] plainBytes) {
        byte[] enCipherText = null;
        try {
            // 加密算法/加密模式/填充类型
            // ECB模式只用密钥即可对数据进行加密解密
            // CBC模式需要添加一个参数iv
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // With only the algorithm name, mode and padding come from the provider's defaults and
            // no IV is passed; both decrypt methods use the same name, so they match encrypt.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            enCipherText = cipher.doFinal(plainBytes);
        } catch (Exception e) {

        }
        return enCipherText;
    }

    /**
     * 解密
     * @param seed
     * @param decodeBase64
     * @return
     */
    public static byte[] decrypt(String seed, byte[] decodeBase64) {
        byte[] decCipherText = null;
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // If createKey(seed) returned null, init throws and the method returns null.
            cipher.init(Cipher.DECRYPT_MODE, createKey(seed));
            decCipherText = cipher.doFinal(decodeBase64);
        } catch (Exception e) {

        }
        return decCipherText;
    }

    /**
     * 解密
     *
     * @param key
     * @param encryptedBytes
     * @return
     */
    public static byte[] decrypt(SecretKey key, byte[] encryptedBytes) {
        byte[] decCipherText = null;
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key);
            decCipherText = cipher.doFinal(encryptedBytes);
        } catch (Exception e) {

        }
        return decCipherText;
    }

}
