/*
 * Turns strings into Base64 ciphertext and back with AES, building a 16-byte key from the MD5
 * digest of a key phrase. encrypt and decrypt round-trip only when both are given the same phrase,
 * and both throw a checked Exception that callers must handle.
 */
package com.ixviria.star.data.net;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request and response bodies and the stored account: AES of the UTF-8 text with a key made
 * from the MD5 of a key phrase, written as Base64. The server replacement uses this same class.
 */
public class CipherUtil {
    private static final String DEFAULT_KEY = "com.ixviria.star";

    /**
     * One-argument forms always use the built-in phrase.
     */
    public static String encrypt(String src) throws Exception {
        return encrypt(src, DEFAULT_KEY);
    }

    public static String decrypt(String src) throws Exception {
        return decrypt(src, DEFAULT_KEY);
    }

    /** An empty key phrase means the default one. */
    public static String encrypt(String src, String key) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(src.getBytes("UTF-8"));
        // NO_WRAP keeps the output on one line with no inserted newlines.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String src, String key) throws Exception {
        // The input is trimmed before Base64 decoding, so surrounding whitespace or a trailing
        // newline in stored text is tolerated.
        byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(src.trim(), Base64.NO_WRAP));
        return new String(data, "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        String phrase = TextUtils.isEmpty(key) ? DEFAULT_KEY : key;
        // MD5 always yields 16 bytes, which is the length of an AES-128 key.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(phrase.getBytes("UTF-8"));
        // A new Cipher is built on every call, because Cipher instances are not thread-safe and
        // this class keeps no shared one.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
