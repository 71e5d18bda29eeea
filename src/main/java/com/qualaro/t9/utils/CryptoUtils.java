package com.qualaro.t9.utils;

import android.util.Base64;

import com.qualaro.t9.encoding.HashUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric cipher of stored page names, QR/tracking links and request signatures: AES/CBC
 * with the MD5 of the key text as key and the MD5 of the iv text as iv (so a key of any length,
 * even empty, works), output as one-line Base64.
 */
public class CryptoUtils {

    public static String encrypt(String text, String key) throws Exception {
        return encrypt(text, key, key);
    }

    public static String encrypt(String text, String key, String iv) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
        byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, key);
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /** A signature of text under key, as the app's request signatures are made: md5 of the cipher text. */
    public static String sign(String text, String key) throws Exception {
        return HashUtil.md5Upper(HashUtil.replaceBlank(encrypt(text, key)));
    }

    public static String buildSign(String text, String key) throws Exception {
        return sign(text, key);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(md5(iv)));
        return cipher;
    }

    private static byte[] md5(String s) throws Exception {
        return MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
    }
}
